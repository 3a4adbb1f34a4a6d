/*
 * Entry point that calls Version.WriteCoreVersion, then runs the singleton messaging server on its
 * own named thread.
 */
package valrorel.eft.jettywebsocket;

public class JettyMessagingServerStarter {
	public static void main(String argArgs[]) {
		Version.WriteCoreVersion();
		JettyMessagingServer server = JettyMessagingServer.getInstance();
		Thread mainThread = new Thread(server, "Eftlink WebSocket Main Thread"); 
		mainThread.start();
	}
}
