/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.util.Date;

/** The earlier transaction that a reversal or refund refers to. */
public class EPSOriginalTransaction {

	private String terminalID;
	private String authorisationCode;
	private String acquirerTransactionReference;
	private Date acquirerTimestamp;

	public void setTerminalID(String argTerminalID) {
		terminalID = argTerminalID;
	}
	public void setAuthorisationCode(String argAuthorisationCode) {
		authorisationCode = argAuthorisationCode;
	}
	public void setAcquirerTransactionReference(String argAcquirerTransactionReference) {
		acquirerTransactionReference = argAcquirerTransactionReference;
	}
	public void setAcquirerTimestamp(Date argAcquirerTimestamp) {
		acquirerTimestamp = argAcquirerTimestamp;
	}
}
