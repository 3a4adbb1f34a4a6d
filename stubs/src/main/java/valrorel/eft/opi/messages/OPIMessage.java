/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import java.math.BigDecimal;
import java.util.List;

import valrorel.eft.interfaces.DataResponse;
import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.DeviceResponse;
import valrorel.eft.interfaces.EPSProduct;
import valrorel.eft.interfaces.EPSRequest;
import valrorel.eft.interfaces.EPSResult;

/**
 * One message between the client library and the payment server. Type names what it is:
 * CardServiceRequest, ServiceRequest, DeviceRequest, SaleStateNotification and Abort on channel 0,
 * DeviceRequest and DataRequest on channel 1, Response for every answer.
 */
public class OPIMessage {

	public static final String CARD_SERVICE_REQUEST = "CardServiceRequest";
	public static final String SERVICE_REQUEST = "ServiceRequest";
	public static final String DEVICE_REQUEST = "DeviceRequest";
	public static final String DATA_REQUEST = "DataRequest";
	public static final String SALE_STATE_NOTIFICATION = "SaleStateNotification";
	public static final String ABORT = "Abort";
	public static final String RESPONSE = "Response";

	public String Type;
	public String RequestID;
	public String WorkstationID;
	public String ApplicationSender;
	public String StoreID;
	public String CommsLanguage;
	public int IfsfCompliance;
	/** "Input" or "Output", for a device request on channel 1. */
	public String RequestType;
	public int ServiceType;
	public EPSRequest Request;
	public EPSResult Result;
	public DeviceRequest DeviceRequest;
	public DeviceResponse DeviceResponse;
	public DataResponse DataResponse;
	public int SaleState;
	public Long TransactionNumber;
	public BigDecimal RunningTotal;
	public BigDecimal RunningTotalTax;
	public List<EPSProduct> Products;

	public OPIMessage(String argType, String argRequestID, String argWorkstationID) {
		Type = argType;
		RequestID = argRequestID;
		WorkstationID = argWorkstationID;
	}
}
