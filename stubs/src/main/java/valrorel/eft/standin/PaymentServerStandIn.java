/*
 * Stand-in payment server. The real payment server is not available; this small one lets the
 * EFTLink REST API run end to end. It listens on channel 0 and, while it serves a request, connects
 * to the service's channel 1 to ask the cashier. Every answer is computed from what it is sent:
 * - card service requests: the cashier confirms on channel 1 (a card swipe sends a data request
 *   instead); the result carries the request's amount, the request's card (PAN masked, entry mode
 *   manual) or else the card the customer presents (--card, entry mode chip), with its first six
 *   digits as BIN, an approval code and a STAN from a counter, and a receipt line. Gift cards keep
 *   a balance per card in memory.
 * - login marks the workstation logged in, logoff needs it logged in, administration asks the
 *   cashier for a function from a menu on channel 1.
 * - pinpad device requests: the stand-in shows the text and answers for the customer (--confirm,
 *   --input).
 * - sale state notifications are shown as the line display would.
 * An abort for a workstation ends its transaction in progress, failed.
 */
package valrorel.eft.standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import valrorel.eft.common.Utils;
import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.DeviceResponse;
import valrorel.eft.interfaces.EPSAmount;
import valrorel.eft.interfaces.EPSCard;
import valrorel.eft.interfaces.EPSProduct;
import valrorel.eft.interfaces.EPSRequest;
import valrorel.eft.interfaces.EPSResult;
import valrorel.eft.interfaces.PinpadInput;
import valrorel.eft.opi.messages.OPILink;
import valrorel.eft.opi.messages.OPIMessage;

public class PaymentServerStandIn {

	private static final String USAGE = "Options: [--channel0 PORT] [--host HOST] [--channel1 PORT] [--card PAN]"
			+ " [--confirm Y|N] [--input ID=VALUE]... [--tls [--truststore FILE --truststore-password PASSWORD]]";
	private static final Map<Integer, String> OPERATIONS = Map.ofEntries(Map.entry(1, "Payment"), Map.entry(2, "Refund"),
			Map.entry(3, "Reversal"), Map.entry(9, "Card swipe"), Map.entry(15, "Gift card top-up"),
			Map.entry(16, "Gift card redemption"), Map.entry(17, "Gift card balance"), Map.entry(22, "Gift card top-up reversal"),
			Map.entry(23, "Gift card redemption reversal"), Map.entry(24, "Gift card activation"),
			Map.entry(25, "Gift card activation reversal"), Map.entry(26, "Gift card stop"), Map.entry(27, "Gift card stop reversal"));
	/** Stored value actions that add the amount to the card's balance, and those that take it off. */
	private static final Set<Integer> CREDITS = Set.of(15, 23, 24);
	private static final Set<Integer> DEBITS = Set.of(16, 22, 25);
	private static final Set<Integer> STORED_VALUE = Set.of(15, 16, 17, 22, 23, 24, 25, 26, 27);
	private static final String[] SALE_STATES = {"Unknown sale state", "SaleStart", "SaleEnd", "SaleInProgress"};
	private static final String ADMINISTRATION_MENU = "1 Reconciliation\n2 Diagnosis";
	private static final Set<String> ADMINISTRATION_FUNCTIONS = Set.of("1", "2");

	private final PrintStream display;
	private int channel0 = 10100;
	private String host = "localhost";
	private int channel1 = 10101;
	private String cardNumber = "4111111111111111";
	private boolean customerConfirms = true;
	private final Map<Integer, String> customerInputs = new HashMap<>();
	private SocketFactory channel1Sockets = SocketFactory.getDefault();
	private final Map<String, BigDecimal> balances = new HashMap<>();
	private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
	/** The channel 1 connection that each workstation's transaction waits on. */
	private final Map<String, OPILink> waiting = new ConcurrentHashMap<>();
	private final AtomicInteger counter = new AtomicInteger();
	private ServerSocket server;

	public PaymentServerStandIn(String[] argArgs, PrintStream argDisplay) throws IOException, GeneralSecurityException {
		display = argDisplay;
		boolean tls = false;
		String trustStore = null;
		String trustStorePassword = "";
		for (int i = 0; i < argArgs.length; i++) {
			String option = argArgs[i];
			if (option.equals("--tls")) {
				tls = true;
				continue;
			}
			if (i + 1 == argArgs.length) {
				throw new IllegalArgumentException(option + " needs a value. " + USAGE);
			}
			String value = argArgs[++i];
			switch (option) {
			case "--channel0":
				channel0 = Integer.parseInt(value);
				break;
			case "--host":
				host = value;
				break;
			case "--channel1":
				channel1 = Integer.parseInt(value);
				break;
			case "--card":
				cardNumber = value;
				break;
			case "--confirm":
				customerConfirms = value.equalsIgnoreCase("Y");
				break;
			case "--input":
				String[] input = value.split("=", 2);
				customerInputs.put(Integer.parseInt(input[0]), input[1]);
				break;
			case "--truststore":
				trustStore = value;
				break;
			case "--truststore-password":
				trustStorePassword = value;
				break;
			default:
				throw new IllegalArgumentException("Unknown option " + option + ". " + USAGE);
			}
		}
		if (tls) {
			channel1Sockets = trustStore == null ? SSLSocketFactory.getDefault() : trusting(trustStore, trustStorePassword);
		}
	}

	public static void main(String[] argArgs) throws Exception {
		PaymentServerStandIn standIn = new PaymentServerStandIn(argArgs, System.out);
		standIn.start();
		System.out.println("Payment server stand-in: channel 0 on port " + standIn.channel0 + ", channel 1 at "
				+ standIn.host + ":" + standIn.channel1);
		// The server threads are daemons: the stand-in runs until it is killed.
		Thread.currentThread().join();
	}

	/** Listens on channel 0 before it returns. */
	public void start() throws IOException {
		server = new ServerSocket(channel0);
		Thread acceptor = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket connection = server.accept();
					Thread worker = new Thread(() -> serve(connection), "Stand-in request");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException ex) {
					// closed by stop()
				}
			}
		}, "Stand-in channel 0");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket argConnection) {
		try (OPILink link = new OPILink(argConnection)) {
			OPIMessage request = link.receive();
			if (request == null) {
				return;
			}
			OPIMessage answer = new OPIMessage(OPIMessage.RESPONSE, request.RequestID, request.WorkstationID);
			switch (request.Type) {
			case OPIMessage.CARD_SERVICE_REQUEST:
				answer.Result = cardService(request);
				break;
			case OPIMessage.SERVICE_REQUEST:
				answer.Result = service(request);
				break;
			case OPIMessage.DEVICE_REQUEST:
				answer.DeviceResponse = pinpad(request.DeviceRequest);
				break;
			case OPIMessage.SALE_STATE_NOTIFICATION:
				showSale(request);
				return;
			case OPIMessage.ABORT:
				abort(request.WorkstationID);
				return;
			default:
				display.println("Unknown request " + request.Type);
				return;
			}
			link.send(answer);
		} catch (IOException ex) {
			display.println("Channel 0 connection failed: " + ex.getMessage());
		}
	}

	private EPSResult cardService(OPIMessage argRequest) {
		EPSRequest request = argRequest.Request;
		int action = request.getAction();
		String operation = OPERATIONS.getOrDefault(action, "Action " + action)
				+ (request.getValue() == null ? "" : " " + request.getValue() + " " + request.getCurrency());
		boolean approved;
		if (action == 9) {
			OPIMessage dataRequest = new OPIMessage(OPIMessage.DATA_REQUEST, UUID.randomUUID().toString(), argRequest.WorkstationID);
			OPIMessage answer = askPos(argRequest.WorkstationID, dataRequest);
			approved = answer != null && answer.DataResponse != null && answer.DataResponse.isSuccessful();
		} else {
			OPIMessage answer = askPos(argRequest.WorkstationID, deviceRequest(argRequest, 3, operation + "?"));
			approved = answer != null && answer.DeviceResponse != null && "Y".equals(answer.DeviceResponse.getOperatorInput());
		}
		EPSCard card = request.getCard();
		String pan = card != null && card.getPan() != null ? card.getPan() : cardNumber;
		if (card == null) {
			card = new EPSCard();
			card.setEntryMode(3);
		} else {
			card.setEntryMode(1);
		}
		card.setCardBin(pan.substring(0, Math.min(6, pan.length())));
		card.setPan(Utils.maskString(pan, '*', 4));
		EPSResult result = new EPSResult();
		if (STORED_VALUE.contains(action)) {
			approved = storedValue(result, pan, action, request.getValue(), request.getCurrency(), approved);
		}
		int number = counter.incrementAndGet();
		result.setSuccessful(approved);
		result.setTender(request.getValue());
		result.setCurrency(request.getCurrency());
		result.setCard(card);
		result.setAuthorisationCode(String.format("%06d", number));
		result.setAcquirerTransactionReference(String.valueOf(number));
		result.setTerminalID(argRequest.WorkstationID);
		result.setAcquirerTimestamp(new Date());
		result.setText(operation + (approved ? " approved" : " declined"));
		display.println("Receipt: " + result.getTextAsString());
		return result;
	}

	/** Moves the card's balance; declined when it would fall below zero. */
	private synchronized boolean storedValue(EPSResult argResult, String argPan, int argAction, BigDecimal argValue, String argCurrency, boolean argApproved) {
		BigDecimal balance = balances.getOrDefault(argPan, BigDecimal.ZERO);
		BigDecimal change = argValue == null ? BigDecimal.ZERO
				: CREDITS.contains(argAction) ? argValue : DEBITS.contains(argAction) ? argValue.negate() : BigDecimal.ZERO;
		boolean approved = argApproved && balance.add(change).signum() >= 0;
		if (approved) {
			balance = balance.add(change);
			balances.put(argPan, balance);
		}
		argResult.setBalance(new EPSAmount(balance, argCurrency));
		return approved;
	}

	private EPSResult service(OPIMessage argRequest) {
		String workstation = argRequest.WorkstationID;
		boolean successful;
		switch (argRequest.ServiceType) {
		case 3:
			loggedIn.add(workstation);
			successful = true;
			break;
		case 4:
			successful = loggedIn.remove(workstation);
			break;
		case 5:
			OPIMessage answer = askPos(workstation, deviceRequest(argRequest, 4, ADMINISTRATION_MENU));
			successful = answer != null && answer.DeviceResponse != null && answer.DeviceResponse.isSuccessful()
					&& ADMINISTRATION_FUNCTIONS.contains(answer.DeviceResponse.getOperatorInput());
			break;
		default:
			successful = false;
		}
		display.println("Service " + argRequest.ServiceType + " for workstation " + workstation + (successful ? " done" : " failed"));
		EPSResult result = new EPSResult();
		result.setSuccessful(successful);
		result.setTerminalID(workstation);
		return result;
	}

	/** Plays the pinpad and the customer in front of it. */
	private DeviceResponse pinpad(DeviceRequest argRequest) {
		DeviceResponse response = new DeviceResponse(true);
		display.println("Pinpad: " + argRequest.getTextAsString());
		switch (argRequest.getAction()) {
		case 42:
			response.setOperatorInput(customerConfirms ? "Y" : "N");
			break;
		case 44:
			PinpadInput asked = argRequest.getPinpadInputList()[0];
			PinpadInput given = new PinpadInput(asked.getId());
			given.setValue(customerInputs.getOrDefault(asked.getId(), asked.getValue()));
			response.setPinpadInputList(new PinpadInput[] {given});
			break;
		default:
			// 40 shows the text; 0 is AbortOutput or AbortInput
		}
		return response;
	}

	private void showSale(OPIMessage argNotification) {
		StringBuilder text = new StringBuilder("Line display: " + SALE_STATES[argNotification.SaleState] + " workstation "
				+ argNotification.WorkstationID + " transaction " + argNotification.TransactionNumber);
		if (argNotification.Products != null) {
			for (EPSProduct product : argNotification.Products) {
				text.append(String.format("%n  %s x %s = %s tax %s %s%% department %s", product.getQuantity(), product.getUnitPrice(),
						product.getValue(), product.getTaxCode().getCode(), product.getTaxCode().getRate(), product.getDepartment()));
			}
		}
		if (argNotification.RunningTotal != null) {
			text.append(String.format("%n  total %s tax %s", argNotification.RunningTotal, argNotification.RunningTotalTax));
		}
		display.println(text);
	}

	private void abort(String argWorkstation) throws IOException {
		display.println("Abort for workstation " + argWorkstation);
		OPILink link = waiting.remove(String.valueOf(argWorkstation));
		if (link != null) {
			link.close();
		}
	}

	private OPIMessage deviceRequest(OPIMessage argRequest, int argAction, String argText) {
		DeviceRequest question = new DeviceRequest(argAction, argText);
		question.setTarget(1);
		OPIMessage message = new OPIMessage(OPIMessage.DEVICE_REQUEST, UUID.randomUUID().toString(), argRequest.WorkstationID);
		message.ApplicationSender = argRequest.ApplicationSender;
		message.RequestType = "Input";
		message.DeviceRequest = question;
		return message;
	}

	/** Asks the point of sale on channel 1; null when there is no answer or an abort ended the wait. */
	private OPIMessage askPos(String argWorkstation, OPIMessage argQuestion) {
		String key = String.valueOf(argWorkstation);
		try (OPILink link = new OPILink(channel1Sockets.createSocket(host, channel1))) {
			waiting.put(key, link);
			link.send(argQuestion);
			return link.receive();
		} catch (IOException ex) {
			display.println("No answer on channel 1: " + ex.getMessage());
			return null;
		} finally {
			waiting.remove(key);
		}
	}

	private static SSLSocketFactory trusting(String argTrustStore, String argPassword) throws IOException, GeneralSecurityException {
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(KeyStore.getInstance(new File(argTrustStore), argPassword.toCharArray()));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		return context.getSocketFactory();
	}
}
