package valrorel.eft.jettywebsocket.data;

/**
 * Holds the result of one device input: the target, a result string and the captured value object,
 * which stays null until setInputValue is called. Accessors store and return fields unchanged.
 */
public class JettyEFTLinkInputResponse {

	private JettyEFTLinkInputValueResponse InputValue;
	private String InDeviceTarget;
	private String InResult;
	
	public JettyEFTLinkInputValueResponse getInputValue() {
		return InputValue;
	}
	public void setInputValue(JettyEFTLinkInputValueResponse inputValue) {
		InputValue = inputValue;
	}
	public String getInDeviceTarget() {
		return InDeviceTarget;
	}
	public void setInDeviceTarget(String inDeviceTarget) {
		InDeviceTarget = inDeviceTarget;
	}
	public String getInResult() {
		return InResult;
	}
	public void setInResult(String inResult) {
		InResult = inResult;
	}
	
	 
}
