/*
 * Plain holder of an original amount and a text, both kept as strings with no parsing or checking.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkAmountRequest {
	private	String OriginalAmount;
	private	String text;
	
	public String getOriginalAmount() {
		return OriginalAmount;
	}
	public void setOriginalAmount(String originalAmount) {
		OriginalAmount = originalAmount;
	}
	public String getText() {
		return text;
	}
	public void setText(String argText) {
		text = argText;
	}
}
