/*
 * Carries point-of-sale context for a service request as four plain string fields.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkPOSdata {

	private String LanguageCode;
	/**
	 * SpooledPrint is a string rather than a boolean, so any flag value is passed through as text
	 * without interpretation.
	 */
	private String SpooledPrint;
	private String StoreID;
	private String TransactionNumber;
	
	public String getLanguageCode() {
		return LanguageCode;
	}
	public void setLanguageCode(String languageCode) {
		LanguageCode = languageCode;
	}
	public String getSpooledPrint() {
		return SpooledPrint;
	}
	public void setSpooledPrint(String spooledPrint) {
		SpooledPrint = spooledPrint;
	}
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public String getTransactionNumber() {
		return TransactionNumber;
	}
	public void setTransactionNumber(String transactionNumber) {
		TransactionNumber = transactionNumber;
	}
	
}
