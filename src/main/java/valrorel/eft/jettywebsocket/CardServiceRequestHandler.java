/*
 * Turns one card service request from a web socket client into an EFTLink card service exchange
 * and answers the client with JSON. `run` first checks the request with `isValid`, then builds an
 * `EPSRequest` and an `OPICardServiceSession` for channel 0. It registers that session on the card
 * service web socket, starts the inherited channel 1 listener for device requests, and blocks
 * until EFTLink replies. It then copies the `EPSResult` into a `JettyEFTLinkCardServiceResponse`.
 * Invalid input and exceptions produce a failure response instead, and the `finally` block always
 * clears the web socket's channel 0 session and stops channel 1.
 */
package valrorel.eft.jettywebsocket;

import java.math.BigDecimal;
import java.util.Date;

import valrorel.eft.common.Utils;
import valrorel.eft.interfaces.EPSCard;
import valrorel.eft.interfaces.EPSOriginalTransaction;
import valrorel.eft.interfaces.EPSRequest;
import valrorel.eft.interfaces.EPSResult;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkAuthorizationResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkCardServiceRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkCardServiceResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkCardValueResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkICCResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkTenderResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkTerminalResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkTotalAmount;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;
import valrorel.eft.opi.messages.OPICardServiceSession;
import valrorel.eft.opi.messages.OPIParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;

/**
 * Data and logic to handle a card service request from the REST client.
 *
 */
public class CardServiceRequestHandler extends AbstractRequestHandler {


    private static final Logger LOG = LogManager.getLogger(CardServiceRequestHandler.class);
    /**
     * Assigned only inside `run`, so it is null before `run` builds the session. It is not cleared
     * afterwards; only the web socket's reference is reset in the `finally` block.
     */
    private OPICardServiceSession cardServiceSession;
    /**
     * Receives this handler's session through `setCurrentChannel0Session` while `run` is in
     * progress, and null again once `run` ends.
     */
    private final OPICardServiceWebSocket cardServiceWebSocket;
    /**
     * May be null; `isValid` and `sendFailureResponse` both guard against that.
     */
    private final JettyEFTLinkCardServiceRequest cardServiceRequest;
    /**
     * Copied into the `EPSRequest` and echoed back as the response's request type. Actions 17 and
     * 9 are the only ones that need no total amount.
     */
    private final int action;

    /**
     * The TLS flag and the channel 1 port are handled by the superclass, which uses them when
     * `startChannel1` runs.
     */
    public CardServiceRequestHandler(Session argSession, JettyEFTLinkCardServiceRequest argCardRequestData, String argEftlinkHost, int argEftlinkChannel0, int argEftlinkChannel1, OPICardServiceWebSocket argCardServiceWebSocket, DeviceSessionManager argDeviceSessionManager, int argAction) {
        super(argSession, argEftlinkHost, argEftlinkChannel0, argEftlinkChannel1, argDeviceSessionManager);
        cardServiceWebSocket = argCardServiceWebSocket;
        cardServiceRequest = argCardRequestData;
        action = argAction;
    }

    /**
     * Returns null until `run` has created the session.
     */
    public OPICardServiceSession getCardServiceSession() {
        return cardServiceSession;
    }

    @Override
    public boolean isValid() {
        // A null request or missing POS data is always invalid. Actions 17 and 9 are accepted
        // without an amount. Every other action needs a total amount with non-empty text and
        // currency. For example, text "10.00" with an empty currency returns false.
        if (cardServiceRequest == null) {
            return false;
        }
        else if (cardServiceRequest.getPOSdata() == null) {
            return false;
        }
        else if ((action == 17) || (action == 9)) {
            return true;
        }
        if (cardServiceRequest.getTotalAmount() == null) {
            return false;
        }
        else if (Utils.isNullOrEmpty(cardServiceRequest.getTotalAmount().getText()) || Utils.isNullOrEmpty(cardServiceRequest.getTotalAmount().getCurrency()))  {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Handles the card service request from the REST client.
     */
    @Override
    public void run() {
        // The `try` covers the whole exchange, so any exception becomes a failure response. The
        // `finally` runs even after the early return for invalid data; `stopChannel1` is then
        // harmless because it checks for a running server first.
        try {
            JettyEFTLinkCardServiceResponse response = new JettyEFTLinkCardServiceResponse();
			if (!this.isValid()) {
                LOG.error("Card Service request data is invalid");
                sendFailureResponse();
                return;
            }
            String workstationId = cardServiceRequest.getWorkstationID();
            String applicationSender = cardServiceRequest.getApplicationSender();
            String storeId = cardServiceRequest.getPOSdata().getStoreID();
            String requestSubType = cardServiceRequest.getRequestSubType();
            EPSRequest epsRequest = new EPSRequest();
            epsRequest.setAction(action);
            // The amount is read only for the actions for which `isValid` guaranteed that text and
            // currency are present.
            if ((action != 17) && (action != 9)) {
	            // Text such as "12.50" becomes a BigDecimal of 12.50 with scale 2. Non-numeric
	            // text throws here, and the outer catch answers with a failure.
	            epsRequest.setValue(new BigDecimal(cardServiceRequest.getTotalAmount().getText()));
	            epsRequest.setCurrency(cardServiceRequest.getTotalAmount().getCurrency());
            }
            epsRequest.setTransactionNumber(cardServiceRequest.getPOSdata().getTransactionNumber());
            epsRequest.setCustomerNotPresent(cardServiceRequest.isCustomerNotPresent());
            // The terminal ID of the original transaction is the current workstation ID. The
            // approval code becomes the authorisation code, and the STAN becomes the acquirer
            // transaction reference.
            if (cardServiceRequest.getOriginalTransaction() != null) {
                EPSOriginalTransaction origTrans = new EPSOriginalTransaction();
                origTrans.setTerminalID(workstationId);
                origTrans.setAuthorisationCode(cardServiceRequest.getOriginalTransaction().getApprovalCode());
                origTrans.setAcquirerTransactionReference(cardServiceRequest.getOriginalTransaction().getSTAN());
                String originalTransmissionDateTime = cardServiceRequest.getOriginalTransaction().getTimeStamp();
                if (originalTransmissionDateTime  != null) {
                    try {
                        // The deprecated `Date(String)` constructor throws
                        // `IllegalArgumentException` on text it cannot parse. The catch below then
                        // only logs the problem, and the request goes on without an acquirer
                        // timestamp.
                        Date date = new Date(originalTransmissionDateTime);
                        origTrans.setAcquirerTimestamp(date);
                    }
                    catch (Exception ex) {
                        LOG.warn("Received an invalid timestamp in the original transaction - " + originalTransmissionDateTime);
                    }
                }
                epsRequest.setOriginalTransaction(origTrans);
            }
            if (cardServiceRequest.getCardValue() != null) {
                EPSCard card = new EPSCard();
                card.setPan(cardServiceRequest.getCardValue().getCardPAN());
                card.setToken(cardServiceRequest.getCardValue().getToken());
                card.setHash(cardServiceRequest.getCardValue().getHash());
                card.setExpiryMMYY(cardServiceRequest.getCardValue().getEndDate());
                card.setVaultCardToken(cardServiceRequest.getCardValue().getVaultCardToken());
                card.setCategory(OPIParser.parseCardCategory(cardServiceRequest.getCardValue().getCardCategory()));
                epsRequest.setCard(card);
            }
            // An action qualifier is set only when a subtype is supplied, and its decoding depends
            // on the action as well as the subtype text.
            if (!Utils.isNullOrEmpty(requestSubType)) {
                epsRequest.setActionQualifier(OPICardServiceSession.decodeRequestSubType(action, requestSubType));
            }
            // The store ID picks the session constructor: the five-argument form is used only when
            // a non-empty store ID exists.
            if (Utils.isNullOrEmpty(storeId)) {
                cardServiceSession = new OPICardServiceSession(epsRequest, workstationId, this.getEftlinkHost(), this.getEftlinkChannel0());
            }
            else {
                cardServiceSession = new OPICardServiceSession(epsRequest, workstationId, this.getEftlinkHost(), this.getEftlinkChannel0(), storeId);
            }
            if (!Utils.isNullOrEmpty(cardServiceRequest.getPOSdata().getLanguageCode())) {
                cardServiceSession.setCommsLanguage(cardServiceRequest.getPOSdata().getLanguageCode());
            }

            // Register the session as the current channel 0 session of the web socket
            cardServiceWebSocket.setCurrentChannel0Session(cardServiceSession);
            // These are set on the session after it is registered on the web socket but before
            // `sendRequestGetResponse` sends anything.
            cardServiceSession.setApplicationSender(applicationSender);
            cardServiceSession.setIfsfCompliance(0);

            // Start devices communication channel
            this.startChannel1();

            // Send request to EFTLink server and wait for the response
            Object eftlinkResponse = cardServiceSession.sendRequestGetResponse();

            // Process the EFTLink response
            if (eftlinkResponse instanceof EPSResult) {
                // If EFTLink returns anything other than an `EPSResult`, this block is skipped.
                // The freshly constructed response, with none of these fields set, is still sent
                // below.
                EPSResult epsResult = (EPSResult) eftlinkResponse;
                response.setRequestID(cardServiceSession.getRequestID());
                // The request type echoed here is the numeric action as text; for example, action
                // 17 gives "17".
                response.setRequestType(""+action);
                response.setWorkstationID(workstationId);
                response.setApplicationSender(applicationSender);
                // Terminal and tender objects are created up front so that the later chained
                // setters can dereference them without null checks.
                response.setTerminal(new JettyEFTLinkTerminalResponse());
                response.setTender(new JettyEFTLinkTenderResponse());
                if (epsResult.getBalance() != null) {
                    response.setBalance(epsResult.getBalance().getValue().toString());
                }
                JettyEFTLinkTotalAmount totalAmount = null;
                // A total amount exists on the tender only when the result has a tender or a DCC
                // tender.
                if (epsResult.getTender() != null) {
                    totalAmount = new JettyEFTLinkTotalAmount();
                    // The tender's `toString` form becomes the amount text, and the currency comes
                    // from the result itself rather than from the request.
                    totalAmount.setText(epsResult.getTender().toString());
                    totalAmount.setCurrency(epsResult.getCurrency());
                    response.getTender().setTotalAmount(totalAmount);
                }
                else {
                    LOG.warn("No tender from Eftlink response");
                }
                // Authorization, card value and ICC objects are always created, even when no card
                // comes back, so these nested fields are never null.
                response.getTender().setAuthorization(new JettyEFTLinkAuthorizationResponse());
                response.getTender().getAuthorization().setTimeStamp(OPIParser.buildTimestamp(epsResult.getAcquirerTimestamp()));
                response.setCardValue(new JettyEFTLinkCardValueResponse());
                response.getCardValue().setICC(new JettyEFTLinkICCResponse());
                response.setPaymentProviderName(epsResult.getPaymentProviderName());
                response.setMiscallaneousData(epsResult.getMiscellaneousData());
                if (epsResult.getCard() != null) {
                    response.getCardValue().setCardPAN(epsResult.getCard().getPan());
                    response.getCardValue().setEndDate(epsResult.getCard().getExpiryMMYY());
                    response.getCardValue().setCardCircuit(epsResult.getCard().getName());
                    response.getCardValue().setStartDate(epsResult.getCard().getStartMMYY());
                    response.getCardValue().setIssue(epsResult.getCard().getIssue());
                    response.getCardValue().setSecurityCode(epsResult.getCard().getSecurityCode());
                    response.getCardValue().setCategory(""+epsResult.getCard().getCategory());
                    response.getCardValue().setHash(epsResult.getCard().getHash());
                    response.getCardValue().setToken(epsResult.getCard().getToken());
                    response.getCardValue().setTransactionReference(epsResult.getCard().getTransactionReference());
                    response.getCardValue().setTrack1(epsResult.getCard().getTrack1());
                    response.getCardValue().setTrack2(epsResult.getCard().getTrack2());
                    response.getCardValue().setTrack3(epsResult.getCard().getTrack3());
                    response.getCardValue().setCardType(""+epsResult.getCard().getType());
                    response.getCardValue().setCustomerId(epsResult.getCard().getCustomerId());
                    // Card value gets the entry mode encoded by `GeneralUtils`, while the
                    // authorization below gets the raw integer as a decimal string.
                    response.getCardValue().setEntryMode(GeneralUtils.encodeCardEntryMode(epsResult.getCard().getEntryMode()));
                    response.getCardValue().setVaultCardToken(epsResult.getCard().getVaultCardToken());
                    response.getCardValue().setCardAlias(epsResult.getCard().getCardAlias());
                    response.getCardValue().setCardBin(epsResult.getCard().getCardBin());
                    response.getCardValue().setCardCountryCode(epsResult.getCard().getCardCountryCode());
                    response.getCardValue().setCardHolderName(epsResult.getCard().getCardHolderName());
                    response.getCardValue().setCardHolderEmail(epsResult.getCard().getCardHolderEmail());
                    response.getCardValue().setCardLast4(epsResult.getCard().getCardLast4());
                    response.getCardValue().getICC().setPinpad(epsResult.getCard().getPinpadType());
                    response.getCardValue().getICC().setApplicationID(epsResult.getCard().getApplicationID());
                    response.getCardValue().getICC().setCryptogram(epsResult.getCard().getCryptogram());
                    // Card type and entry mode are repeated in the authorization block as plain
                    // decimal strings from `Integer.toString`.
                    response.getTender().getAuthorization().setCardType(Integer.toString(epsResult.getCard().getType()));
                    response.getTender().getAuthorization().setEntryMode(Integer.toString(epsResult.getCard().getEntryMode()));
                    response.getTender().getAuthorization().setCardPAN(epsResult.getCard().getPan());
                    response.getTender().getAuthorization().setExpiryDate(epsResult.getCard().getExpiryMMYY());
                    response.getTender().getAuthorization().setCardCircuit(epsResult.getCard().getName());
                }
                else {
                    LOG.warn("EPSCard is missing from Eftlink response");
                }
                if (epsResult.getDCCTender() != null) {
                    // DCC values override the currency and text taken from the regular tender.
                    // Without a regular tender, the total amount is created here.
                    if (response.getTender().getTotalAmount() == null) {
                        response.getTender().setTotalAmount(new JettyEFTLinkTotalAmount());
                    }
                    // Each DCC field overrides only when non-null. For example, a DCC currency
                    // with a null value keeps the regular tender's amount text next to the DCC
                    // currency.
                    if (epsResult.getDCCTender().getCurrency() != null) {
                        response.getTender().getTotalAmount().setCurrency(epsResult.getDCCTender().getCurrency().toString());
                    }
                    if (epsResult.getDCCTender().getValue() != null) {
                        response.getTender().getTotalAmount().setText(epsResult.getDCCTender().getValue().toString());
                    }
                }
                response.getTerminal().setTerminalID(epsResult.getTerminalID());
                response.getTerminal().setMerchantID(epsResult.getMerchantID());
                response.getTerminal().setSTAN(epsResult.getAcquirerTransactionReference());
                response.getTerminal().setDeviceID(epsResult.getDeviceID());
                response.getTerminal().setTerminalBatch(epsResult.getTerminalBatch());
                if (epsResult.getMiscellaneousData() != null) {
                    response.setMiscallaneousData(epsResult.getMiscellaneousData());
                }

                // Approval code, acquirer details and signature are copied only on success. A
                // failed result still carries the card and terminal data filled in above.
                if (epsResult.isSuccessful()) {
                    response.setOverallResult("Success");
                    response.setSuccess(true);
                    response.getTender().getAuthorization().setApprovalCode(epsResult.getAuthorisationCode());
					response.getTender().getAuthorization().setAcquirerID(epsResult.getAcquirer());
					response.getTender().getAuthorization().setAcquirerTransactionReference(epsResult.getAcquirerTransactionReference());
                    if (epsResult.getSignature() != null) {
                        // The signature is encoded with `OPIParser` before it is placed in the
                        // JSON.
                        response.setSignature(OPIParser.encodeSignature(epsResult.getSignature()));
                    }
                }
                else {
                    response.setOverallResult("Failure");
                    response.setSuccess(false);
                }
                // Whether the card may take part in loyalty, as the result reports.
                response.getCardValue().setLoyaltyEligible(epsResult.isLoyaltyAllowed());
                // Receipt text is attached only when it is non-empty, so an empty receipt leaves
                // the text line unset.
                String receipt = epsResult.getTextAsString();
                if (!Utils.isNullOrEmpty(receipt)) {
                    response.setTextLine(receipt);
                }
            }
            // The full JSON is what is sent, but the inherited `sendResponse` logs
            // `getLoggableMessage()` instead. It also sends under the session lock, so it cannot
            // interleave with a device request being forwarded from channel 1.
            sendResponse(getGSON().toJson(response, JettyEFTLinkCardServiceResponse.class), response.getLoggableMessage());
        } catch (Exception ex) {
            // The client receives a failure response when an exception ends processing here.
            LOG.error("Error processing card service request", ex);
            // This covers every failure after validation, such as non-numeric amount text or an
            // error while waiting for EFTLink.
            sendFailureResponse();
        } finally {
            // Indicate that the current run web socket Session is complete
            cardServiceWebSocket.setCurrentChannel0Session(null);
            // Runs after the web socket's session is cleared, so the device listener lives exactly
            // as long as one request.
            this.stopChannel1();
        }
    }

    /**
     * Answers the client with a failure.
     */
    private void sendFailureResponse() {
        // A minimal failure answer: success is false, and the application sender is "Server"
        // rather than the client's value.
        JettyEFTLinkCardServiceResponse response = new JettyEFTLinkCardServiceResponse();
        response.setApplicationSender("Server");
        response.setSuccess(false);
        response.setOverallResult("Failure");
        // The request type comes from the client's request when there is one; otherwise it is
        // null.
        response.setRequestType(cardServiceRequest != null ? cardServiceRequest.getRequestType() : null);
        String responseMsg = getGSON().toJson(response, JettyEFTLinkCardServiceResponse.class);
        // The same string is both sent and logged, because this response carries no card data to
        // mask.
        sendResponse(responseMsg, responseMsg);
    }





}
