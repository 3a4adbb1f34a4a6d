/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.math.BigDecimal;

/** An amount with its currency, as a balance or a DCC tender. */
public class EPSAmount {

	private final BigDecimal value;
	private final String currency;

	public EPSAmount(BigDecimal argValue, String argCurrency) {
		value = argValue;
		currency = argCurrency;
	}
	public BigDecimal getValue() {
		return value;
	}
	public String getCurrency() {
		return currency;
	}
}
