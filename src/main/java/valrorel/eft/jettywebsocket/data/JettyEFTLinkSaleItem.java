/*
 * Describes one sold item: product codes, department, an amount object, unit price, quantity, tax
 * code and rate, extra product info and an item id. Every accessor stores or returns its field
 * unchanged. Nothing computes the amount from price and quantity or applies the tax rate, so
 * keeping these consistent falls to whoever fills the object.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkSaleItem {
	private String ProductCode;
	private String Department;	
	private JettyEFTLinkAmountRequest Amount;		
	/**
	 * UnitPrice, Quantity and TaxRate are strings, so a fractional quantity such as 1.5 or a rate
	 * such as 20.00 is passed through as text, with no rounding or parsing here.
	 */
	private String UnitPrice;
	private String Quantity;
	private String TaxCode;
	private String TaxRate;
	private String AdditionalProductCode;
	private String AdditionalProductInfo;
	private String ItemID;
	
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public String getDepartment() {
		return Department;
	}
	public void setDepartment(String department) {
		Department = department;
	}
	public JettyEFTLinkAmountRequest getAmount() {
		return Amount;
	}
	public void setAmount(JettyEFTLinkAmountRequest amount) {
		Amount = amount;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getTaxCode() {
		return TaxCode;
	}
	public void setTaxCode(String taxCode) {
		TaxCode = taxCode;
	}
	public String getTaxRate() {
		return TaxRate;
	}
	public void setTaxRate(String taxRate) {
		TaxRate = taxRate;
	}
	public String getAdditionalProductCode() {
		return AdditionalProductCode;
	}
	public void setAdditionalProductCode(String additionalProductCode) {
		AdditionalProductCode = additionalProductCode;
	}
	public String getAdditionalProductInfo() {
		return AdditionalProductInfo;
	}
	public void setAdditionalProductInfo(String additionalProductInfo) {
		AdditionalProductInfo = additionalProductInfo;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	
	
}
