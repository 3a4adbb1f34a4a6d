/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import java.net.Socket;

/** Told of what arrives on an OPIMessageServer. */
public interface OPIMessageListener {

	void connected(Socket argClientSocket);

	void disconnected(Socket argClientSocket);

	void messageReceived(OPISession argSession);
}
