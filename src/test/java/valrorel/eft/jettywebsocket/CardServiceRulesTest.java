/*
 * Checks two rules without a WebSocket or payment server. The first is how DeviceSessionManager
 * turns a client's JSON answer into the DeviceResponse it gives a waiting OPIDeviceSession, for
 * each device action. The second is that a card service response's loggable message masks personal
 * card data while the response object keeps its values. The answer helper wires a capturing
 * session into a fresh manager and feeds it one parsed answer.
 */
package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.DeviceResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkAuthorizationResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkCardServiceResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkCardValueResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkTenderResponse;
import valrorel.eft.opi.messages.OPIDeviceSession;

import org.junit.jupiter.api.Test;

/** The rules that card service answers rest on. */
class CardServiceRulesTest {

	/**
	 * One shared Gson builds both the client answers and the device requests from JSON.
	 */
	private static final Gson GSON = new Gson();

	/** The device response that DeviceSessionManager sends back for the client's answer. */
	private static DeviceResponse answer(DeviceRequest argRequest, String argOverallResult, String argInputValue) {
		// A one-element array lets the anonymous subclass hand the captured response back, since
		// it can only use effectively final locals.
		DeviceResponse[] sent = new DeviceResponse[1];
		// The overrides capture the response instead of sending it, so the test reads exactly what
		// the manager produced.
		OPIDeviceSession session = new OPIDeviceSession("12", argRequest, "localhost", 0) {
			@Override
			public void setDeviceResponse(DeviceResponse argResponse) {
				sent[0] = argResponse;
			}

			@Override
			public void sendResponse() {
			}
		};
		DeviceSessionManager manager = new DeviceSessionManager();
		// The session must be stored before the answer arrives, because the answer below names it
		// only by its RequestID.
		manager.storeDeviceSession(session);
		// The input value is pasted inside the InputValue braces, so "\"InBoolean\":true" gives
		// {"InBoolean":true} and an empty string gives an empty InputValue object.
		manager.processDeviceResponse(GSON.fromJson("{\"RequestID\":\"" + session.getRequestID() + "\",\"OverallResult\":\""
				+ argOverallResult + "\",\"Input\":{\"InputValue\":{" + argInputValue + "}}}", JettyEFTLinkDeviceResponse.class));
		// Stays null if the manager never set a response on the session.
		return sent[0];
	}

	/**
	 * Gson fills fields that DeviceRequest has no setter for, such as eventType, which the action
	 * 50 cases need.
	 */
	private static DeviceRequest request(String argJson) {
		return GSON.fromJson(argJson, DeviceRequest.class);
	}

	@Test
	void deviceResponseRulesPerAction() {
		// For action 2, success follows the overall result and a true InBoolean becomes operator
		// input "Y".
		DeviceResponse response = answer(new DeviceRequest(2, "Any key"), "Success", "\"InBoolean\":true");
		assertTrue(response.isSuccessful());
		assertEquals("Y", response.getOperatorInput());
		assertFalse(answer(new DeviceRequest(2, "Any key"), "Failure", "\"InBoolean\":true").isSuccessful());

		// a confirmation succeeds whatever the overall result; the answer is in the operator input
		response = answer(new DeviceRequest(3, "Pay?"), "Failure", "\"InBoolean\":false");
		assertTrue(response.isSuccessful());
		assertEquals("N", response.getOperatorInput());

		// Actions 4 to 6 share one rule: the InNumber text is passed on unchanged as operator
		// input, and success follows the overall result.
		for (int action = 4; action <= 6; action++) {
			response = answer(new DeviceRequest(action, "Menu"), "Success", "\"InNumber\":\"2\"");
			assertTrue(response.isSuccessful());
			assertEquals("2", response.getOperatorInput());
			assertFalse(answer(new DeviceRequest(action, "Menu"), "Failure", "\"InNumber\":\"2\"").isSuccessful());
		}

		// For action 50, the event type decides: CardInserted succeeds and CardRemoved fails, both
		// with overall Success.
		assertTrue(answer(request("{\"action\":50,\"eventType\":\"CardInserted\"}"), "Success", "").isSuccessful());
		assertFalse(answer(request("{\"action\":50,\"eventType\":\"CardRemoved\"}"), "Success", "").isSuccessful());

		// The request is kept in a variable because action 60 writes its result onto the request
		// itself: it succeeds even on Failure and sets the authority level to "Manager".
		DeviceRequest authority = new DeviceRequest(60, "Authority");
		assertTrue(answer(authority, "Failure", "").isSuccessful());
		assertEquals("Manager", authority.getAuthorityLevel());

		// An action with no rule fails even when the overall result and input say yes.
		assertFalse(answer(new DeviceRequest(99, "Unknown"), "Success", "\"InBoolean\":true").isSuccessful());
	}

	@Test
	void loggableMessageMasksPersonalCardData() {
		JettyEFTLinkCardServiceResponse response = new JettyEFTLinkCardServiceResponse();
		JettyEFTLinkCardValueResponse card = new JettyEFTLinkCardValueResponse();
		card.setCardPAN("4111111111111111");
		card.setCardHolderName("Jane Doe");
		card.setCardHolderEmail("jane@example.org");
		card.setCustomerId("C42");
		card.setSecurityCode("123");
		card.setTrack2("4111111111111111=2812");
		// An empty Track1 is expected to be left out of the logged JSON rather than masked.
		card.setTrack1("");
		response.setCardValue(card);
		response.setTender(new JettyEFTLinkTenderResponse());
		response.getTender().setAuthorization(new JettyEFTLinkAuthorizationResponse());
		response.getTender().getAuthorization().setCardPAN("4111111111111111");
		response.getTender().getAuthorization().setApprovalCode("000001");
		response.setOverallResult("Success");

		// The loggable message is parsed back into JSON so that each field can be checked on its
		// own.
		JsonObject logged = JsonParser.parseString(response.getLoggableMessage()).getAsJsonObject();
		JsonObject loggedCard = logged.getAsJsonObject("CardValue");
		// Masking puts one '#' per character, so the eight-character name gives eight '#', the
		// sixteen-character email sixteen, and the 21-character Track2 (16 digits, '=', 4 digits)
		// 21.
		assertEquals("########", loggedCard.get("CardHolderName").getAsString());
		assertEquals("################", loggedCard.get("CardHolderEmail").getAsString());
		assertEquals("###", loggedCard.get("CustomerId").getAsString());
		assertEquals("###", loggedCard.get("SecurityCode").getAsString());
		assertEquals("#####################", loggedCard.get("Track2").getAsString());
		assertFalse(loggedCard.has("Track1"));
		// The PAN is fully masked in the log, both on the card and on the authorization, unlike
		// the client reply, which keeps the last four digits.
		assertEquals("################", loggedCard.get("CardPAN").getAsString());
		JsonObject loggedAuthorization = logged.getAsJsonObject("Tender").getAsJsonObject("Authorization");
		assertEquals("################", loggedAuthorization.get("CardPAN").getAsString());
		// Values that are not personal, such as the approval code and the overall result, are
		// logged unchanged.
		assertEquals("000001", loggedAuthorization.get("ApprovalCode").getAsString());
		assertEquals("Success", logged.get("OverallResult").getAsString());
		// the response itself, sent to the client, keeps its values
		assertEquals("Jane Doe", card.getCardHolderName());
		assertEquals("4111111111111111", card.getCardPAN());
		assertEquals("4111111111111111", response.getTender().getAuthorization().getCardPAN());
		// A response without a card value yields no CardValue key at all, not an empty object.
		assertFalse(new JettyEFTLinkCardServiceResponse().getLoggableMessage().contains("CardValue"));
	}
}
