/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import valrorel.eft.interfaces.EPSRequest;

/** A card service request (payment, refund, gift card operation) to the payment server. */
public class OPICardServiceSession extends OPISession {

	public OPICardServiceSession(EPSRequest argRequest, String argWorkstationId, String argHost, int argPort) {
		this(argRequest, argWorkstationId, argHost, argPort, null);
	}

	public OPICardServiceSession(EPSRequest argRequest, String argWorkstationId, String argHost, int argPort, String argStoreId) {
		super(OPIMessage.CARD_SERVICE_REQUEST, argWorkstationId, argHost, argPort, argStoreId);
		message.Request = argRequest;
	}

	/** Sends the request and waits for the EPSResult; null when the payment server gives none. */
	public Object sendRequestGetResponse() {
		OPIMessage answer = send(message);
		return answer == null ? null : answer.Result;
	}

	/**
	 * The code of a request sub type. The stand-in knows no sub type names: it takes a sub type
	 * given as its code, and 0 (unknown) for anything else.
	 */
	public static int decodeRequestSubType(int argAction, String argSubType) {
		return OPIParser.parseCode(argSubType);
	}
}
