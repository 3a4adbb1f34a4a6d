package valrorel.eft.jettywebsocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkServiceRequest;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.common.WebSocketSession;

/**
 * Deal with a service request REST call. Service requests and device
 * responses are received on this websocket in the onText() method below.
 * Each service request is processed in its own worker thread and its
 * response is returned back to the same web socket.
 */
@WebSocket
public class OPIServiceWebSocket {
   
   /**
    * Shared by all OPIServiceWebSocket instances; the instance fields below are per socket.
    */
   private final static Logger LOG = LogManager.getLogger(OPIServiceWebSocket.class);
   private final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

   /**
    * Keeps track of the device sessions that are in progress.
    */
   private DeviceSessionManager deviceSessionMgr;

   /**
    * Read by the ServiceRequestHandler constructor so that handler and socket share one manager.
    * Returns null until the first connect.
    */
   public DeviceSessionManager getDeviceSessionManager() {
      return deviceSessionMgr;
   }
      
   @OnWebSocketClose
   public void onClose(Session session, int statusCode, String reason) {
      LOG.info(session.getRemoteAddress().getHostString() + " closed!");
      // Pending device sessions are dropped when the client closes.
      if (deviceSessionMgr != null) {
         deviceSessionMgr.clearSessions();
      }
   }

   @OnWebSocketConnect
   public void onConnect(Session session) {
       LOG.debug(session.getRemoteAddress().getHostString() + " connect!");
       // Created once per instance. Later connects only clear pending sessions, so handlers
       // created earlier keep a valid manager.
       if (deviceSessionMgr == null) {
          deviceSessionMgr = new DeviceSessionManager();
       } else {
          deviceSessionMgr.clearSessions();
       }
   }

   @OnWebSocketMessage
   public void onText(Session session, String message) {
      String prettyJsonString = message;
      try {
         prettyJsonString = GSON.toJson(JsonParser.parseString(message));
      } catch (JsonParseException ex) {
         LOG.warn("JSON service request is invalid: " + ex.getMessage());
      }      
      
      WebSocketSession websocketSession = null;
      // Only WebSocketSession exposes the request URI that gives the service type; other sessions
      // are ignored.
      if (session instanceof WebSocketSession) {
         websocketSession = (WebSocketSession) session;
         // The service type comes from the URI. A value of 0 is rejected later by
         // ServiceRequestHandler.isValid, which replies with a failure response.
         int serviceType = GeneralUtils.toEftlinkServiceRequestType(websocketSession.getRequestURI().toString());
         String serviceTypeText = GeneralUtils.encodeServiceRequestType(serviceType);
         LOG.info("Received " + serviceTypeText + " service request from REST client:\n"+prettyJsonString);
         try {
            JettyEFTLinkServiceRequest serviceRequestData = null;
            // Device responses share this socket with service requests. They go to the session
            // manager and start no new thread.
            if (GeneralUtils.isDeviceSessionResponse(message)) {
               deviceSessionMgr.processDeviceResponse(GSON.fromJson(message, JettyEFTLinkDeviceResponse.class));
            } else {
               serviceRequestData = GSON.fromJson(message, JettyEFTLinkServiceRequest.class);
               if (serviceRequestData == null) {
                  // An empty message or a JSON null carries no request.
                  throw new JsonSyntaxException("No service request");
               }
               String eftlinkHostName = SystemPropertyReader.getInstance().getEftlinkHostName();
               // channel 1 is only started for service type 5
               ServiceRequestHandler handler = new ServiceRequestHandler(serviceType, session, serviceRequestData, eftlinkHostName,
                       GeneralUtils.getEftlinkChannel0(serviceRequestData.getWorkstationID()),
                       GeneralUtils.getEftlinkChannel1(serviceRequestData.getWorkstationID()),
                       this, serviceType == 5);
               /*
                  Process the service request in a new worker thread.
                  Whatever response it gets back from the request
                  will be sent back to the REST client and the thread
                  will be terminated.
                */
               Thread workerThread = new Thread(handler, "Service handler[" + serviceType + "]");
               // As daemon threads, unfinished handlers do not hold up JVM shutdown.
               workerThread.setDaemon(true);
               workerThread.start();
            }
         } catch (JsonSyntaxException ex) {
            LOG.error("Invalid JSON request:\n" + message);
            if (session.isOpen()) {
               try {
                  // On bad JSON the client gets a plain-text error and no handler thread is
                  // started.
                  session.getRemote().sendString("404 - Invalid JSON request");
               } catch (IOException ex1) {
                  LOG.error("error sending response" + ex1.getMessage());
               }
            }
         } 
      }
   }   
}
