/*
 * Bundles one device request: routing strings identifying the sender, workstation, store and
 * request, plus an optional output part and input part. Output and Input stay null until set, so a
 * request may carry either, both or neither. Nothing here checks that RequestType matches the
 * parts present.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkDeviceRequest {

	private String RequestType;	
	private String ApplicationSender;	
	private String WorkstationID;	
	private String StoreID;	
	private String RequestID;	
	/**
	 * The output part's own fields are public, so its contents can be changed directly without
	 * going through any setter.
	 */
	private JettyEFTLinkOutputRequest Output;	
	private JettyEFTLinkInputRequest Input;		
	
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
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public String getRequestID() {
		return RequestID;
	}
	public void setRequestID(String requestID) {
		RequestID = requestID;
	}
	public JettyEFTLinkOutputRequest getOutput() {
		return Output;
	}
	public void setOutput(JettyEFTLinkOutputRequest output) {
		Output = output;
	}
	public JettyEFTLinkInputRequest getInput() {
		return Input;
	}
	public void setInput(JettyEFTLinkInputRequest input) {
		Input = input;
	}	
}
