/*
 * Jetty WebSocket servlet whose configure hook registers OPIServiceWebSocket, so the factory
 * creates an instance of that class for each connection upgraded on this servlet's mapping.
 */
package valrorel.eft.jettywebsocket.servlet;

import valrorel.eft.jettywebsocket.OPIServiceWebSocket;

import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class OPIServiceServlet extends WebSocketServlet{

	private static final long serialVersionUID = -2593432797460152726L;

	public void configure(WebSocketServletFactory argFactory) {
		argFactory.register(OPIServiceWebSocket.class);
	}
}
