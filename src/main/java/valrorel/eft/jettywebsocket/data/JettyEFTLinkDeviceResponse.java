package valrorel.eft.jettywebsocket.data;

/**
 * Mirrors a device request on the way back, carrying the echoed request identifiers, the output
 * and input results, an overall result string and a success flag. Unlike the request it has no
 * StoreID field. Every accessor stores or returns its field unchanged.
 */
public class JettyEFTLinkDeviceResponse {
		
	/**
	 * Output and Input are null unless whoever fills the object sets them.
	 */
	private JettyEFTLinkOutputResponse Output;	
	private JettyEFTLinkInputResponse Input;	
	private String RequestType;	
	private String ApplicationSender;	
	private String WorkstationID;	
	private String RequestID;	
	/**
	 * OverallResult and Success are set independently; nothing keeps the string and the boolean
	 * consistent, and Success reads false until set.
	 */
	private String OverallResult;	
	private boolean	Success;	
		
	public JettyEFTLinkOutputResponse getOutput() {
		return Output;
	}
	public void setOutput(JettyEFTLinkOutputResponse output) {
		Output = output;
	}
	public JettyEFTLinkInputResponse getInput() {
		return Input;
	}
	public void setInput(JettyEFTLinkInputResponse input) {
		Input = input;
	}
	public String getRequestType() {
		return RequestType;
	}
	public void setRequestType(String requestType) {
		RequestType = requestType;
	}
	public String getApplicationSender() {
		return ApplicationSender;
	}
	public void setApplicationSender(String applicationSender) {
		ApplicationSender = applicationSender;
	}
	public String getWorkstationID() {
		return WorkstationID;
	}
	public void setWorkstationID(String workstationID) {
		WorkstationID = workstationID;
	}
	public String getRequestID() {
		return RequestID;
	}
	public void setRequestID(String requestID) {
		RequestID = requestID;
	}
	public String getOverallResult() {
		return OverallResult;
	}
	public void setOverallResult(String overallResult) {
		OverallResult = overallResult;
	}
	public boolean isSuccess() {
		return Success;
	}
	public void setSuccess(boolean success) {
		Success = success;
	}
}
