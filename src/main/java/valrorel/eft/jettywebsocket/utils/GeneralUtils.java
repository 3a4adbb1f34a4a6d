/*
 * Static helpers that translate between EFTLink-side data and the Jetty JSON request objects used
 * by the WebSocket endpoints. Device sessions become Jetty device requests by combining the
 * action-to-command and target-to-device mappings, while URI suffixes map to numeric action and
 * service codes that the encode methods turn back into names. Channel ports are resolved from
 * SystemPropertyReader settings, with pooled pinpad mode, a zero server count and a missing
 * workstation ID each choosing a different port. The remaining helpers pull the workstation ID out
 * of whichever request a JettyData carries and check sale-state notifications.
 */
package valrorel.eft.jettywebsocket.utils;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.UUID;

import valrorel.eft.common.Utils;
import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.EPSProduct;
import valrorel.eft.interfaces.EPSTaxCode;
import valrorel.eft.jettywebsocket.SystemPropertyReader;
import valrorel.eft.jettywebsocket.data.JettyData;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceInputCommand;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkInputRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkOutputRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkSaleItem;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkSaleStateNotification;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkServiceRequest;
import valrorel.eft.opi.messages.OPIDeviceSession;
import valrorel.eft.opi.messages.OPIParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class GeneralUtils {

	private static final Logger LOG = LogManager.getLogger(GeneralUtils.class);

	/**
	 * Builds the Jetty request in two parts: the input block is filled only when the session's
	 * request type equals "Input", while the output block, sender, request type, request and
	 * workstation IDs, output target and text are set for every session. For any other request
	 * type setInput is never called.
	 */
	public static JettyEFTLinkDeviceRequest convertToJettyDeviceSession(OPIDeviceSession argDeviceSession) {
		JettyEFTLinkDeviceRequest deviceRequest = new JettyEFTLinkDeviceRequest();

		DeviceRequest eftlinkDeviceRequest = argDeviceSession.getDeviceRequest();
		if (GlobalConstants.DEVICE_REQUEST_TYPE_INPUT.equals(argDeviceSession.getRequestType())) {
			deviceRequest.setInput(new JettyEFTLinkInputRequest());
			deviceRequest.getInput().setInDeviceTarget(determineInDeviceTarget(eftlinkDeviceRequest));
			JettyEFTLinkDeviceInputCommand command = new JettyEFTLinkDeviceInputCommand();
			command.setCommand(determineInDeviceCommand(eftlinkDeviceRequest));
			command.setTimeout(eftlinkDeviceRequest.getTimeout());
			deviceRequest.getInput().setCommand(command);

		}
		deviceRequest.setOutput(new JettyEFTLinkOutputRequest());
		deviceRequest.setApplicationSender(argDeviceSession.getApplicationSender());
		deviceRequest.setRequestType(argDeviceSession.getRequestType());
		deviceRequest.setRequestID(argDeviceSession.getRequestID());
		deviceRequest.setWorkstationID(argDeviceSession.getWorkstationID());
		deviceRequest.getOutput().OutDeviceTarget = determineOutDeviceTarget(eftlinkDeviceRequest);
		deviceRequest.getOutput().TextLine = eftlinkDeviceRequest.getTextAsString();

		// set labels
		String[] requestLabels = eftlinkDeviceRequest.getLabels();
		// Labels are copied element by element into a new array, so the output never shares the
		// request's array; a null or empty array leaves Labels unset.
		if (requestLabels != null && requestLabels.length > 0) {
			String[] labels = new String[requestLabels.length];
			for (int i = 0; i < requestLabels.length; i++) {
				labels[i] = requestLabels[i];
			}
			deviceRequest.getOutput().Labels = labels;
		}

		// set signature
		Point[] signature = eftlinkDeviceRequest.getSignature();
		// A missing signature leaves Signature unset; when present, the points are encoded by
		// OPIParser.encodeSignature.
		if (signature != null) {
			deviceRequest.getOutput().Signature = OPIParser.encodeSignature(signature);
		}
		return deviceRequest;
	}

	// Maps the EFTLink device action code to an input command name.
	public static String determineInDeviceCommand(DeviceRequest deviceRequest) {
		// Several codes share a command: 1, 2, 30, 31 and 41 all give GetAnyKey, and 42 gives the
		// same GetConfirmation as action 3 without labels.
		switch (deviceRequest.getAction()) {
		case 1:
		case 30:
		case 31:
			return "GetAnyKey";
		case 2:
		case 41:
			return "GetAnyKey";
		case 3:
			// Only a null label array falls back to GetConfirmation; any non-null array, even an
			// empty one, gives GetCustomizedConfirmation.
			if (deviceRequest.getLabels() == null)
				return GlobalConstants.DEVICE_REQUEST_INPUT_COMMAND_GET_CONFIRMATION;
			else
				return "GetCustomizedConfirmation";
		case 4:
			return "GetMenu";
		case 5:
			return "GetChar";
		case 6:
			return "GetDecimals";
		case 20:
			return "ReadCard";
		case 21:
			return "ReadCheque";
		case 22:
			return "EjectCard";
		case 42:
			return GlobalConstants.DEVICE_REQUEST_INPUT_COMMAND_GET_CONFIRMATION;
		case 43:
			return "GetOptionKey";
		case 60:
			return "GetAuthority";
		// Unknown actions are logged as errors but still return GetAnyKey, so this method never
		// returns null.
		default:
			LOG.error("invalid input request");
			return "GetAnyKey";
		}
	}

	// Maps the EFTLink device target code to an input device name.
	public static String determineInDeviceTarget(DeviceRequest deviceRequest) {
		// A null result means no input device, and the same target can give a device or null
		// depending on the action: target 1 with action 1 gives null, target 1 with action 4 gives
		// CashierKeyboard, and target 2 with action 40 gives null.
		switch (deviceRequest.getTarget()) {
		case 1:
			if (deviceRequest.getAction() == 1)
				return null;
			return "CashierKeyboard";
		case 2:
			if (deviceRequest.getAction() == 40)
				return null;
			return "PinPad";
		case 3:
			return null;
		case 4:
			return "CardReader";
		case 5:
			return "ChequeReader";
		default:
			return null;
		}
	}

	// Maps the EFTLink device target code to an output device name.
	public static String determineOutDeviceTarget(DeviceRequest deviceRequest) {
		// Targets 4 and 5, which are the card and cheque readers on the input side, have no output
		// device and return null like unknown targets.
		switch (deviceRequest.getTarget()) {
		case 1:
			return "CashierDisplay";
		case 2:
			return GlobalConstants.TARGET_PIN_PAD;
		case 3:
			return "Printer";
		case 4:
		case 5:
			return null;
		default:
			return null;
		}
	}

	/**
	 * Returns a random type-4 UUID in its 36-character hyphenated form.
	 */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Resolves the channel-0 port in a fixed order: pooled pinpad mode wins, then a zero server
	 * count, then a missing workstation ID, and only then the workstation's own port. With a base
	 * port of 5000, pooled mode gives 5010 whatever the workstation, and zero servers or a missing
	 * ID gives 5000.
	 */
	public static int getEftlinkChannel0(String argWorkstationId) {
		int baseChannel = SystemPropertyReader.getInstance().getChannel0Port();
		boolean pedPoolEnabled = SystemPropertyReader.getInstance().isPedPoolingEnabled();
		int numOfServers = SystemPropertyReader.getInstance().getNumOfServers();
		// System is setup in pooled pinpad mode. Simply return base channel +
		// 10
		if (pedPoolEnabled) {
			return baseChannel + 10;
		}
		// System is setup for static server mode
		else {
			// If it is set to zero servers, defaults to channel 0
			if (numOfServers == 0) {
				return baseChannel;
			} else {
				if (Utils.isNullOrEmpty(argWorkstationId)) {
					LOG.warn("System is setup for static server mode but workstation ID is missing from the request. Defaults to 10100");
					return baseChannel;
				}
				return SystemPropertyReader.getInstance().getChannel0Port(argWorkstationId);
			}
		}
	}

	/**
	 * Whenever a per-workstation port is used, channel 1 is that workstation's channel 0 plus one:
	 * pooled mode and a non-zero server count both take this path, so a channel-0 port of 5020
	 * gives 5021. A zero server count uses the configured channel-1 port, and a null request or
	 * missing workstation ID gives DEFAULT_CHANNEL1_PORT. Unlike getEftlinkChannel0, pooled mode
	 * here reads the per-workstation port rather than adding 10 to the base.
	 */
	public static int getEftlinkChannel1(JettyData argJettyRequestData) {
		if (argJettyRequestData != null) {
			String workstationId = getWorkstationId(argJettyRequestData);
			if (Utils.isNullOrEmpty(workstationId)) {
				LOG.warn(
						"Attempting to get channel 1 but workstation ID is null or empty. Using default 10101");
				return SystemPropertyReader.DEFAULT_CHANNEL1_PORT;
			}
			boolean pedPoolEnabled = SystemPropertyReader.getInstance().isPedPoolingEnabled();
			if (pedPoolEnabled) {
				return SystemPropertyReader.getInstance().getChannel0Port(workstationId) + 1;
			}
			// System is setup for static server mode
			else {
				int numOfServers = SystemPropertyReader.getInstance().getNumOfServers();
				// If it is set to zero servers, defaults to channel 1
				if (numOfServers == 0) {
					return SystemPropertyReader.getInstance().getChannel1Port();
				} else {
					return SystemPropertyReader.getInstance().getChannel0Port(workstationId) + 1;
				}
			}
		}
		return SystemPropertyReader.DEFAULT_CHANNEL1_PORT;
	}

	/**
	 * Resolves channel 1 from a workstation ID.
	 */
	public static int getEftlinkChannel1(String argWorkstationId) {
		// Same resolution as the JettyData overload, for callers that already hold the workstation
		// ID.
		if (Utils.isNullOrEmpty(argWorkstationId)) {
			LOG.warn("Attempting to get channel 1 but workstation ID is null or empty. Using default 10101");
			return SystemPropertyReader.DEFAULT_CHANNEL1_PORT;
		}
		boolean pedPoolEnabled = SystemPropertyReader.getInstance().isPedPoolingEnabled();
		if (pedPoolEnabled) {
			return SystemPropertyReader.getInstance().getChannel0Port(argWorkstationId) + 1;
		}
		// System is setup for static server mode
		else {
			int numOfServers = SystemPropertyReader.getInstance().getNumOfServers();
			// If it is set to zero servers, defaults to channel 1
			if (numOfServers == 0) {
				return SystemPropertyReader.getInstance().getChannel1Port();
			} else {
				return SystemPropertyReader.getInstance().getChannel0Port(argWorkstationId) + 1;
			}
		}
	}

	// Returns 1 for start, 2 for end, 3 for in progress and 0 if invalid.
	public static int getSaleState(String saleState) {
		// Matching is exact and case-sensitive, so "salestart" or null stays 0 and is logged as a
		// warning.
		int eftLinkSaleState = 0;

		if (GlobalConstants.SALE_STATE_START.equals(saleState)) {
			eftLinkSaleState = 1;
		} else if (GlobalConstants.SALE_STATE_END.equals(saleState)) {
			eftLinkSaleState = 2;
		} else if (GlobalConstants.SALE_STATE_IN_PROGRESS.equals(saleState)) {
			eftLinkSaleState = 3;
		} else {
			LOG.warn("Invalid sale state type: " + saleState);
		}
		return eftLinkSaleState;
	}

	/**
	 * Checks the carried requests in a fixed priority: card service, service, device, then
	 * sale-state notification. The first non-null request decides even when its own workstation ID
	 * is null, and later requests are then not consulted.
	 */
	public static String getWorkstationId(JettyData argJettyRequestData) {

		String workstationId = null;

		if (argJettyRequestData != null) {
			if (argJettyRequestData.getCardServiceRequest() != null) {
				workstationId = argJettyRequestData.getCardServiceRequest().getWorkstationID();
			} else if (argJettyRequestData.getServiceRequest() != null) {
				workstationId = argJettyRequestData.getServiceRequest().getWorkstationID();
			} else if (argJettyRequestData.getDeviceRequest() != null) {
				workstationId = argJettyRequestData.getDeviceRequest().getWorkstationID();
			} else if (argJettyRequestData.getSaleStateNotification() != null) {
				workstationId = argJettyRequestData.getSaleStateNotification().getWorkstationID();
			}
		}
		return workstationId;
	}

	public static String getWorkstationId(JettyEFTLinkServiceRequest argServiceRequestData) {

		String workstationId = null;

		if (argServiceRequestData != null) {
			workstationId = argServiceRequestData.getWorkstationID();
		}
		return workstationId;
	}

	/**
	 * Classifies raw JSON text by substring, so it only matches the compact form
	 * "RequestType":"Input" or "RequestType":"Output"; a space after the colon, or a type such as
	 * AbortInput, returns false.
	 */
	public static boolean isDeviceSessionResponse(String argMessage) {
		return argMessage != null
				&& (argMessage.contains("\"RequestType\":\"Input\"") || argMessage.contains("\"RequestType\":\"Output\""));
	}

	/**
	 * Only the in-progress state needs content: a non-empty item list plus non-empty running total
	 * and running total tax. Any other non-empty state string is accepted as is, including values
	 * getSaleState maps to 0, while a null notification or an empty state is invalid.
	 */
	public static boolean isValidSaleStateNotification(JettyEFTLinkSaleStateNotification requestData) {
		boolean isValid = false;
		if (requestData != null) {
			String saleState = requestData.getSaleState();
			if (!Utils.isNullOrEmpty(saleState)) {
				if (GlobalConstants.SALE_STATE_IN_PROGRESS.equals(saleState)) {
					if (requestData.getSaleItem() != null && !requestData.getSaleItem().isEmpty() &&
							!Utils.isNullOrEmpty(requestData.getRunningTotal()) &&
							!Utils.isNullOrEmpty(requestData.getRunningTotalTax())) {
						isValid = true;
					}
				} else {
					isValid = true;
				}
			}
		}
		return isValid;
	}

	/**
	 * Transforms the requestUri into an EFTLink action code.
	 * 
	 * @param requestUri URI of the incoming request.
	 * @return action code or 0 if there is no mapping.
	 */
	public static int toEftlinkAction(String requestUri) {
		// Matching uses endsWith on the whole URI, so a query string or trailing slash gives 0.
		// Because "/card_activate_reversal" does not end with "/card_activate", the order of the
		// checks never confuses a code with its reversal.
		if (requestUri != null) {
			if (requestUri.endsWith("/payment")) {
				return 1;
			} else if (requestUri.endsWith("/refund")) {
				return 2;
			} else if (requestUri.endsWith("/reversal")) {
				return 3;
			} else if (requestUri.endsWith("/card_swipe")) {
				return 9;
			} else if (requestUri.endsWith("/card_activate")) {
				return 24;
			} else if (requestUri.endsWith("/card_activate_reversal")) {
				return 25;
			} else if (requestUri.endsWith("/card_stop")) {
				return 26;
			} else if (requestUri.endsWith("/card_stop_reversal")) {
				return 27;
			} else if (requestUri.endsWith("/svc_add")) {
				return 15;
			} else if (requestUri.endsWith("/svc_add_reversal")) {
				return 22;
			} else if (requestUri.endsWith("/svc_deduct")) {
				return 16;
			} else if (requestUri.endsWith("/svc_deduct_reversal")) {
				return 23;
			} else if (requestUri.endsWith("/svc_balance")) {
				return 17;
			}
		}
		return 0;
	}

	/**
	 * Names the codes produced by toEftlinkAction; 17 is named BALANCE rather than after its
	 * "/svc_balance" path, and any other code gives UNKNOWN.
	 */
	public static String encodeAction(int action) {
		switch (action) {
		case 1:
			return "PAYMENT";
		case 2:
			return "REFUND";
		case 3:
			return "REVERSAL";
		case 9:
			return "CARD_SWIPE";
		case 24:
			return "CARD_ACTIVATE";
		case 25:
			return "CARD_ACTIVATE_REVERSAL";
		case 26:
			return "CARD_STOP";
		case 27:
			return "CARD_STOP_REVERSAL";
		case 15:
			return "SVC_ADD";
		case 22:
			return "SVC_ADD_REVERSAL";
		case 16:
			return "SVC_DEDUCT";
		case 23:
			return "SVC_DEDUCT_REVERSAL";
		case 17:
			return "BALANCE";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * Transforms the JettyEFTLinkSaleItem entity into a EPSProduct data type.
	 * 
	 * @param argLineItem JettyEFTLinkSaleItem.
	 * @return corresponding EPSProduct data type.
	 */
	public static EPSProduct toEftlinkEPSProduct(JettyEFTLinkSaleItem argLineItem) {
		// Each numeric field is parsed with new BigDecimal, so a null or non-numeric quantity,
		// rate, price or amount throws, and an empty tax code throws on charAt(0); only the first
		// character of the tax code is kept. The product code is always "0", and the original
		// amount is set after construction.
		if (argLineItem != null) {
			EPSTaxCode taxCode = new EPSTaxCode(argLineItem.getTaxCode().charAt(0),
					new BigDecimal(argLineItem.getTaxRate()));
			EPSProduct product = new EPSProduct("0", new BigDecimal(argLineItem.getQuantity()),
					new BigDecimal(argLineItem.getAmount().getText()), new BigDecimal(argLineItem.getUnitPrice()),
					argLineItem.getAdditionalProductCode(), argLineItem.getAdditionalProductInfo(), taxCode,
					argLineItem.getDepartment());
			product.setOriginalValue(new BigDecimal(argLineItem.getAmount().getOriginalAmount()));
			return product;
		}
		return null;
	}

	/**
	 * Transforms the requestUri into an EFTLink service request type.
	 * @param requestUri URI of the incoming request.
	 * @return service request type or 0 if there is no mapping.
	 */
	public static int toEftlinkServiceRequestType(String requestUri) {
		// Uses the same suffix matching as toEftlinkAction: /login, /logoff and /administration
		// give 3, 4 and 5, which encodeServiceRequestType names back.
		if (requestUri != null) {
			if (requestUri.endsWith("/login")) {
				return 3;
			} else if (requestUri.endsWith("/logoff")) {
				return 4;
			} else if (requestUri.endsWith("/administration")) {
				return 5;
			}
		}
		return 0;
	}

	public static String encodeServiceRequestType(int serviceType) {
		switch (serviceType) {
		case 3:
			return "LOGIN";
		case 4:
			return "LOGOFF";
		case 5:
			return "ADMINISTRATION";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * Returns the same strings as the CARD_ENTRY_MODE constants in GlobalConstants; code 5 is
	 * STORED and 6 is SCAN.
	 */
	public static String encodeCardEntryMode(int eftlinkCardEntryMode) {
		switch (eftlinkCardEntryMode) {
		case 1:
			return "MANUAL";
		case 2:
			return "MSR";
		case 3:
			return "ICC";
		case 4:
			return "RFI";
		case 6:
			return "SCAN";
		case 5:
			return "STORED";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * Alias of convertToJettyDeviceSession with identical behaviour.
	 */
	public static JettyEFTLinkDeviceRequest toJettyEFTLinkDeviceRequest(OPIDeviceSession argDeviceSession) {
		return GeneralUtils.convertToJettyDeviceSession(argDeviceSession);
	}

	/**
	 * Private constructor; together with the final class, only the static methods can be used.
	 */
	private GeneralUtils() {
	}
}
