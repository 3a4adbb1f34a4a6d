package valrorel.eft.jettywebsocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.Socket;

import valrorel.eft.interfaces.DataResponse;
import valrorel.eft.jettywebsocket.data.JettyData;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceRequest;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;
import valrorel.eft.opi.messages.OPIDataSession;
import valrorel.eft.opi.messages.OPIDeviceSession;
import valrorel.eft.opi.messages.OPIMessageListener;
import valrorel.eft.opi.messages.OPIMessageServer;
import valrorel.eft.opi.messages.OPISession;
import valrorel.eft.tls.TLSSocketManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;

/**
 * Base for a handler serving one web socket request against EFTLink. The request goes out on
 * channel 0. Channel 1 is a server this handler opens to receive device requests from EFTLink,
 * which it relays to the web socket client.
 */
public abstract class AbstractRequestHandler implements Runnable, OPIMessageListener {

    private static final Logger LOG = LogManager.getLogger(AbstractRequestHandler.class);
    private final Session session;
    private final String eftlinkHost;
    private final int eftlinkChannel0;
    /**
     * Volatile so a start or stop on one thread is seen by the next check on another thread. It is
     * null whenever channel 1 is not running.
     */
    private volatile OPIMessageServer deviceAccessMessageServer;
    /**
     * Holds the most recent device session received on channel 1; each new device request
     * overwrites it.
     */
    private OPIDeviceSession deviceSession = null;
    /**
     * The constructor overwrites this from the system properties, so the initial value is never
     * used after construction.
     */
    private boolean tlsEnabled = true;
    private final int eftlinkChannel1;
    private final DeviceSessionManager deviceSessionManager;
    /**
     * Pretty printing applies to every JSON string built with this instance, including text sent
     * to the client, not only log output.
     */
    private final Gson GSON = new GsonBuilder().setPrettyPrinting().create();


    public AbstractRequestHandler(Session argSession, String argEftlinkHost, int argEftlinkChannel0, int argEftlinkChannel1, DeviceSessionManager argDeviceSessionMgr) {
        session = argSession;
        eftlinkHost = argEftlinkHost;
        eftlinkChannel0 = argEftlinkChannel0;
        eftlinkChannel1 = argEftlinkChannel1;
        deviceSessionManager = argDeviceSessionMgr;
        // Read once per handler, so a property change affects only handlers created afterwards.
        tlsEnabled = SystemPropertyReader.getInstance().isTlsEnabled();

    }


    /**
     * No action is taken when a channel 1 peer connects or disconnects; only messages are handled.
     */
    @Override
    public void connected(Socket argClientSocket) {
    }

    @Override
    public void disconnected(Socket argClientSocket) {
    }
    

    public int getEftlinkChannel0() {
        return eftlinkChannel0;
    }

    public String getEftlinkHost() {
        return eftlinkHost;
    }

    public Gson getGSON() {
        return GSON;
    }

    public Session getSession() {
        return session;
    }

    public abstract boolean isValid();

    /**
     * Processes new incoming OPI messages received from EFTLink.
     * This is the entry point for messages received on channel 1.
     * Request to POS device devices through EFTLink are forwarded to the REST
     * client via the Web Socket session.
     * @param argSession New OPI message received.
     */
    @Override
    public void messageReceived(OPISession argSession) {
        JettyEFTLinkDeviceRequest msg = null;
        if (argSession instanceof OPIDeviceSession) {
            deviceSession = (OPIDeviceSession) argSession;
            msg = GeneralUtils.toJettyEFTLinkDeviceRequest(deviceSession);
            LOG.debug("Received device request from EFTLink");
            // Stored before forwarding, so the device session is kept even when the web socket is
            // closed or the send fails.
            deviceSessionManager.storeDeviceSession(deviceSession);

            // Send the device request to the REST client
            try {
                // A device request arriving after the web socket closed is dropped with a warning,
                // not queued.
                if (getSession().isOpen()) {
                    String deviceRequestToRESTClient = getGSON().toJson(msg, JettyEFTLinkDeviceRequest.class);
                    LOG.info("Sending device request to REST client:\n" + deviceRequestToRESTClient);
                    // Sends on one session are serialised: the reply may follow at once.
                    synchronized (getSession()) {
                        getSession().getRemote().sendString(deviceRequestToRESTClient);
                    }
                    LOG.debug("Device request is forwarded to the client");
                } else {
                    LOG.warn("Cannot forward device request to REST client as the web socket session is already closed");
                }
            } catch (IOException ex) {
                // Only the exception message is logged and nothing reaches the caller; the stored
                // device session stays in the manager.
                LOG.error("Error forwarding the device request from EFTLink to the REST client: " + ex.getMessage());
            }
        }
        else if (argSession instanceof OPIDataSession) {
            LOG.debug("Received OPI data session from EFTLink");
            // Data sessions are always answered here with a DataResponse built from true, without
            // involving the REST client.
            DataResponse response = new DataResponse(true);
            LOG.debug("setting Data response"+response.toString());
            ((OPIDataSession) argSession).setDataResponse(response);            
        }
        else {
            // Other session types receive no reply.
            LOG.warn("Received a non-supported device request in channel 1 from EFTLink");
        }
    }

    /**
     * Sends a response to a Web Socket request.
     * 
     * @param responseData Object containing the response.
     */
    public void sendResponse(JettyData responseData) {
        try {
            // The adapter is chosen from JettyData.class, not from the runtime class of the
            // argument.
            String response = getGSON().toJson(responseData, JettyData.class);
            String prettyJsonString = response;
            try {
                // Re-parses the serialized text so the logged and sent strings share one layout.
                // If parsing fails, the unformatted string is logged and sent unchanged.
                prettyJsonString = GSON.toJson(JsonParser.parseString(response));
            } catch (JsonParseException ex) {
                LOG.warn("JSON response message to REST client is invalid");
            }
            LOG.info("Sending JSON response to web socket client:\n" + prettyJsonString);
            // Logging happens before this check, so the response appears in the log even when it
            // is not delivered.
            if (getSession().isOpen()) {
                getSession().getRemote().sendString(prettyJsonString);
            }
            else {
                LOG.warn("Could not send the response to the client, Web socket session is closed");
            }
        } catch (JsonIOException ex) {
            // Neither failure propagates; the caller cannot tell whether the response was sent.
            LOG.error("Error converting response object to string", ex);
        } catch (IOException ex) {
            LOG.error("Error sending service response to the client", ex);
        }
    }


    /**
     * Sends a response (in JSON format) to a Web Socket request.
     * An alternative (masked) message is logged instead of the
     * original response. This can be used to log the message without exposing
     * sensitive information.
     * 
     * @param response JSON message that is sent back to the client.
     * @param loggableResponse Alternative JSON response which is logged.
     */
    public void sendResponse(String response, String loggableResponse) {
        try {
            if (getSession().isOpen()) {
                // Only loggableResponse is parsed and pretty-printed, and only for the log. The
                // response argument is sent exactly as given. Non-JSON loggable text is logged
                // unformatted.
                String prettyJsonString = loggableResponse;
                try {
                    prettyJsonString = GSON.toJson(JsonParser.parseString(loggableResponse));
                } catch (JsonParseException ex) {
                    LOG.warn("JSON response message to REST client is invalid");
                }
                LOG.info("Sending JSON response to web socket client:\n" + prettyJsonString);
                // Waits for a device request still being sent on channel 1's thread.
                synchronized (getSession()) {
                    getSession().getRemote().sendString(response);
                }
            } else {
                LOG.warn("Could not send the response to the client, Web socket session is closed");
            }
        } catch (JsonIOException ex) {
            LOG.error("Error converting response object to string: " + ex.getMessage());
        } catch (IOException ex) {
            LOG.error("Error sending service response to the client: " + ex.getMessage());
        }
    }    

    /**
     * Starts a second communication channel to handle device requests
     * from EFTLink.
     */
    protected void startChannel1() {
        // A running channel 1 server is stopped first, so a restart replaces it instead of leaving
        // it running beside the new one.
        if (deviceAccessMessageServer != null) {
            deviceAccessMessageServer.stop();
            deviceAccessMessageServer = null;
        }
        LOG.info("Starting channel 1 for device request");
        deviceAccessMessageServer = new OPIMessageServer(getEftlinkHost(), eftlinkChannel1, this);
        // TLS registration is static and keyed by the channel 1 port. It happens after
        // construction but before start().
        if (tlsEnabled) {
            OPIMessageServer.registerTLSPort(eftlinkChannel1, TLSSocketManager.getPOSServerSocketFactory());
        }
        deviceAccessMessageServer.start();
    }

    /**
     * Stops a second communication channel (started with startChannel1())
     */
    protected void stopChannel1() {
        // Does nothing when channel 1 was never started or has already been stopped.
        if (deviceAccessMessageServer != null) {
            LOG.info("Stopping channel 1 for device request");
            deviceAccessMessageServer.stop();
            deviceAccessMessageServer = null;
        }
    }

}
