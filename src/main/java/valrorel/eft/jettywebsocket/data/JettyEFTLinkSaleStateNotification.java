package valrorel.eft.jettywebsocket.data;

import java.util.List;

/**
 * Reports the state of a sale in progress: sender, workstation and store identifiers, the
 * transaction number, running totals and the items sold so far. Accessors store and return fields
 * unchanged.
 */
public class JettyEFTLinkSaleStateNotification {

	private String SaleState;
	private String ApplicationSender;
	private String WorkstationID;
	private String StoreID;
	private String TransactionNumber;
	/**
	 * RunningTotal and RunningTotalTax are strings set by the caller; they are not summed from
	 * SaleItem, so they can drift from the item list.
	 */
	private String RunningTotal;
	private String RunningTotalTax;	
	/**
	 * Unlike CustomerOptions in the input request, this list is not pre-created, so getSaleItem
	 * returns null until setSaleItem is called; the setter keeps the caller's list reference.
	 */
	private List<JettyEFTLinkSaleItem> SaleItem;
	
	public String getSaleState() {
		return SaleState;
	}
	public void setSaleState(String saleState) {
		SaleState = saleState;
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
	public String getRunningTotal() {
		return RunningTotal;
	}
	public void setRunningTotal(String runningTotal) {
		RunningTotal = runningTotal;
	}
	public String getRunningTotalTax() {
		return RunningTotalTax;
	}
	public void setRunningTotalTax(String runningTotalTax) {
		RunningTotalTax = runningTotalTax;
	}
	public List<JettyEFTLinkSaleItem> getSaleItem() {
		return SaleItem;
	}
	public void setSaleItem(List<JettyEFTLinkSaleItem> saleItem) {
		SaleItem = saleItem;
	}
	
	
	
}
