/*
 * Plain holder of authorization result fields, all kept as strings exactly as set, with no parsing
 * of the time stamp, the expiry date or the codes.
 */
package valrorel.eft.jettywebsocket.data;

public class  JettyEFTLinkAuthorizationResponse {
	/**
	 * Capitalized field names become the JSON keys if serialized by field name, as Gson does by
	 * default.
	 */
	private	String AcquirerID;
	private	String TransactionReference;
	private	String AcquirerTransactionReference;
	private	String TimeStamp;
	private	String ApprovalCode;
	private	String CardType;
	private	String EntryMode;
	/**
	 * Held as given: this class does no masking of the card number, so anything logging it must
	 * mask it itself.
	 */
	private	String CardPAN;
	private	String ExpiryDate;
	private	String CardCircuit;
	
	public String getAcquirerID() {
		return AcquirerID;
	}
	public void setAcquirerID(String acquirerID) {
		AcquirerID = acquirerID;
	}
	public String getTransactionReference() {
		return TransactionReference;
	}
	public void setTransactionReference(String transactionReference) {
		TransactionReference = transactionReference;
	}
	public String getAcquirerTransactionReference() {
		return AcquirerTransactionReference;
	}
	public void setAcquirerTransactionReference(String acquirerTransactionReference) {
		AcquirerTransactionReference = acquirerTransactionReference;
	}
	public String getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
	public String getApprovalCode() {
		return ApprovalCode;
	}
	public void setApprovalCode(String approvalCode) {
		ApprovalCode = approvalCode;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getEntryMode() {
		return EntryMode;
	}
	public void setEntryMode(String entryMode) {
		EntryMode = entryMode;
	}
	public String getCardPAN() {
		return CardPAN;
	}
	public void setCardPAN(String cardPAN) {
		CardPAN = cardPAN;
	}
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public String getCardCircuit() {
		return CardCircuit;
	}
	public void setCardCircuit(String cardCircuit) {
		CardCircuit = cardCircuit;
	}
}
