/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.Date;

/** The payment server's result of a card service or service request. */
public class EPSResult {

	private boolean successful;
	private BigDecimal tender;
	private String currency;
	private EPSAmount balance;
	private EPSAmount dccTender;
	private EPSCard card;
	private Date acquirerTimestamp;
	private String paymentProviderName;
	private String miscellaneousData;
	private String terminalID;
	private String merchantID;
	private String acquirerTransactionReference;
	private String deviceID;
	private String terminalBatch;
	private String authorisationCode;
	private String acquirer;
	private Point[] signature;
	private boolean loyaltyAllowed;
	private String[] text;
	private EPSComms comms;

	public boolean isSuccessful() {
		return successful;
	}
	public BigDecimal getTender() {
		return tender;
	}
	public String getCurrency() {
		return currency;
	}
	public EPSAmount getBalance() {
		return balance;
	}
	public EPSAmount getDCCTender() {
		return dccTender;
	}
	public EPSCard getCard() {
		return card;
	}
	public Date getAcquirerTimestamp() {
		return acquirerTimestamp;
	}
	public String getPaymentProviderName() {
		return paymentProviderName;
	}
	public String getMiscellaneousData() {
		return miscellaneousData;
	}
	public String getTerminalID() {
		return terminalID;
	}
	public String getMerchantID() {
		return merchantID;
	}
	public String getAcquirerTransactionReference() {
		return acquirerTransactionReference;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public String getTerminalBatch() {
		return terminalBatch;
	}
	public String getAuthorisationCode() {
		return authorisationCode;
	}
	public String getAcquirer() {
		return acquirer;
	}
	public Point[] getSignature() {
		return signature;
	}
	public boolean isLoyaltyAllowed() {
		return loyaltyAllowed;
	}
	public EPSComms getComms() {
		return comms;
	}
	public String getTextAsString() {
		return text == null ? null : String.join("\n", text);
	}
	public void setSuccessful(boolean argSuccessful) {
		successful = argSuccessful;
	}
	public void setTender(BigDecimal argTender) {
		tender = argTender;
	}
	public void setCurrency(String argCurrency) {
		currency = argCurrency;
	}
	public void setBalance(EPSAmount argBalance) {
		balance = argBalance;
	}
	public void setCard(EPSCard argCard) {
		card = argCard;
	}
	public void setAcquirerTimestamp(Date argAcquirerTimestamp) {
		acquirerTimestamp = argAcquirerTimestamp;
	}
	public void setTerminalID(String argTerminalID) {
		terminalID = argTerminalID;
	}
	public void setAcquirerTransactionReference(String argAcquirerTransactionReference) {
		acquirerTransactionReference = argAcquirerTransactionReference;
	}
	public void setAuthorisationCode(String argAuthorisationCode) {
		authorisationCode = argAuthorisationCode;
	}
	public void setText(String... argText) {
		text = argText;
	}
}
