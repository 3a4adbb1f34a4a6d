/*
 * Jetty WebSocket servlet that registers SaleNotificationWebSocket with the factory, so each
 * connection upgraded on this servlet's mapping is served by a new instance of that class.
 */
package valrorel.eft.jettywebsocket.servlet;

import valrorel.eft.jettywebsocket.SaleNotificationWebSocket;

import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class SaleNotificationServlet extends WebSocketServlet {

	private static final long serialVersionUID = 6529251771202047450L;

	public void configure(WebSocketServletFactory argFactory) {
		argFactory.register(SaleNotificationWebSocket.class);
	}
}
