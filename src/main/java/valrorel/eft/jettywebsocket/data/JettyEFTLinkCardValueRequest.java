/*
 * Carries the card values sent in one request as seven independent string fields, each read and
 * written through a matching getter and setter pair. Nothing is validated, trimmed or derived
 * here. Every field starts as null and keeps whatever the last setter call stored, including null
 * or an empty string.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkCardValueRequest {

	private String CardPAN;	
	private String CardType;	
	private String EndDate;	
	private String Hash;	
	private String Token;	
	private String VaultCardToken;	
	private String CardCategory;	
	
	public String getCardPAN() {
		return CardPAN;
	}
	public void setCardPAN(String cardPAN) {
		CardPAN = cardPAN;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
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
	public String getVaultCardToken() {
		return VaultCardToken;
	}
	public void setVaultCardToken(String vaultCardToken) {
		VaultCardToken = vaultCardToken;
	}
	public String getCardCategory() {
		return CardCategory;
	}
	public void setCardCategory(String cardCategory) {
		CardCategory = cardCategory;
	}
	
	
	
}
