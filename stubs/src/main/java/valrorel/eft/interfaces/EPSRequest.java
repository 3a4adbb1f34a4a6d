/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

import java.math.BigDecimal;

/** A card service request to the payment server. */
public class EPSRequest {

	private int action;
	private BigDecimal value;
	private String currency;
	private String transactionNumber;
	private boolean customerNotPresent;
	private EPSOriginalTransaction originalTransaction;
	private EPSCard card;
	private int actionQualifier;

	public int getAction() {
		return action;
	}
	public void setAction(int argAction) {
		action = argAction;
	}
	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal argValue) {
		value = argValue;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String argCurrency) {
		currency = argCurrency;
	}
	public void setTransactionNumber(String argTransactionNumber) {
		transactionNumber = argTransactionNumber;
	}
	public void setCustomerNotPresent(boolean argCustomerNotPresent) {
		customerNotPresent = argCustomerNotPresent;
	}
	public void setOriginalTransaction(EPSOriginalTransaction argOriginalTransaction) {
		originalTransaction = argOriginalTransaction;
	}
	public EPSCard getCard() {
		return card;
	}
	public void setCard(EPSCard argCard) {
		card = argCard;
	}
	public void setActionQualifier(int argActionQualifier) {
		actionQualifier = argActionQualifier;
	}
}
