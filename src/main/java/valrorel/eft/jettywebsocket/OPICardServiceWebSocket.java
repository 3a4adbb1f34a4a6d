package valrorel.eft.jettywebsocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import valrorel.eft.jettywebsocket.data.JettyEFTLinkCardServiceRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceResponse;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;
import valrorel.eft.opi.messages.OPICardServiceSession;
import valrorel.eft.opi.messages.OPISession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.common.WebSocketSession;

/**
 * For a session of card service or pinpad service request. The websocket has to
 * be persevered until the request has been completed.
 */
@WebSocket
public class OPICardServiceWebSocket {

   /**
    * Shared by all OPICardServiceWebSocket instances; the instance fields below are per socket.
    */
   private final static Logger LOG = LogManager.getLogger(OPICardServiceWebSocket.class);

   /**
    * Created on the first connect and reused afterwards. It is handed to every
    * CardServiceRequestHandler, so device responses arriving on this socket reach the sessions
    * those handlers opened.
    */
   private DeviceSessionManager deviceSessionMgr;
   private final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

   /**
    * Saves the reference to the OPI session sent to EFT Link in a Card service
    * request. This will cancel the session if the server receives an abort
    * request via REST to the same URI / workstation ID / channel 0.
    */
   private volatile OPISession currentChannel0Session;

   /**
    * Any device sessions still pending are dropped when the client goes away.
    */
   @OnWebSocketClose
   public void onClose(Session session, int statusCode, String reason) {
      LOG.info(session.getRemoteAddress().getHostString() + " closed!");
      if (deviceSessionMgr != null) {
         deviceSessionMgr.clearSessions();
      }
   }

   /**
    * A later connect on this same instance clears the pending sessions rather than replacing the
    * manager. Handlers that already hold the reference keep sharing it.
    */
   @OnWebSocketConnect
   public void onConnect(Session session) {
      LOG.info(session.getRemoteAddress().getHostString() + " connected!");
      if (deviceSessionMgr == null) {
         deviceSessionMgr = new DeviceSessionManager();
      } else {
         deviceSessionMgr.clearSessions();
      }
   }

   @OnWebSocketMessage
   public void onText(Session session, String message) {
      WebSocketSession websocketSession = null;

      // Messages on a session that is not a WebSocketSession are ignored, because the request URI
      // that selects the action is only read from WebSocketSession.
      if (session instanceof WebSocketSession) {
         websocketSession = (WebSocketSession) session;
         // One socket carries two kinds of message: device responses for sessions already in
         // progress, and new card service or abort requests.
         if (GeneralUtils.isDeviceSessionResponse(message)) {
            String prettyJsonString = message;
            try {
               // The pretty form is only for logging. On a parse failure the raw text is logged
               // and still handed to Gson below.
               prettyJsonString = GSON.toJson(JsonParser.parseString(message));
            } catch (JsonParseException ex) {
               LOG.warn("received invalid device response from REST client: " + ex.getMessage());
            }
            LOG.info("Received device response from REST client:\n" + prettyJsonString);
            deviceSessionMgr.processDeviceResponse(GSON.fromJson(message, JettyEFTLinkDeviceResponse.class));
         } else {
            try {
               String prettyJsonString = GSON.toJson(JsonParser.parseString(message));
               // The action comes from the request URI, not the JSON body, so the same body can
               // mean different operations on different endpoints.
               int action = GeneralUtils.toEftlinkAction(websocketSession.getRequestURI().toString().trim());
               String requestType = GeneralUtils.encodeAction(action);
               LOG.info("Received " + requestType + " request from REST client:\n" + prettyJsonString);
               JettyEFTLinkCardServiceRequest requestData = GSON.fromJson(message, JettyEFTLinkCardServiceRequest.class);
               if (requestData == null) {
                  // An empty message or a JSON null carries no request.
                  throw new JsonSyntaxException("No card service request");
               }
               // An abort only targets the session most recently registered through
               // setCurrentChannel0Session. It does not start a handler thread.
               if (requestData.isAbort()) {
                  if (currentChannel0Session != null) {
                     LOG.info("Attempt to abort current card service session");
                     currentChannel0Session.abort();
                  } else {
                     LOG.warn("Receive an abort request but there is no in progress session to abort");
                  }
               } else {
                  String eftlinkHost = SystemPropertyReader.getInstance().getEftlinkHostName();
                  // Both channel numbers are derived from the workstation ID, so requests from one
                  // workstation always use the same channel pair.
                  int channel0 = GeneralUtils.getEftlinkChannel0(requestData.getWorkstationID());
                  int channel1 = GeneralUtils.getEftlinkChannel1(requestData.getWorkstationID());
                  /*
            Process the card service or pinpad service request in a new worker thread.
            The thread will process a card service request via the OPI.
            The thread terminates once a response is returned via the OPI and sent back to
            the REST client.
                   */
                  CardServiceRequestHandler requestHandler = new CardServiceRequestHandler(session, requestData, eftlinkHost, channel0, channel1, this, deviceSessionMgr, action);
                  Thread workerThread = new Thread(requestHandler, "Operation thread[" + action + "]");
                  // As daemon threads, unfinished handlers do not keep the JVM alive at shutdown.
                  workerThread.setDaemon(true);
                  workerThread.start();
               }
            } catch (JsonSyntaxException ex) {
               LOG.error("Invalid JSON request");
               if (session.isOpen()) {
                  try {
                     // The client gets a plain-text error rather than a JSON response.
                     session.getRemote().sendString("404 - Invalid JSON request");
                  } catch (IOException ex1) {
                     LOG.error("error sending response", ex1);
                  }
               }
            }
         }
      }
   }

   /**
    * Set a reference to the current OPI card service. This is used in case the
    * REST client sent an abort request.
    *
    * @param argCardServiceSession current in progress OPI card service session
    */
   public void setCurrentChannel0Session(OPICardServiceSession argCardServiceSession) {
      // Written by handler threads and read on the websocket thread, hence the volatile field.
      currentChannel0Session = argCardServiceSession;
   }
}
