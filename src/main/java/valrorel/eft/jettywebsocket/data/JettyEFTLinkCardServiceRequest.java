/*
 * Mutable holder for a card service request: identifiers as strings, nested POS data, amount, sale
 * item, original transaction and card value objects, and two flags. No field is checked or
 * defaulted beyond Java's own defaults, so the object references start null and the flags start
 * false.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkCardServiceRequest {
	private String PaymentProviderName;
	private String RequestType;
	private String ApplicationSender;
	private String WorkstationID;
	private String RequestID;
	private JettyEFTLinkPOSdata POSdata;
	private JettyEFTLinkTotalAmount TotalAmount;
	/**
	 * Typed as a sale state notification even though it is named for a sale item, so the same
	 * structure is reused here.
	 */
	private JettyEFTLinkSaleStateNotification SaleItem;
	private String RequestSubType;
	/**
	 * Primitive flags stay false when never set, including when a JSON source omits them and the
	 * object is filled by field name.
	 */
	private boolean Abort;
	private JettyEFTLinkOriginalTransaction OriginalTransaction;
	private JettyEFTLinkCardValueRequest CardValue;
	/**
	 * The same holds here: the customer is assumed present unless this is set true.
	 */
	private boolean CustomerNotPresent;
	
	public String getPaymentProviderName() {
		return PaymentProviderName;
	}
	public void setPaymentProviderName(String paymentProviderName) {
		PaymentProviderName = paymentProviderName;
	}
	public String getRequestType() {
		return RequestType;
	}
	public void setRequestType(String argRequestType) {
		RequestType = argRequestType;
	}
	public String getApplicationSender() {
		return ApplicationSender;
	}
	public void setApplicationSender(String applicationSender) {
		ApplicationSender = applicationSender;
	}
	public String getWorkstationID() {
		return WorkstationID;
	}
	public void setWorkstationID(String workstationID) {
		WorkstationID = workstationID;
	}
	public String getRequestID() {
		return RequestID;
	}
	public void setRequestID(String argRequestID) {
		RequestID = argRequestID;
	}
	public JettyEFTLinkPOSdata getPOSdata() {
		return POSdata;
	}
	public void setPOSdata(JettyEFTLinkPOSdata pOSdata) {
		POSdata = pOSdata;
	}
	public JettyEFTLinkTotalAmount getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(JettyEFTLinkTotalAmount totalAmount) {
		TotalAmount = totalAmount;
	}
	public JettyEFTLinkSaleStateNotification getSaleItem() {
		return SaleItem;
	}
	public void setSaleItem(JettyEFTLinkSaleStateNotification saleItem) {
		SaleItem = saleItem;
	}
	public String getRequestSubType() {
		return RequestSubType;
	}
	public void setRequestSubType(String requestSubType) {
		RequestSubType = requestSubType;
	}
	public boolean isAbort() {
		return Abort;
	}
	public void setAbort(boolean abort) {
		Abort = abort;
	}
	public JettyEFTLinkOriginalTransaction getOriginalTransaction() {
		return OriginalTransaction;
	}
	public void setOriginalTransaction(JettyEFTLinkOriginalTransaction originalTransaction) {
		OriginalTransaction = originalTransaction;
	}
	public JettyEFTLinkCardValueRequest getCardValue() {
		return CardValue;
	}
	public void setCardValue(JettyEFTLinkCardValueRequest cardValue) {
		CardValue = cardValue;
	}
	public boolean isCustomerNotPresent() {
		return CustomerNotPresent;
	}
	public void setCustomerNotPresent(boolean customerNotPresent) {
		CustomerNotPresent = customerNotPresent;
	}
}
