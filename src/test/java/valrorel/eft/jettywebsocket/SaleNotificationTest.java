/*
 * Sends five sale notifications over one connection without reading any reply, then waits for the
 * line display output of PaymentServerStandIn in DISPLAY. It checks the exact lines in order. The
 * message without SaleState and the SaleInProgress message with an empty item list are expected to
 * leave no line.
 */
package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Sale state notifications through the service to the stand-in payment server's line display. */
class SaleNotificationTest {

	private static final String SALE = "\"ApplicationSender\":\"POS\",\"WorkstationID\":\"12\",\"TransactionNumber\":\"5005\"";

	/**
	 * The amount is used for both text and OriginalAmount.
	 */
	private static String item(String argQuantity, String argUnitPrice, String argAmount, String argTax, String argRate, String argDepartment) {
		return "{\"Quantity\":\"" + argQuantity + "\",\"UnitPrice\":\"" + argUnitPrice + "\",\"Amount\":{\"text\":\"" + argAmount
				+ "\",\"OriginalAmount\":\"" + argAmount + "\"},\"TaxCode\":\"" + argTax + "\",\"TaxRate\":\"" + argRate
				+ "\",\"Department\":\"" + argDepartment + "\"}";
	}

	@Test
	void validNotificationsReachTheLineDisplayInOrder() throws Exception {
		TestSupport.Client client = TestSupport.connect("/salenotification");
		client.send("{\"SaleState\":\"SaleStart\"," + SALE + "}");
		// An empty item list is expected to show nothing on the display.
		client.send("{\"SaleState\":\"SaleInProgress\"," + SALE + ",\"RunningTotal\":\"1.00\",\"RunningTotalTax\":\"0.10\",\"SaleItem\":[]}");
		// No SaleState at all; this too is expected to show nothing.
		client.send("{" + SALE + "}");
		client.send("{\"SaleState\":\"SaleInProgress\"," + SALE + ",\"RunningTotal\":\"5.00\",\"RunningTotalTax\":\"0.60\",\"SaleItem\":["
				+ item("2", "1.50", "3.00", "A", "20", "10") + "," + item("1", "2.00", "2.00", "B", "5", "11") + "]}");
		client.send("{\"SaleState\":\"SaleEnd\"," + SALE + "}");

		String end = "Line display: SaleEnd workstation 12 transaction 5005";
		// No reply is awaited, so the test polls up to 300 times 100 ms, 30 seconds, for the
		// SaleEnd line.
		for (int i = 0; i < 300 && !TestSupport.DISPLAY.toString().contains(end); i++) {
			Thread.sleep(100);
		}
		String display = TestSupport.DISPLAY.toString();
		// DISPLAY holds output from other tests as well, so the comparison starts at this
		// transaction's SaleStart line.
		String shown = display.substring(display.indexOf("Line display: SaleStart workstation 12 transaction 5005"));
		// Each item prints as quantity x unit price = amount, tax code, rate with '%', and
		// department; the trailing empty string makes the joined text end with a line separator.
		assertEquals(String.join(System.lineSeparator(),
				"Line display: SaleStart workstation 12 transaction 5005",
				"Line display: SaleInProgress workstation 12 transaction 5005",
				"  2 x 1.50 = 3.00 tax A 20% department 10",
				"  1 x 2.00 = 2.00 tax B 5% department 11",
				"  total 5.00 tax 0.60",
				end, ""), shown);
	}
}
