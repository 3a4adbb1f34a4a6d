/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import valrorel.eft.interfaces.DataResponse;

/** A data request of the payment server, received on channel 1. */
public class OPIDataSession extends OPISession {

	OPIDataSession(OPIMessage argMessage, OPILink argLink) {
		super(argMessage, argLink);
	}

	/** Answers the data request on the connection it came on. */
	public void setDataResponse(DataResponse argResponse) {
		OPIMessage answer = newAnswer();
		answer.DataResponse = argResponse;
		answer(answer);
	}
}
