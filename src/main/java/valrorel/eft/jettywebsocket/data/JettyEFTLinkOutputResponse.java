package valrorel.eft.jettywebsocket.data;

/**
 * Reports the outcome of one output request: the target, a result string and the text line, each
 * stored and returned unchanged by its accessor pair.
 */
public class JettyEFTLinkOutputResponse {
	
	private String OutDeviceTarget;
	private String OutResult;
	private String TextLine;

	public String getOutDeviceTarget() {
		return OutDeviceTarget;
	}
	public void setOutDeviceTarget(String outDeviceTarget) {
		OutDeviceTarget = outDeviceTarget;
	}
	public String getOutResult() {
		return OutResult;
	}
	public void setOutResult(String outResult) {
		OutResult = outResult;
	}
	public String getTextLine() {
		return TextLine;
	}
	public void setTextLine(String textLine) {
		TextLine = textLine;
	}
	
}
