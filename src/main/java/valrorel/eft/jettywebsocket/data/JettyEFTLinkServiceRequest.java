/*
 * Carries a service request: request type, sender, workstation, request id and a nested
 * point-of-sale data object that stays null until set.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkServiceRequest {
	
	private String RequestType;
	private String ApplicationSender;
	private String WorkstationID;
	private String RequestID;
	private JettyEFTLinkPOSdata POSdata;
	
	/**
	 * The only constructor is private, so code outside the class cannot use new; an instance has
	 * to come from reflection-based creation that overrides access, such as a deserializer.
	 */
	private JettyEFTLinkServiceRequest(){};
	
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
	public JettyEFTLinkPOSdata getPOSdata() {
		return POSdata;
	}
	public void setPOSdata(JettyEFTLinkPOSdata pOSdata) {
		POSdata = pOSdata;
	}

}
