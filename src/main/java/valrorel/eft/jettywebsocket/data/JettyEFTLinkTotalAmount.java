package valrorel.eft.jettywebsocket.data;

/**
 * Total amount of a card service request or of a tender; the amount is kept as a string and is not
 * parsed or checked here.
 */
public class JettyEFTLinkTotalAmount {
	private	String Currency;
	private	String text;
	
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getText() {
		return text;
	}
	public void setText(String argText) {
		text = argText;
	}
}
