/*
 * Drives card service endpoints end to end over WebSocket against the service and
 * PaymentServerStandIn that TestSupport starts once. A service that needs the cashier first sends
 * the client a device request (RequestType Input, GetConfirmation). The final reply comes only
 * after TestSupport.Client.answer returns that request's RequestID. The gift card test relies on
 * the payment server keeping a balance per PAN across separate connections. The last test swaps
 * channel 0 for a local socket that scripts one reply.
 */
package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valrorel.eft.jettywebsocket.TestSupport.POS;
import static valrorel.eft.jettywebsocket.TestSupport.amount;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;

import valrorel.eft.interfaces.EPSResult;
import valrorel.eft.opi.messages.OPILink;
import valrorel.eft.opi.messages.OPIMessage;

import org.junit.jupiter.api.Test;

/** Card service endpoints through the service and the stand-in payment server. */
class CardServiceTest {

	@Test
	void paymentIsConfirmedByTheCashierAndDeclinedOtherwise() throws Exception {
		// Each connect opens a new WebSocket; the first call in the test run also starts the
		// service and the payment server.
		TestSupport.Client client = TestSupport.connect("/payment");
		client.send("{" + POS + amount("12.50") + "}");
		// The first message is not the payment result but the cashier's confirmation question
		// relayed to the client.
		JsonObject deviceRequest = client.next();
		assertEquals("Input", deviceRequest.get("RequestType").getAsString());
		assertEquals("GetConfirmation", deviceRequest.getAsJsonObject("Input").getAsJsonObject("Command").get("Command").getAsString());
		// The answer carries this request's RequestID, which is how the service matches it to the
		// waiting payment.
		client.answer(deviceRequest, "\"InBoolean\":true");
		JsonObject reply = client.next();
		assertEquals("Success", reply.get("OverallResult").getAsString());
		JsonObject tender = reply.getAsJsonObject("Tender");
		assertEquals("12.50", tender.getAsJsonObject("TotalAmount").get("text").getAsString());
		assertEquals("EUR", tender.getAsJsonObject("TotalAmount").get("Currency").getAsString());
		assertFalse(tender.getAsJsonObject("Authorization").get("ApprovalCode").getAsString().isEmpty());
		// The client reply masks the PAN with '*' and keeps the last four digits, while CardBin
		// carries the first six.
		assertEquals("************1111", reply.getAsJsonObject("CardValue").get("CardPAN").getAsString());
		assertEquals("411111", reply.getAsJsonObject("CardValue").get("CardBin").getAsString());

		client = TestSupport.connect("/payment");
		client.send("{" + POS + amount("12.50") + "}");
		// Answering no to the confirmation declines the payment.
		client.answer(client.next(), "\"InBoolean\":false");
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
	}

	@Test
	void giftCardKeepsItsBalance() throws Exception {
		// The same PAN in all three requests ties them to one stored balance.
		String card = ",\"CardValue\":{\"CardPAN\":\"6000000000000042\"}";
		TestSupport.Client activate = TestSupport.connect("/card_activate");
		assertEquals("20.00", activate.confirmed("{" + POS + amount("20.00") + card + "}").get("Balance").getAsString());
		TestSupport.Client deduct = TestSupport.connect("/svc_deduct");
		// Deducting 5.00 from the activated 20.00 leaves 15.00.
		assertEquals("15.00", deduct.confirmed("{" + POS + amount("5.00") + card + "}").get("Balance").getAsString());
		TestSupport.Client balance = TestSupport.connect("/svc_balance");
		JsonObject reply = balance.confirmed("{" + POS + card + "}");
		assertEquals("Success", reply.get("OverallResult").getAsString());
		assertEquals("15.00", reply.get("Balance").getAsString());
		// The PAN comes in the request rather than from a card read, and the entry mode is
		// expected to be MANUAL.
		assertEquals("MANUAL", reply.getAsJsonObject("CardValue").get("EntryMode").getAsString());

		// 15.01 is one cent more than the 15.00 balance, so the deduction fails and the balance
		// stays as it was.
		reply = TestSupport.connect("/svc_deduct").confirmed("{" + POS + amount("15.01") + card + "}");
		assertEquals("Failure", reply.get("OverallResult").getAsString());
		assertEquals("15.00", reply.get("Balance").getAsString());
	}

	@Test
	void cardSwipeIsAnsweredByTheServiceItself() throws Exception {
		// Card swipe needs no cashier answer, so the first message is already the reply, with
		// entry mode ICC.
		TestSupport.Client client = TestSupport.connect("/card_swipe");
		client.send("{" + POS + "}");
		JsonObject reply = client.next();
		assertEquals("Success", reply.get("OverallResult").getAsString());
		assertEquals("************1111", reply.getAsJsonObject("CardValue").get("CardPAN").getAsString());
		assertEquals("ICC", reply.getAsJsonObject("CardValue").get("EntryMode").getAsString());
	}

	@Test
	void abortEndsTheWaitingPayment() throws Exception {
		TestSupport.Client client = TestSupport.connect("/payment");
		client.send("{" + POS + amount("7.00") + "}");
		// The confirmation request is read and left unanswered, so the payment is still waiting
		// when the abort arrives.
		client.next();
		// The abort goes over the same connection and ends the waiting payment with Failure.
		client.send("{\"Abort\":true," + POS + "}");
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
	}

	@Test
	void paymentWithoutAValidAmountFailsAtOnce() throws Exception {
		TestSupport.Client client = TestSupport.connect("/payment");
		// Without TotalAmount the reply is Failure, sent at once with no device request first, and
		// it still carries ApplicationSender.
		client.send("{" + POS + "}");
		JsonObject reply = client.next();
		assertEquals("Failure", reply.get("OverallResult").getAsString());
		assertTrue(reply.has("ApplicationSender"));

		client = TestSupport.connect("/payment");
		// An amount that is not a number fails the same way.
		client.send("{" + POS + amount("twelve") + "}");
		assertEquals("Failure", client.next().get("OverallResult").getAsString());
	}

	@Test
	void dccTenderWithoutRegularTenderGivesTheTotal() throws Throwable {
		// Port 0 lets the system pick a free port; this socket then takes the place of channel 0
		// for the test.
		try (ServerSocket paymentServer = new ServerSocket(0)) {
			// The thread answers exactly one OPI request and then closes the link.
			Thread answer = new Thread(() -> {
				try (OPILink link = new OPILink(paymentServer.accept())) {
					OPIMessage request = link.receive();
					OPIMessage response = new OPIMessage(OPIMessage.RESPONSE, request.RequestID, request.WorkstationID);
					// The scripted result carries a DCC tender of 13.75 USD and no regular tender.
					response.Result = new Gson().fromJson("{\"successful\":true,\"dccTender\":{\"value\":13.75,\"currency\":\"USD\"}}", EPSResult.class);
					link.send(response);
				} catch (IOException ex) {
					// the test fails on the missing reply
				}
			});
			answer.start();
			// withChannel0 points the service at the scripted socket only while the lambda runs
			// and then restores the setting.
			TestSupport.withChannel0(paymentServer.getLocalPort(), () -> {
				TestSupport.Client client = TestSupport.connect("/payment");
				client.send("{" + POS + amount("12.50") + "}");
				// The total is expected from the DCC tender, USD 13.75, not the requested EUR
				// 12.50.
				JsonObject total = client.next().getAsJsonObject("Tender").getAsJsonObject("TotalAmount");
				assertEquals("USD", total.get("Currency").getAsString());
				assertEquals("13.75", total.get("text").getAsString());
			});
		}
	}
}
