/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import java.math.BigDecimal;
import java.util.List;

import valrorel.eft.interfaces.EPSProduct;

/** The state of a sale, for the payment server's line display. It has no answer. */
public class OPISaleStateNotificationSession extends OPISession {

	public OPISaleStateNotificationSession(String argWorkstationId, int argSaleState, Long argTransactionNumber, String argHost, int argPort, String argStoreId) {
		super(OPIMessage.SALE_STATE_NOTIFICATION, argWorkstationId, argHost, argPort, argStoreId);
		message.SaleState = argSaleState;
		message.TransactionNumber = argTransactionNumber;
	}

	public void setRunningTotal(BigDecimal argRunningTotal) {
		message.RunningTotal = argRunningTotal;
	}

	public void setRunningTotalTax(BigDecimal argRunningTotalTax) {
		message.RunningTotalTax = argRunningTotalTax;
	}

	public void setProducts(List<EPSProduct> argProducts) {
		message.Products = argProducts;
	}

	public void sendRequestNoResponse() {
		send(message);
	}
}
