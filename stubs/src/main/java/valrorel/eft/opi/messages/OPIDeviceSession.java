/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.DeviceResponse;

/**
 * A device request: sent by the point of sale to the payment server's pinpad on channel 0, or
 * received from the payment server on channel 1 and answered with setDeviceResponse and
 * sendResponse.
 */
public class OPIDeviceSession extends OPISession {

	private DeviceResponse response;

	public OPIDeviceSession(String argWorkstationId, DeviceRequest argDeviceRequest, String argHost, int argPort) {
		super(OPIMessage.DEVICE_REQUEST, argWorkstationId, argHost, argPort, null);
		message.DeviceRequest = argDeviceRequest;
	}

	OPIDeviceSession(OPIMessage argMessage, OPILink argLink) {
		super(argMessage, argLink);
	}

	public DeviceRequest getDeviceRequest() {
		return message.DeviceRequest;
	}

	/** "Input" or "Output". */
	public String getRequestType() {
		return message.RequestType;
	}

	/** Sends the request and waits for the DeviceResponse; null when the payment server gives none. */
	public Object sendRequestGetResponse() {
		OPIMessage answer = send(message);
		response = answer == null ? null : answer.DeviceResponse;
		return response;
	}

	public boolean isSuccessful() {
		return response != null && response.isSuccessful();
	}

	public void setDeviceResponse(DeviceResponse argResponse) {
		response = argResponse;
	}

	/** Answers the payment server's device request with the response set. */
	public void sendResponse() {
		OPIMessage answer = newAnswer();
		answer.DeviceResponse = response;
		answer(answer);
	}
}
