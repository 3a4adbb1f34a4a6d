/*
 * Receives sale state notifications from the REST client, logs them, and passes each one that
 * GeneralUtils.isValidSaleStateNotification accepts to the shared SaleLineItemManager. That
 * manager's single background thread sends them to the OPI in queue order. No reply is ever
 * written back to the client, whether the message is queued, rejected or unparseable; outcomes
 * show only in the log.
 */
package valrorel.eft.jettywebsocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import valrorel.eft.jettywebsocket.data.JettyEFTLinkSaleStateNotification;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;

/**
 * Receives sale state notifications from the REST client and queues the
 * valid ones on the SaleLineItemManager for line display.
 */
@WebSocket
public class SaleNotificationWebSocket {
   
   private final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private final static Logger LOG = LogManager.getLogger(SaleNotificationWebSocket.class);
   
   @OnWebSocketClose
   public void onClose(Session session, int statusCode, String reason) {
      LOG.info(session.getRemoteAddress().getHostString() + " closed in sale notification web socket!");
   }

   @OnWebSocketConnect
   public void onConnect(Session session) {
      LOG.info(session.getRemoteAddress().getHostString() + " connected in sale notification web socket!");
   }

   @OnWebSocketMessage
   public void onText(Session session, String message) {
      // Falls back to the raw text so an unparseable message is still logged.
      String prettyJsonString = message;
      try {
         prettyJsonString = GSON.toJson(JsonParser.parseString(message));
      } catch (JsonParseException ex) {
         LOG.warn("JSON line display request is invalid: " + ex.getMessage());
      }
      LOG.info("Received sale state notification message from REST client:\n"+prettyJsonString);
      
      try {
         JettyEFTLinkSaleStateNotification requestData = GSON.fromJson(message, JettyEFTLinkSaleStateNotification.class);
         // Checked here so invalid notifications never reach the queue; SaleLineItemManager checks
         // each one again before building the OPI session.
         if (GeneralUtils.isValidSaleStateNotification(requestData)) {
            // queue returns at once, so this socket thread is not held while the notification is
            // sent.
            SaleLineItemManager.getInstance().queue(requestData);
         } else {
            LOG.warn("Sale state notification message is invalid");
         }
      } catch (JsonSyntaxException ex) {
         // Malformed JSON lands here and is only logged, unlike the device and service sockets,
         // which answer with an error string.
         LOG.error("Sale state notification message is invalid: " + ex.getMessage());
      }
   }   
   
   @OnWebSocketError
   public void onError(Throwable throwable) {
      LOG.error("Web socket error in sale state notification", throwable);
   }
}
