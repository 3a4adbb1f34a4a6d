/*
 * Accepts device requests from the REST client as JSON text, logs each one, and hands it to a
 * DeviceRequestHandler on its own daemon thread, which later answers on the same session. onText
 * parses the message once for a readable log line and again into a JettyEFTLinkDeviceRequest. The
 * EFT Link host comes from SystemPropertyReader, and both channel numbers are derived from the
 * request's workstation ID. Messages share no state beyond the Gson instance, and connect and
 * close only log.
 */
package valrorel.eft.jettywebsocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceRequest;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;

/**
 * For a session of device requests received from the REST client. Each
 * request is processed in its own worker thread.
 */
@WebSocket
public class OPIDeviceWebSocket {
   
   private final static Logger LOG = LogManager.getLogger(OPIDeviceWebSocket.class);  
   private final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   
   @OnWebSocketClose
   public void onClose(Session session, int statusCode, String reason) {
       LOG.info(session.getRemoteAddress().getHostString() + " closed  in device service web socket!");
   }

   @OnWebSocketConnect
   public void onConnect(Session session) {
       LOG.info(session.getRemoteAddress().getHostString() + " connect in device service web socket!");
   }

   @OnWebSocketMessage
   public void onText(Session session, String message) {
      // Starts as the raw text so the log still shows an unparseable message; only the log line is
      // affected, since deserialization below rereads the original message.
      String prettyJsonString = message;
      try {
         prettyJsonString = GSON.toJson(JsonParser.parseString(message));
      } catch (JsonParseException ex) {
         LOG.warn("JSON device request is invalid: " + ex.getMessage());
      }
      LOG.info("Received device request:\n" + prettyJsonString);
      JettyEFTLinkDeviceRequest requestData = null;
      try {
         // Malformed JSON makes Gson throw JsonSyntaxException, which skips creating the handler
         // and sends the error text instead.
         requestData = GSON.fromJson(message, JettyEFTLinkDeviceRequest.class);
         if (requestData == null) {
            // An empty message or a JSON null carries no request.
            throw new JsonSyntaxException("No device request");
         }
         String eftlinkHost = SystemPropertyReader.getInstance().getEftlinkHostName();
         int eftlinkChannel0 = GeneralUtils.getEftlinkChannel0(requestData.getWorkstationID());
         int eftlinkChannel1 = GeneralUtils.getEftlinkChannel1(requestData.getWorkstationID());
         /*
            Process the device request in a new worker thread.
            Whatever response it gets back from the request
            will be sent back to the REST client and the thread
            will be terminated.
          */
         DeviceRequestHandler requestHandler = new DeviceRequestHandler(session, requestData, eftlinkHost, eftlinkChannel0, eftlinkChannel1);
         Thread workerThread = new Thread(requestHandler, "Device Request Handler");
         // As a daemon, the worker does not keep the JVM alive; every worker gets the same thread
         // name, so concurrent requests cannot be told apart by it in the logs.
         workerThread.setDaemon(true);
         workerThread.start();
      } catch (JsonSyntaxException ex) {
         LOG.error("Invalid JSON request:\n" + message);
         if (session.isOpen()) {
            try {
               // The error reply is plain text, not JSON, and is sent only while the session is
               // still open; a failed send is logged and dropped.
               session.getRemote().sendString("404 - Invalid JSON request");
            } catch (IOException ex1) {
               LOG.error("error sending response", ex1);
            }
         }
      }
   }   
}
