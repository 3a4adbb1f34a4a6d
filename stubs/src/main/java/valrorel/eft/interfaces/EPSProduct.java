/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.math.BigDecimal;

/** One line item of a sale. */
public class EPSProduct {

	private final String productCode;
	private final BigDecimal quantity;
	private final BigDecimal value;
	private final BigDecimal unitPrice;
	private final String additionalProductCode;
	private final String additionalProductInfo;
	private final EPSTaxCode taxCode;
	private final String department;
	private BigDecimal originalValue;

	public EPSProduct(String argProductCode, BigDecimal argQuantity, BigDecimal argValue, BigDecimal argUnitPrice,
			String argAdditionalProductCode, String argAdditionalProductInfo, EPSTaxCode argTaxCode, String argDepartment) {
		productCode = argProductCode;
		quantity = argQuantity;
		value = argValue;
		unitPrice = argUnitPrice;
		additionalProductCode = argAdditionalProductCode;
		additionalProductInfo = argAdditionalProductInfo;
		taxCode = argTaxCode;
		department = argDepartment;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public BigDecimal getValue() {
		return value;
	}
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}
	public EPSTaxCode getTaxCode() {
		return taxCode;
	}
	public String getDepartment() {
		return department;
	}
	public void setOriginalValue(BigDecimal argOriginalValue) {
		originalValue = argOriginalValue;
	}
}
