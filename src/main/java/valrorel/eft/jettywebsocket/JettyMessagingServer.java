/*
 * Builds the process's single Jetty server when the class is loaded. setup() creates a Server,
 * lets configureJetty() replace it with one built from jetty.xml, mounts the servlets on fixed
 * paths and registers a JVM shutdown hook that calls stop(). run() then starts the server and
 * waits on join(), so it blocks its thread until the server stops. The EFTLink root session is
 * only held here, set and read through the accessors.
 */
package valrorel.eft.jettywebsocket;

import java.io.File;

import valrorel.eft.common.log.EPSLogger;
import valrorel.eft.jettywebsocket.servlet.OPICardServiceServlet;
import valrorel.eft.jettywebsocket.servlet.OPIDeviceServiceServlet;
import valrorel.eft.jettywebsocket.servlet.OPIServiceServlet;
import valrorel.eft.jettywebsocket.servlet.SaleNotificationServlet;
import valrorel.eft.opi.messages.OPISession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;

public class JettyMessagingServer implements Runnable{
	private static final EPSLogger LOG = EPSLogger.getEPSLogger(JettyMessagingServer.class);
	/**
	 * Created eagerly, so setup() and the jetty.xml read happen when the class is first loaded.
	 */
	private static JettyMessagingServer INSTANCE = new JettyMessagingServer();
	private Server jettyServer;
	private OPISession eftlinkRootSession;
	
	public static JettyMessagingServer getInstance() {
		return INSTANCE;
	}
	
	private JettyMessagingServer() {
		setup();
	}
	
	public OPISession getEftlinkRootSession() {
		return this.eftlinkRootSession;
	}

	@Override
	public void run() {
		try {
			jettyServer.start();
			// join() returns only once the server has stopped. The finally block then calls stop()
			// again, which also covers a failed start.
			jettyServer.join();
		} catch (Exception ex) {
            LOG.error("Error starting Jetty: " + ex.getMessage() );
		} finally {
			if(jettyServer != null) {
				try {
					LOG.info("Stopping Jetty");
					jettyServer.stop();
				} catch(Exception e) {
		            LOG.error("Error stopping Jetty" + e.getMessage() );
				}
			}
		}
		LOG.debug("Jetty server exited");
	}
	
	public void setEftlinkRootSession(OPISession argEftlinkRootSession) {
		this.eftlinkRootSession = argEftlinkRootSession;
	}

	public void stop() {
		if(jettyServer!=null) {
			try {
				jettyServer.stop();
			} catch (Exception ex) {
	            LOG.error("Error shutting down Jetty" + ex.getMessage() );
			}
		}
	}
	
	private void configureJetty(){
		// The file path is relative to the working directory. If reading or configuring the file
		// fails, the error is logged and the plain Server created by setup() stays in place.
		try(Resource jettyResource = Resource.newResource( new File("jetty.xml") );) {
			XmlConfiguration configuration = new XmlConfiguration( jettyResource );
			this.jettyServer = (Server) configuration.configure();
		}catch(Exception e){
			LOG.error("Error setting up Jetty" + e.getMessage() );
		}
	}
	
	private void setup() {
		LOG.info("JettyMessagingServer setup start");
        jettyServer = new Server();
        configureJetty();
        
        // SESSIONS turns on HTTP session support for this context. The setHandler call below
        // replaces any handler the XML configured.
        ServletContextHandler handler = new ServletContextHandler( ServletContextHandler.SESSIONS );
		handler.setContextPath("/");
		handler.addServlet(OPIServiceServlet.class, "/login");
		handler.addServlet(OPIServiceServlet.class, "/logoff");
		handler.addServlet(OPIServiceServlet.class, "/administration");
		handler.addServlet(SaleNotificationServlet.class, "/salenotification");
		handler.addServlet(OPICardServiceServlet.class, "/payment");
		handler.addServlet(OPICardServiceServlet.class, "/refund");
		handler.addServlet(OPICardServiceServlet.class, "/reversal");
		handler.addServlet(OPICardServiceServlet.class, "/card_swipe");
		handler.addServlet(OPICardServiceServlet.class, "/card_activate");
		handler.addServlet(OPICardServiceServlet.class, "/card_activate_reversal");
		handler.addServlet(OPICardServiceServlet.class, "/card_stop");
		handler.addServlet(OPICardServiceServlet.class, "/card_stop_reversal");
		handler.addServlet(OPICardServiceServlet.class, "/svc_add");
		handler.addServlet(OPICardServiceServlet.class, "/svc_add_reversal");
		handler.addServlet(OPICardServiceServlet.class, "/svc_deduct");
		handler.addServlet(OPICardServiceServlet.class, "/svc_deduct_reversal");
		handler.addServlet(OPICardServiceServlet.class, "/svc_balance");
		handler.addServlet(OPIDeviceServiceServlet.class, "/device");
		jettyServer.setHandler(handler);

        //Add shutdown hook for termination of processes.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {shutdownHook();}
        });
        LOG.info("JettyMessagingServer setup complete");
	}

	private void shutdownHook() {
		LOG.info("Shutting down Jetty server");
		stop();
	}
}
