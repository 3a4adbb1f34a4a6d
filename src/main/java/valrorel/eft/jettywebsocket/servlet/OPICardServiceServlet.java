/*
 * Jetty WebSocket servlet whose configure hook registers OPICardServiceWebSocket, so the factory
 * creates an instance of that class for each connection upgraded on this servlet's mapping.
 */
package valrorel.eft.jettywebsocket.servlet;

import valrorel.eft.jettywebsocket.OPICardServiceWebSocket;

import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class OPICardServiceServlet extends WebSocketServlet {

	private static final long serialVersionUID = -3679497719249458937L;

	public void configure(WebSocketServletFactory argFactory) {
		argFactory.register(OPICardServiceWebSocket.class);
	}

}
