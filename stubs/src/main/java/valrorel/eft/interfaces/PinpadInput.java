/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.util.List;

/** One input asked of the customer on the pinpad, and the value given. */
public class PinpadInput {

	private final int id;
	private boolean piiData;
	private String value;
	private List<String> choices;

	public PinpadInput(int argId) {
		id = argId;
	}
	public int getId() {
		return id;
	}
	public void setPIIData(boolean argPIIData) {
		piiData = argPIIData;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String argValue) {
		value = argValue;
	}
	public void setChoices(List<String> argChoices) {
		choices = argChoices;
	}
}
