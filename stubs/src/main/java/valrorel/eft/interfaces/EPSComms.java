/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

/** Communication and certificate state that a service result may carry. */
public class EPSComms {

	private String commsErrorDescription;
	private boolean certificateExpired;
	private String earliestCertificateExpiryDate;

	public String getCommsErrorDescription() {
		return commsErrorDescription;
	}
	public boolean getCertificateExpired() {
		return certificateExpired;
	}
	public String getEarliestCertificateExpiryDate() {
		return earliestCertificateExpiryDate;
	}
}
