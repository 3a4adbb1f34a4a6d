/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

/** A payment card, as sent in a request and as the payment server reports it. */
public class EPSCard {

	private String pan;
	private String expiryMMYY;
	private String name;
	private String startMMYY;
	private String issue;
	private String securityCode;
	private String hash;
	private String token;
	private String transactionReference;
	private String track1;
	private String track2;
	private String track3;
	private String customerId;
	private String vaultCardToken;
	private String cardAlias;
	private String cardBin;
	private String cardCountryCode;
	private String cardHolderName;
	private String cardHolderEmail;
	private String cardLast4;
	private String pinpadType;
	private String applicationID;
	private String cryptogram;
	private int type;
	private int entryMode;
	private int category;

	public String getPan() {
		return pan;
	}
	public String getExpiryMMYY() {
		return expiryMMYY;
	}
	public String getName() {
		return name;
	}
	public String getStartMMYY() {
		return startMMYY;
	}
	public String getIssue() {
		return issue;
	}
	public String getSecurityCode() {
		return securityCode;
	}
	public String getHash() {
		return hash;
	}
	public String getToken() {
		return token;
	}
	public String getTransactionReference() {
		return transactionReference;
	}
	public String getTrack1() {
		return track1;
	}
	public String getTrack2() {
		return track2;
	}
	public String getTrack3() {
		return track3;
	}
	public String getCustomerId() {
		return customerId;
	}
	public String getVaultCardToken() {
		return vaultCardToken;
	}
	public String getCardAlias() {
		return cardAlias;
	}
	public String getCardBin() {
		return cardBin;
	}
	public String getCardCountryCode() {
		return cardCountryCode;
	}
	public String getCardHolderName() {
		return cardHolderName;
	}
	public String getCardHolderEmail() {
		return cardHolderEmail;
	}
	public String getCardLast4() {
		return cardLast4;
	}
	public String getPinpadType() {
		return pinpadType;
	}
	public String getApplicationID() {
		return applicationID;
	}
	public String getCryptogram() {
		return cryptogram;
	}
	public int getType() {
		return type;
	}
	public int getEntryMode() {
		return entryMode;
	}
	public int getCategory() {
		return category;
	}
	public void setPan(String argPan) {
		pan = argPan;
	}
	public void setToken(String argToken) {
		token = argToken;
	}
	public void setHash(String argHash) {
		hash = argHash;
	}
	public void setExpiryMMYY(String argExpiryMMYY) {
		expiryMMYY = argExpiryMMYY;
	}
	public void setVaultCardToken(String argVaultCardToken) {
		vaultCardToken = argVaultCardToken;
	}
	public void setCardBin(String argCardBin) {
		cardBin = argCardBin;
	}
	public void setCategory(int argCategory) {
		category = argCategory;
	}
	public void setEntryMode(int argEntryMode) {
		entryMode = argEntryMode;
	}
}
