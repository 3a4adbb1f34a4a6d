/*
 * Shared string literals that the JSON messages and helpers compare against or emit: overall
 * results, sale states, device request types, input command names and card entry modes.
 */
package valrorel.eft.jettywebsocket.utils;

public class GlobalConstants {

	public static final String OVERALL_RESULT_SUCCESS = "Success";
	public static final String OVERALL_RESULT_FAILURE = "Failure";
	public static final String EVENT_CARD_INSERTED = "CardInserted";
	public static final String SERVICE_REQUEST_TYPE_ADMINISTRATION = "ADMINISTRATION";
	/**
	 * GeneralUtils.getSaleState maps SaleStart to 1, SaleEnd to 2 and SaleInProgress to 3, and
	 * only SaleInProgress needs items and totals to be valid.
	 */
	public static final String SALE_STATE_START = "SaleStart";
	public static final String SALE_STATE_IN_PROGRESS = "SaleInProgress";
	public static final String SALE_STATE_END = "SaleEnd";
	/**
	 * Output target for device target 2, with the same text as the input target
	 * determineInDeviceTarget returns for it.
	 */
	public static final String TARGET_PIN_PAD = "PinPad";
	/**
	 * isDeviceSessionResponse matches Input and Output as literal JSON text, and
	 * convertToJettyDeviceSession builds an input block only for Input.
	 */
	public static final String DEVICE_REQUEST_TYPE_OUTPUT = "Output";
	public static final String DEVICE_REQUEST_TYPE_INPUT = "Input";
	public static final String DEVICE_REQUEST_TYPE_ABORT_OUTPUT = "AbortOutput";
	public static final String DEVICE_REQUEST_TYPE_ABORT_INPUT = "AbortInput";
	/**
	 * Returned by determineInDeviceCommand for action 42 and for action 3 with null labels.
	 */
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_CONFIRMATION = "GetConfirmation";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_PINPAD_INPUT = "GetPinpadInput";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_PHONE = "PHONE";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_NUMERIC = "GET_NUMERIC_FIELD";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_EMAIL = "EMAIL_ADDRESS";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_ALPHA_NUMERIC = "GET_ALPHA_NUMERIC_FIELD";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_SIGNATURE = "SIGNATURE";	 
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_SURVEY = "SURVEY";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_DONATION = "DONATION";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_CUSTOMER_RADIO_BUTTONS = "CUSTOMER_RADIO_BUTTONS"; 
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_CUSTOMER_BUTTONS = "CUSTOMER_BUTTONS"; 
	public static final String DEVICE_REQUEST_INPUT_COMMAND_DISPLAY_QR_CODE = "QR_CODE";
	public static final String DEVICE_REQUEST_INPUT_COMMAND_GET_DATE = "GET_DATE";
	public static final String ABORT_REQUEST = "AbortRequest";
	
	/**
	 * These match the names GeneralUtils.encodeCardEntryMode returns for codes 1 through 6.
	 */
	public static final String CARD_ENTRY_MODE_MANUAL = "MANUAL";
	public static final String CARD_ENTRY_MODE_MSR = "MSR";
	public static final String CARD_ENTRY_MODE_ICC = "ICC";
	public static final String CARD_ENTRY_MODE_RFI = "RFI";
	public static final String CARD_ENTRY_MODE_SCAN = "SCAN";
	public static final String CARD_ENTRY_MODE_STORED = "STORED";
}
