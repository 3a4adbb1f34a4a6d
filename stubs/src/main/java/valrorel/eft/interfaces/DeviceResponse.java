/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.util.Properties;

/** The answer to a DeviceRequest. */
public class DeviceResponse {

	private boolean successful;
	/** What the operator or customer entered: "Y" or "N" for a confirmation, a menu number, a text. */
	private String operatorInput;
	private EPSRequest modifiedRequest;
	private Properties eventProperties;
	private PinpadInput[] pinpadInputList;

	public DeviceResponse(boolean argSuccessful) {
		successful = argSuccessful;
	}
	public boolean isSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean argSuccessful) {
		successful = argSuccessful;
	}
	public String getOperatorInput() {
		return operatorInput;
	}
	/** True when the operator input is "Y". */
	public boolean getOperatorInputBoolean() {
		return "Y".equals(operatorInput);
	}
	public void setOperatorInput(String argOperatorInput) {
		operatorInput = argOperatorInput;
	}
	public void setModifiedRequest(EPSRequest argModifiedRequest) {
		modifiedRequest = argModifiedRequest;
	}
	public void setEventProperties(Properties argEventProperties) {
		eventProperties = argEventProperties;
	}
	public PinpadInput[] getPinpadInputList() {
		return pinpadInputList;
	}
	public void setPinpadInputList(PinpadInput[] argPinpadInputList) {
		pinpadInputList = argPinpadInputList;
	}
}
