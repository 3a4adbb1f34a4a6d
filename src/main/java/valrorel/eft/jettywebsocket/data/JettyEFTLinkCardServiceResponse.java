/*
 * Holds the result of a card service call and turns it into a JSON string that is safe for logs.
 * getLoggableMessage builds a fresh instance and copies each of the fourteen fields into it. The
 * card value is rebuilt field by field, with its sensitive strings masked through
 * Utils.maskString. The tender is deep-copied through a JSON round trip only when its
 * authorization carries a PAN. The result is serialized with the shared Gson instance, and the
 * live response is never modified.
 */
package valrorel.eft.jettywebsocket.data;

import com.google.gson.Gson;

import valrorel.eft.common.Utils;
import valrorel.eft.jettywebsocket.ILoggable;

public class JettyEFTLinkCardServiceResponse implements ILoggable {

    private JettyEFTLinkTerminalResponse Terminal;
    private JettyEFTLinkTenderResponse Tender;
    private JettyEFTLinkCardValueResponse CardValue;
    private String PaymentProviderName;
    /**
     * Spelled as it stands; the JSON key follows the field name exactly.
     */
    private String MiscallaneousData;
    private String RequestType;
    private String ApplicationSender;
    private String WorkstationID;
    private String RequestID;
    private String OverallResult;
    /**
     * Primitive, so it reads false until it is set.
     */
    private boolean Success;
    private String Signature;
    private String Balance;
    private String TextLine;
    /**
     * Static, so Gson skips it when serializing and it never shows up in the output. One instance
     * serves both the deep copy and the final serialization.
     */
    private final static Gson GSON = new Gson();

    public JettyEFTLinkTerminalResponse getTerminal() {
        return Terminal;
    }

    public void setTerminal(JettyEFTLinkTerminalResponse terminal) {
        this.Terminal = terminal;
    }

    public JettyEFTLinkTenderResponse getTender() {
        return Tender;
    }

    public void setTender(JettyEFTLinkTenderResponse tender) {
        this.Tender = tender;
    }

    public JettyEFTLinkCardValueResponse getCardValue() {
        return CardValue;
    }

    public void setCardValue(JettyEFTLinkCardValueResponse cardValue) {
        CardValue = cardValue;
    }

    public String getPaymentProviderName() {
        return PaymentProviderName;
    }

    public void setPaymentProviderName(String paymentProviderName) {
        PaymentProviderName = paymentProviderName;
    }

    public String getMiscallaneousData() {
        return MiscallaneousData;
    }

    public void setMiscallaneousData(String miscallaneousData) {
        MiscallaneousData = miscallaneousData;
    }

    public String getRequestType() {
        return RequestType;
    }

    public void setRequestType(String requestType) {
        RequestType = requestType;
    }

    public String getApplicationSender() {
        return ApplicationSender;
    }

    public void setApplicationSender(String applicationSender) {
        ApplicationSender = applicationSender;
    }

    public String getWorkstationID() {
        return WorkstationID;
    }

    public void setWorkstationID(String workstationID) {
        WorkstationID = workstationID;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getOverallResult() {
        return OverallResult;
    }

    public void setOverallResult(String overallResult) {
        OverallResult = overallResult;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getTextLine() {
        return TextLine;
    }

    public void setTextLine(String textLine) {
        TextLine = textLine;
    }

    @Override
    public String getLoggableMessage() {
        // A new object keeps the masking away from the live response, which callers may still use.
        JettyEFTLinkCardServiceResponse clonedResponse = new JettyEFTLinkCardServiceResponse();
        // With no card value, the clone's slot stays null and Gson's default null handling leaves
        // the key out of the JSON.
        if (CardValue != null) {
            // Only the fields set below are carried over; any other field of the card value is
            // left at its default in the logged copy.
            JettyEFTLinkCardValueResponse cloneCard = new JettyEFTLinkCardValueResponse();
            cloneCard.setCardAlias(this.CardValue.getCardAlias());
            cloneCard.setCardBin(this.CardValue.getCardBin());
            cloneCard.setCardCircuit(this.CardValue.getCardCircuit());
            cloneCard.setCardCountryCode(this.CardValue.getCardCountryCode());
            cloneCard.setCardHeld(this.CardValue.getCardHeld());
            // Masking runs only on non-empty values. A null or empty email is never copied, so it
            // is null in the clone and missing from the JSON.
            if(!Utils.isNullOrEmpty(this.CardValue.getCardHolderEmail())) {
                cloneCard.setCardHolderEmail(Utils.maskString(this.CardValue.getCardHolderEmail(), '#', 0));
            }
            if(!Utils.isNullOrEmpty(this.CardValue.getCardHolderName())) {
                cloneCard.setCardHolderName(Utils.maskString(this.CardValue.getCardHolderName(), '#', 0));
            }
            cloneCard.setCardLast4(this.CardValue.getCardLast4());
            // The PAN is masked the same way. BIN, last four, token, vault token and hash are
            // copied unmasked.
            if(!Utils.isNullOrEmpty(this.CardValue.getCardPAN())) {
                cloneCard.setCardPAN(Utils.maskString(this.CardValue.getCardPAN(), '#', 0));
            }
            cloneCard.setCardType(this.CardValue.getCardType());
            cloneCard.setCategory(this.CardValue.getCategory());
            if(!Utils.isNullOrEmpty(this.CardValue.getCustomerId())) {
                cloneCard.setCustomerId(Utils.maskString(this.CardValue.getCustomerId(), '#', 0));
            }
            cloneCard.setEndDate(this.CardValue.getEndDate());
            cloneCard.setEntryMode(this.CardValue.getEntryMode());
            cloneCard.setFallback(this.CardValue.getFallback());
            cloneCard.setHash(this.CardValue.getHash());
            cloneCard.setICC(this.CardValue.getICC());
            cloneCard.setIssue(this.CardValue.getIssue());
            cloneCard.setLoyaltyEligible(this.CardValue.isLoyaltyEligible());
            // The security code and the three track fields follow the same rule: masked when
            // non-empty, otherwise left null.
            if(!Utils.isNullOrEmpty(this.CardValue.getSecurityCode())) {
                cloneCard.setSecurityCode(Utils.maskString(this.CardValue.getSecurityCode(), '#', 0));
            }
            cloneCard.setStartDate(this.CardValue.getStartDate());
            cloneCard.setToken(this.CardValue.getToken());
            if(!Utils.isNullOrEmpty(this.CardValue.getTrack1())) {
                cloneCard.setTrack1(Utils.maskString(this.CardValue.getTrack1(), '#', 0));
            }
            if(!Utils.isNullOrEmpty(this.CardValue.getTrack2())) {
                cloneCard.setTrack2(Utils.maskString(this.CardValue.getTrack2(), '#', 0));
            }
            if(!Utils.isNullOrEmpty(this.CardValue.getTrack3())) {
                cloneCard.setTrack3(Utils.maskString(this.CardValue.getTrack3(), '#', 0));
            }
            cloneCard.setTransactionReference(this.CardValue.getTransactionReference());
            cloneCard.setVaultCardToken(this.CardValue.getVaultCardToken());
            clonedResponse.setCardValue(cloneCard);
        }
        // Plain fields, including Signature and Balance, are copied without masking.
        clonedResponse.setApplicationSender(this.ApplicationSender);
        clonedResponse.setBalance(this.Balance);
        clonedResponse.setMiscallaneousData(this.MiscallaneousData);
        clonedResponse.setOverallResult(this.OverallResult);
        clonedResponse.setPaymentProviderName(this.PaymentProviderName);
        clonedResponse.setRequestID(this.RequestID);
        clonedResponse.setRequestType(this.RequestType);
        clonedResponse.setSignature(this.Signature);
        clonedResponse.setSuccess(this.Success);
        // Terminal is shared by reference and logged exactly as held. Tender is too, unless its
        // authorization carries a PAN: then a copy of it is logged, with the PAN masked.
        JettyEFTLinkTenderResponse cloneTender = this.Tender;
        if (cloneTender != null && cloneTender.getAuthorization() != null && !Utils.isNullOrEmpty(cloneTender.getAuthorization().getCardPAN())) {
            // Serializing and parsing back yields an independent tender and authorization, so
            // setting the masked PAN on the copy leaves the live objects untouched.
            cloneTender = GSON.fromJson(GSON.toJson(cloneTender), JettyEFTLinkTenderResponse.class);
            cloneTender.getAuthorization().setCardPAN(Utils.maskString(cloneTender.getAuthorization().getCardPAN(), '#', 0));
        }
        clonedResponse.setTender(cloneTender);
        clonedResponse.setTerminal(this.Terminal);
        clonedResponse.setTextLine(this.TextLine);
        clonedResponse.setWorkstationID(this.WorkstationID);
        // Passing the class serializes by the declared type, so the JSON keys are this class's
        // field names, such as "Terminal" and "MiscallaneousData".
        return GSON.toJson(clonedResponse, JettyEFTLinkCardServiceResponse.class);
    }

}
