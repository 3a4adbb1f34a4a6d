/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.awt.Point;

/**
 * A request to a device: the payment server's to the point of sale (channel 1), or the point of
 * sale's to the pinpad. The action says what is asked, the target which device.
 */
public class DeviceRequest {

	private final int action;
	private final String text;
	private int target;
	private String[] labels;
	private Point[] signature;
	private int timeout;
	private String eventType;
	private String authorityLevel;
	private PinpadInput[] pinpadInputList;

	public DeviceRequest(int argAction, String argText) {
		action = argAction;
		text = argText;
	}
	public int getAction() {
		return action;
	}
	public String getTextAsString() {
		return text;
	}
	public int getTarget() {
		return target;
	}
	public void setTarget(int argTarget) {
		target = argTarget;
	}
	public String[] getLabels() {
		return labels;
	}
	public Point[] getSignature() {
		return signature;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int argTimeout) {
		timeout = argTimeout;
	}
	public String getEventType() {
		return eventType;
	}
	public String getAuthorityLevel() {
		return authorityLevel;
	}
	public void setAuthorityLevel(String argAuthorityLevel) {
		authorityLevel = argAuthorityLevel;
	}
	public PinpadInput[] getPinpadInputList() {
		return pinpadInputList;
	}
	public void setPinpadInputList(PinpadInput[] argPinpadInputList) {
		pinpadInputList = argPinpadInputList;
	}
}
