/*
 * Tests login, logoff and administration end to end. Login and logoff use separate connections, so
 * the test relies on the service keeping login state per workstation between connections.
 * Administration first sends a GetMenu device request, and the client's numbered answer decides
 * the result.
 */
package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valrorel.eft.jettywebsocket.TestSupport.POS;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

/** Login, logoff and administration through the service and the stand-in payment server. */
class ServiceEndpointsTest {

	@Test
	void loginWithoutWorkstationFails() throws Exception {
		TestSupport.Client client = TestSupport.connect("/login");
		// There is no WorkstationID, so the login fails.
		client.send("{\"ApplicationSender\":\"POS\",\"POSdata\":{}}");
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
	}

	@Test
	void logoffNeedsLogin() throws Exception {
		TestSupport.Client login = TestSupport.connect("/login");
		login.send("{" + POS + ",\"RequestID\":\"1\"}");
		JsonObject reply = login.next();
		assertEquals("Success", reply.get("OverallResult").getAsString());
		assertEquals("12", reply.get("WorkstationID").getAsString());
		// The RequestID sent with the login comes back in the reply.
		assertTrue(reply.has("RequestID"));
		TestSupport.Client logoff = TestSupport.connect("/logoff");
		// The logoff for workstation 12 succeeds on a new connection because of the login just
		// made.
		logoff.send("{" + POS + "}");
		assertEquals("Success", logoff.next().get("OverallResult").getAsString());

		logoff = TestSupport.connect("/logoff");
		// Workstation 77 never logged in, so its logoff fails.
		logoff.send("{\"ApplicationSender\":\"POS\",\"WorkstationID\":\"77\",\"POSdata\":{}}");
		assertEquals("Failure", logoff.next().get("OverallResult").getAsString());
	}

	@Test
	void administrationAsksForAFunction() throws Exception {
		TestSupport.Client client = TestSupport.connect("/administration");
		client.send("{" + POS + "}");
		JsonObject menu = client.next();
		assertEquals("GetMenu", menu.getAsJsonObject("Input").getAsJsonObject("Command").get("Command").getAsString());
		// The menu text lists the functions; answering 1 selects Reconciliation and succeeds.
		assertTrue(menu.getAsJsonObject("Output").get("TextLine").getAsString().contains("1 Reconciliation"));
		client.answer(menu, "\"InNumber\":\"1\"");
		assertEquals("Success", client.next().get("OverallResult").getAsString());

		client = TestSupport.connect("/administration");
		client.send("{" + POS + "}");
		// 9 is not a menu entry, so the administration fails.
		client.answer(client.next(), "\"InNumber\":\"9\"");
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
	}
}
