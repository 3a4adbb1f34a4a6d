/*
 * Holds the three chip-card strings, pinpad, application ID and cryptogram, that
 * JettyEFTLinkCardValueResponse nests under ICC; values are stored and returned without parsing or
 * checks.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkICCResponse {

	private String Pinpad;
	private String ApplicationID;
	private String Cryptogram;
	public String getPinpad() {
		return Pinpad;
	}
	public void setPinpad(String pinpad) {
		Pinpad = pinpad;
	}
	public String getApplicationID() {
		return ApplicationID;
	}
	public void setApplicationID(String applicationID) {
		ApplicationID = applicationID;
	}
	public String getCryptogram() {
		return Cryptogram;
	}
	public void setCryptogram(String cryptogram) {
		Cryptogram = cryptogram;
	}
	
}
