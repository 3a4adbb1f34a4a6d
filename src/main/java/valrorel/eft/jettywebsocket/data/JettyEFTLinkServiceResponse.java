/*
 * Holds the reply to a service request: the echoed request type, sender, workstation and request
 * id, an overall result string, a success flag, a communications error message and certificate
 * data. Each setter stores its argument as is and each getter returns the field.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkServiceResponse {
	
	private String RequestType;	
	private String ApplicationSender;	
	private String WorkstationID;	
	private String RequestID;	
	private String OverallResult;	
	/**
	 * success is the only lower-case field and, as a primitive, reads false until set; it is not
	 * derived from OverallResult or CommsErrorMessage.
	 */
	private boolean success;
	private String CommsErrorMessage;
	/**
	 * Holds one JettyEFTLinkCertificate object, not a collection, and stays null until
	 * setCertificates is called.
	 */
	private JettyEFTLinkCertificate Certificates;
	
	public String getApplicationSender() {
		return ApplicationSender;
	}
	
	public String getOverallResult() {
		return OverallResult;
	}
	
	public String getRequestID() {
		return RequestID;
	}
	
	public String getRequestType() {
		return RequestType;
	}
	
	public String getWorkstationID() {
		return WorkstationID;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setApplicationSender(String argApplicationSender) {
		ApplicationSender = argApplicationSender;
	}
	
	public void setOverallResult(String argOverallResult) {
		OverallResult = argOverallResult;
	}
	
	public void setRequestID(String argRequestID) {
		RequestID = argRequestID;
	}
	
	public void setRequestType(String argRequestType) {
		RequestType = argRequestType;
	}
	
	public void setSuccess(boolean argSuccess) {
		success = argSuccess;
	}
	
	public void setWorkstationID(String argWorkstationID) {
		WorkstationID = argWorkstationID;
	}

	public String getCommsErrorMessage() {
		return CommsErrorMessage;
	}

	public void setCommsErrorMessage(String commsErrorMessage) {
		CommsErrorMessage = commsErrorMessage;
	}

	public JettyEFTLinkCertificate getCertificates() {
		return Certificates;
	}

	public void setCertificates(JettyEFTLinkCertificate certificates) {
		Certificates = certificates;
	}
}
