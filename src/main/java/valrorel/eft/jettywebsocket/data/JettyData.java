/*
 * Mutable message envelope that pairs an integer operation code with an optional error message and
 * one nullable slot per request, response and notification type. The four constants give the codes
 * 1 to 4 for the request and notification kinds. Nothing in this class ties the code to the slot
 * that is filled, so callers must keep them consistent.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyData {
	public static final int SERVICE_REQUEST_OPERATION = 1;
	public static final int CARD_SERVICE_REQUEST_OPERATION = 2;
	public static final int DEVICE_REQUEST_OPERATION = 3;
	public static final int SALE_STATE_NOTIFICATION_OPERATION = 4;

	/**
	 * Defaults to 0, which matches none of the four codes until it is set.
	 */
	private int operation;
	private String errorMessage;
	/**
	 * Fields start with capitals; when serialized by field name, as Gson does by default, these
	 * are the JSON keys, such as "ServiceRequest".
	 */
	private JettyEFTLinkServiceRequest ServiceRequest;
	private JettyEFTLinkServiceResponse ServiceResponse;
	private JettyEFTLinkDeviceRequest DeviceRequest;
	private JettyEFTLinkDeviceResponse DeviceResponse;
	private JettyEFTLinkCardServiceRequest CardServiceRequest;
	private JettyEFTLinkCardServiceResponse CardServiceResponse;
	private JettyEFTLinkSaleStateNotification SaleStateNotification;
	
	public int getOperation() {
		return operation;
	}
	public void setOperation(int argOperation) {
		operation = argOperation;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String argErrorMessage) {
		errorMessage = argErrorMessage;
	}
	public JettyEFTLinkServiceRequest getServiceRequest() {
		return ServiceRequest;
	}
	public void setServiceRequest(JettyEFTLinkServiceRequest serviceRequest) {
		ServiceRequest = serviceRequest;
	}
	public JettyEFTLinkServiceResponse getServiceResponse() {
		return ServiceResponse;
	}
	public void setServiceResponse(JettyEFTLinkServiceResponse serviceResponse) {
		ServiceResponse = serviceResponse;
	}
	public JettyEFTLinkDeviceRequest getDeviceRequest() {
		return DeviceRequest;
	}
	public void setDeviceRequest(JettyEFTLinkDeviceRequest deviceRequest) {
		DeviceRequest = deviceRequest;
	}
	public JettyEFTLinkDeviceResponse getDeviceResponse() {
		return DeviceResponse;
	}
	public void setDeviceResponse(JettyEFTLinkDeviceResponse deviceResponse) {
		DeviceResponse = deviceResponse;
	}
	public JettyEFTLinkCardServiceRequest getCardServiceRequest() {
		return CardServiceRequest;
	}
	public void setCardServiceRequest(JettyEFTLinkCardServiceRequest cardServiceRequest) {
		CardServiceRequest = cardServiceRequest;
	}
	public JettyEFTLinkCardServiceResponse getCardServiceResponse() {
		return CardServiceResponse;
	}
	public void setCardServiceResponse(JettyEFTLinkCardServiceResponse cardServiceResponse) {
		CardServiceResponse = cardServiceResponse;
	}
	public JettyEFTLinkSaleStateNotification getSaleStateNotification() {
		return SaleStateNotification;
	}
	public void setSaleStateNotification(JettyEFTLinkSaleStateNotification saleStateNotification) {
		SaleStateNotification = saleStateNotification;
	}
	
	/**
	 * The static getters return the same values as the public constants, for callers that prefer
	 * method access.
	 */
	public static int getServiceRequestOperation() {
		return SERVICE_REQUEST_OPERATION;
	}
	public static int getCardServiceRequestOperation() {
		return CARD_SERVICE_REQUEST_OPERATION;
	}
	public static int getDeviceRequestOperation() {
		return DEVICE_REQUEST_OPERATION;
	}
	public static int getSaleStateNotificationOperation() {
		return SALE_STATE_NOTIFICATION_OPERATION;
	}
}
