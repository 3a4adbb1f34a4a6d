/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import valrorel.eft.interfaces.EPSResult;

/** A service request (login, logoff, administration) to the payment server. */
public class OPIServiceSession extends OPISession {

	private EPSResult result;

	public OPIServiceSession(String argWorkstationId, int argServiceType, String argHost, int argPort) {
		this(argWorkstationId, argServiceType, argHost, argPort, null);
	}

	public OPIServiceSession(String argWorkstationId, int argServiceType, String argHost, int argPort, String argStoreId) {
		super(OPIMessage.SERVICE_REQUEST, argWorkstationId, argHost, argPort, argStoreId);
		message.ServiceType = argServiceType;
	}

	/** Sends the request and waits for the EPSResult; null when the payment server gives none. */
	public Object sendRequestGetResponse() {
		OPIMessage answer = send(message);
		result = answer == null ? null : answer.Result;
		return result;
	}

	public EPSResult getResult() {
		return result;
	}

	public boolean isSuccessful() {
		return result != null && result.isSuccessful();
	}
}
