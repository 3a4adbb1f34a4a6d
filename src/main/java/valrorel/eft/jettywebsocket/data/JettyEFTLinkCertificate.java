/*
 * Holds a certificate's expiry flag and valid-to date string; Expired is set separately and is
 * never computed from ValidTo here.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkCertificate {

	private boolean Expired;
	private String ValidTo;
	
	
	public boolean isExpired() {
		return Expired;
	}
	public void setExpired(boolean expired) {
		Expired = expired;
	}
	public String getValidTo() {
		return ValidTo;
	}
	public void setValidTo(String validTo) {
		ValidTo = validTo;
	}
	
	
}
