/*
 * Jetty WebSocket servlet that registers OPIDeviceWebSocket with the factory, so each connection
 * upgraded on this servlet's mapping is served by a new instance of that class.
 */
package valrorel.eft.jettywebsocket.servlet;

import valrorel.eft.jettywebsocket.OPIDeviceWebSocket;

import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class OPIDeviceServiceServlet extends WebSocketServlet{

	private static final long serialVersionUID = 8931131995596326565L;

	public void configure(WebSocketServletFactory argFactory) {
		argFactory.register(OPIDeviceWebSocket.class);
	}
}
