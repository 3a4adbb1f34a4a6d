package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import valrorel.eft.standin.PaymentServerStandIn;

import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.junit.jupiter.api.function.Executable;
import org.eclipse.jetty.websocket.client.WebSocketClient;

/**
 * Starts, once for all tests, the service as the starter does (JettyMessagingServer with jetty.xml)
 * and a stand-in payment server on the default channels, and opens WebSocket clients on the service.
 */
final class TestSupport {

	/** What the shared stand-in shows: its pinpad, line display and receipts. */
	static final ByteArrayOutputStream DISPLAY = new ByteArrayOutputStream();
	static final String POS = "\"ApplicationSender\":\"POS\",\"WorkstationID\":\"12\",\"POSdata\":{\"TransactionNumber\":\"1001\"}";
	private static WebSocketClient client;

	private TestSupport() {
	}

	static synchronized Client connect(String argPath) throws Exception {
		if (client == null) {
			Thread service = new Thread(JettyMessagingServer.getInstance(), "Test service");
			service.setDaemon(true);
			service.start();
			// The customer answers yes and gives this phone number (pinpad input 4).
			new PaymentServerStandIn(new String[] {"--input", "4=0612345678"}, new PrintStream(DISPLAY, true)).start();
			client = new WebSocketClient();
			client.start();
			for (int i = 0; i < 100 && !listening(8080); i++) {
				Thread.sleep(100);
			}
		}
		Client socket = new Client();
		client.connect(socket, URI.create("ws://localhost:8080" + argPath)).get(10, TimeUnit.SECONDS);
		return socket;
	}

	private static boolean listening(int argPort) {
		try (Socket socket = new Socket("localhost", argPort)) {
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/** Runs the test with the payment server's channel 0 on the given port. */
	static void withChannel0(int argPort, Executable argTest) throws Throwable {
		String previous = SystemPropertyReader.getInstance().getProperty("ServerChannel0", null);
		System.setProperty("ServerChannel0", String.valueOf(argPort));
		try {
			argTest.execute();
		} finally {
			System.setProperty("ServerChannel0", previous);
		}
	}

	static String amount(String argText) {
		return ",\"TotalAmount\":{\"Currency\":\"EUR\",\"text\":\"" + argText + "\"}";
	}

	/** A WebSocket client that keeps what it receives. */
	static final class Client extends WebSocketAdapter {
		private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

		@Override
		public void onWebSocketText(String argMessage) {
			received.add(argMessage);
		}

		void send(String argMessage) throws Exception {
			getRemote().sendString(argMessage);
		}

		String nextText() throws InterruptedException {
			String message = received.poll(15, TimeUnit.SECONDS);
			assertNotNull(message, "no message from the service");
			return message;
		}

		JsonObject next() throws InterruptedException {
			return JsonParser.parseString(nextText()).getAsJsonObject();
		}

		/** Answers a device request of the payment server with the given input value. */
		void answer(JsonObject argDeviceRequest, String argInputValue) throws Exception {
			send("{\"RequestType\":\"Input\",\"RequestID\":\"" + argDeviceRequest.get("RequestID").getAsString()
					+ "\",\"OverallResult\":\"Success\",\"Input\":{\"InputValue\":{" + argInputValue + "}}}");
		}

		/** Sends a request, confirms the cashier's question with yes, and returns the reply. */
		JsonObject confirmed(String argRequest) throws Exception {
			send(argRequest);
			answer(next(), "\"InBoolean\":true");
			return next();
		}
	}
}
