/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ServerSocketFactory;

import valrorel.eft.common.log.EPSLogger;

/**
 * Listens on host:port (channel 1) for the payment server's device and data requests and hands
 * each one, as an OPIDeviceSession or OPIDataSession, to its listener.
 */
public class OPIMessageServer {

	private static final EPSLogger LOG = EPSLogger.getEPSLogger(OPIMessageServer.class);
	/** Ports that listen with TLS, and the factory for each. */
	private static final Map<Integer, ServerSocketFactory> TLS_PORTS = new ConcurrentHashMap<>();
	private final String host;
	private final int port;
	private final OPIMessageListener listener;
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
	private volatile ServerSocket serverSocket;

	public OPIMessageServer(String argHost, int argPort, OPIMessageListener argListener) {
		host = argHost;
		port = argPort;
		listener = argListener;
	}

	/** From now on, a server on this port listens with TLS. */
	public static void registerTLSPort(int argPort, ServerSocketFactory argFactory) {
		TLS_PORTS.put(argPort, argFactory);
	}

	/**
	 * Listens before it returns; connections are served on threads of their own. While the port is
	 * still held, for example by the server of the request before, it tries again for up to two
	 * seconds.
	 */
	public void start() {
		for (int attempt = 1; serverSocket == null; attempt++) {
			try {
				ServerSocket socket = TLS_PORTS.getOrDefault(port, ServerSocketFactory.getDefault()).createServerSocket();
				socket.setReuseAddress(true);
				try {
					socket.bind(new InetSocketAddress(host, port));
				} catch (BindException ex) {
					socket.close();
					if (attempt == 40) {
						throw ex;
					}
					Thread.sleep(50);
					continue;
				}
				serverSocket = socket;
				startThread(() -> accept(socket), "OPIMessageServer " + port);
			} catch (IOException | InterruptedException ex) {
				LOG.error("Could not listen on " + host + ":" + port + " - " + ex.getMessage());
				return;
			}
		}
	}

	/** Closes the listening socket and every connection it accepted. */
	public void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			for (Socket connection : connections) {
				connection.close();
			}
		} catch (IOException ex) {
			LOG.warn("Error stopping the server on port " + port + " - " + ex.getMessage());
		}
	}

	private void accept(ServerSocket argServerSocket) {
		while (!argServerSocket.isClosed()) {
			try {
				Socket connection = argServerSocket.accept();
				connections.add(connection);
				startThread(() -> serve(connection), "OPIMessageServer " + port + " connection");
			} catch (IOException ex) {
				LOG.debug("Server on port " + port + " stopped accepting: " + ex.getMessage());
			}
		}
	}

	private void serve(Socket argConnection) {
		listener.connected(argConnection);
		try (OPILink link = new OPILink(argConnection)) {
			OPIMessage message;
			while ((message = link.receive()) != null) {
				if (OPIMessage.DEVICE_REQUEST.equals(message.Type)) {
					listener.messageReceived(new OPIDeviceSession(message, link));
				} else if (OPIMessage.DATA_REQUEST.equals(message.Type)) {
					listener.messageReceived(new OPIDataSession(message, link));
				} else {
					LOG.warn("Unexpected message on port " + port + ": " + message.Type);
				}
			}
		} catch (IOException ex) {
			LOG.debug("Connection on port " + port + " ended: " + ex.getMessage());
		} finally {
			connections.remove(argConnection);
			listener.disconnected(argConnection);
		}
	}

	private static void startThread(Runnable argTask, String argName) {
		Thread thread = new Thread(argTask, argName);
		thread.setDaemon(true);
		thread.start();
	}
}
