/*
 * Sends pinpad output and input requests through the /device endpoint and checks the replies and
 * what PaymentServerStandIn prints to the shared DISPLAY buffer. The input answers come from the
 * yes answer and the input 4 value that TestSupport gives the shared payment server. Other tests
 * cover a closed channel 0 port and requests that are rejected before reaching the payment server.
 */
package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/** Pinpad device requests through the service and the stand-in payment server's pinpad. */
class DeviceEndpointTest {

	/**
	 * Unlike TestSupport.POS, this has no POSdata.
	 */
	private static final String POS = "\"ApplicationSender\":\"POS\",\"WorkstationID\":\"12\"";
	/**
	 * It ends inside an open string, so callers append the text, a closing quote and the closing
	 * brace of Output.
	 */
	private static final String PINPAD_TEXT = ",\"Output\":{\"OutDeviceTarget\":\"PinPad\",\"TextLine\":\"";

	/**
	 * argCommand is pasted in as raw JSON, so it must be a complete object.
	 */
	private static String input(String argTarget, String argCommand) {
		return "{\"RequestType\":\"Input\"," + POS + PINPAD_TEXT + "Customer\"},\"Input\":{\"InDeviceTarget\":\"" + argTarget
				+ "\",\"Command\":" + argCommand + "}}";
	}

	@Test
	void outputIsShownOnThePinpad() throws Exception {
		TestSupport.Client client = TestSupport.connect("/device");
		client.send("{\"RequestType\":\"Output\"," + POS + PINPAD_TEXT + "Welcome\"}}");
		JsonObject reply = client.next();
		assertEquals("Success", reply.get("OverallResult").getAsString());
		assertTrue(reply.get("Success").getAsBoolean());
		assertEquals("Success", reply.getAsJsonObject("Output").get("OutResult").getAsString());
		// DISPLAY is shared by every test, so the check looks for the line anywhere rather than
		// comparing the whole text.
		assertTrue(TestSupport.DISPLAY.toString().contains("Pinpad: Welcome"));
	}

	@Test
	void inputIsAnsweredByTheCustomer() throws Exception {
		TestSupport.Client client = TestSupport.connect("/device");
		client.send(input("PinPad", "{\"Command\":\"GetConfirmation\"}"));
		JsonObject value = client.next().getAsJsonObject("Input").getAsJsonObject("InputValue");
		// TestSupport's payment server answers every confirmation with yes.
		assertTrue(value.get("InBoolean").getAsBoolean());

		client = TestSupport.connect("/device");
		client.send(input("PinPad", "{\"Command\":\"GetPinpadInput\",\"Id\":\"PHONE\"}"));
		value = client.next().getAsJsonObject("Input").getAsJsonObject("InputValue");
		// The phone number is the value TestSupport gives for pinpad input 4, and the Id is echoed
		// back.
		assertEquals("0612345678", value.get("InString").getAsString());
		assertEquals("PHONE", value.get("Id").getAsString());
	}

	@Test
	void requestFailsWithoutPaymentServer() throws Throwable {
		int closedPort;
		// Opening and closing a socket yields a port with no listener behind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		TestSupport.withChannel0(closedPort, () -> {
			TestSupport.Client client = TestSupport.connect("/device");
			client.send("{\"RequestType\":\"Output\"," + POS + PINPAD_TEXT + "Welcome\"}}");
			assertEquals("Failure", client.next().get("OverallResult").getAsString());
		});
	}

	@Test
	void invalidRequestsFail() throws Exception {
		TestSupport.Client client = TestSupport.connect("/device");
		// A cashier keyboard target is rejected on the /device endpoint.
		client.send(input("CashierKeyboard", "{\"Command\":\"GetConfirmation\"}"));
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
		client = TestSupport.connect("/device");
		// A pinpad input Id other than PHONE, here DONATION, is expected to fail.
		client.send(input("PinPad", "{\"Command\":\"GetPinpadInput\",\"Id\":\"DONATION\"}"));
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
		client = TestSupport.connect("/device");
		client.send("not json");
		// Text that is not JSON gets a plain text answer rather than JSON, so nextText is used.
		assertEquals("404 - Invalid JSON request", client.nextText());
	}
}
