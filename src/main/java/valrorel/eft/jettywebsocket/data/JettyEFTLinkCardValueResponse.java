/*
 * Holds the card details returned for one card read: identity strings, dates, track data, tokens,
 * cardholder data and a nested chip-card object. Each field has a plain getter and setter with no
 * checks or conversion, so the object is only as complete as whoever filled it. Strings stay null
 * until set, the nested ICC object stays null until setICC is called, and the single boolean
 * defaults to false.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkCardValueResponse {
	/**
	 * Nested chip data holding the pinpad, application ID and cryptogram strings; callers must
	 * null-check it before reading, since nothing in this class creates it.
	 */
	private JettyEFTLinkICCResponse ICC;
	/**
	 * Field names begin with a capital letter while the accessors use the usual bean naming, so
	 * reflection over fields and introspection over getters see differently cased names, for
	 * example CardPAN against cardPAN.
	 */
	private String CardPAN;
	private String EndDate;
	private String CardCircuit;
	private String CardHeld;
	private String Fallback;
	private String StartDate;
	private String Issue;
	private String SecurityCode;
	private String Category;
	private String Hash;
	private String Token;
	private String TransactionReference;
	/**
	 * The three track values are kept as separate strings and are not parsed or cross-checked
	 * against CardPAN or EndDate.
	 */
	private String Track1;
	private String Track2;
	private String Track3;
	private String CardType;
	private String EntryMode;
	/**
	 * Primitive boolean, so an unset value reads as false and cannot be told apart from an
	 * explicit false.
	 */
	private boolean	LoyaltyEligible;
	private String	CustomerId;
	private String	VaultCardToken;
	private String	CardAlias;
	private String	CardHolderName;
	private String	CardHolderEmail;
	/**
	 * CardBin and CardLast4 are strings, so leading zeros are kept as given; nothing here checks
	 * their length or that they match CardPAN.
	 */
	private String	CardBin;
	private String	CardLast4;
	private String	CardCountryCode;
	
	
	public JettyEFTLinkICCResponse getICC() {
		return ICC;
	}
	public void setICC(JettyEFTLinkICCResponse iCC) {
		ICC = iCC;
	}
	public String getCardPAN() {
		return CardPAN;
	}
	public void setCardPAN(String cardPAN) {
		CardPAN = cardPAN;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getCardCircuit() {
		return CardCircuit;
	}
	public void setCardCircuit(String cardCircuit) {
		CardCircuit = cardCircuit;
	}
	public String getCardHeld() {
		return CardHeld;
	}
	public void setCardHeld(String cardHeld) {
		CardHeld = cardHeld;
	}
	public String getFallback() {
		return Fallback;
	}
	public void setFallback(String fallback) {
		Fallback = fallback;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getIssue() {
		return Issue;
	}
	public void setIssue(String issue) {
		Issue = issue;
	}
	public String getSecurityCode() {
		return SecurityCode;
	}
	public void setSecurityCode(String securityCode) {
		SecurityCode = securityCode;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getHash() {
		return Hash;
	}
	public void setHash(String hash) {
		Hash = hash;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getTransactionReference() {
		return TransactionReference;
	}
	public void setTransactionReference(String transactionReference) {
		TransactionReference = transactionReference;
	}
	public String getTrack1() {
		return Track1;
	}
	public void setTrack1(String track1) {
		Track1 = track1;
	}
	public String getTrack2() {
		return Track2;
	}
	public void setTrack2(String track2) {
		Track2 = track2;
	}
	public String getTrack3() {
		return Track3;
	}
	public void setTrack3(String track3) {
		Track3 = track3;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getEntryMode() {
		return EntryMode;
	}
	public void setEntryMode(String entryMode) {
		EntryMode = entryMode;
	}
	/**
	 * Boolean accessors use the is prefix, so the property pair is isLoyaltyEligible and
	 * setLoyaltyEligible rather than a get method.
	 */
	public boolean isLoyaltyEligible() {
		return LoyaltyEligible;
	}
	public void setLoyaltyEligible(boolean loyaltyEligible) {
		LoyaltyEligible = loyaltyEligible;
	}
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getVaultCardToken() {
		return VaultCardToken;
	}
	public void setVaultCardToken(String vaultCardToken) {
		VaultCardToken = vaultCardToken;
	}
	public String getCardAlias() {
		return CardAlias;
	}
	public void setCardAlias(String cardAlias) {
		CardAlias = cardAlias;
	}
	public String getCardHolderName() {
		return CardHolderName;
	}
	public void setCardHolderName(String cardHolderName) {
		CardHolderName = cardHolderName;
	}
	public String getCardHolderEmail() {
		return CardHolderEmail;
	}
	public void setCardHolderEmail(String cardHolderEmail) {
		CardHolderEmail = cardHolderEmail;
	}
	public String getCardBin() {
		return CardBin;
	}
	public void setCardBin(String cardBin) {
		CardBin = cardBin;
	}
	public String getCardLast4() {
		return CardLast4;
	}
	public void setCardLast4(String cardLast4) {
		CardLast4 = cardLast4;
	}
	public String getCardCountryCode() {
		return CardCountryCode;
	}
	public void setCardCountryCode(String cardCountryCode) {
		CardCountryCode = cardCountryCode;
	}
}
