/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.math.BigDecimal;

/** A tax code and its rate. */
public class EPSTaxCode {

	private final char code;
	private final BigDecimal rate;

	public EPSTaxCode(char argCode, BigDecimal argRate) {
		code = argCode;
		rate = argRate;
	}
	public char getCode() {
		return code;
	}
	public BigDecimal getRate() {
		return rate;
	}
}
