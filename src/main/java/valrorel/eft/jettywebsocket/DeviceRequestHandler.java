/*
 * Turns a POS device request received over a Jetty WebSocket session into an EFTLink device
 * request, sends it through an OPIDeviceSession and writes a JSON reply back. run() is the entry
 * point. It calls isValid() first, derives the action code with getDeviceRequestAction() and the
 * pinpad input ID with convertToInputId(), then maps the returned DeviceResponse into a
 * JettyEFTLinkDeviceResponse. The valid, invalid and exception paths of run() each end in a
 * sendResponse call that carries a JSON body. The host and channels given to the constructor go to
 * AbstractRequestHandler and are read back through its getters.
 */
package valrorel.eft.jettywebsocket;

import valrorel.eft.common.Utils;
import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.DeviceResponse;
import valrorel.eft.interfaces.PinpadInput;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceInputCommand;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkInputRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkInputResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkInputValueResponse;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkOutputResponse;
import valrorel.eft.opi.messages.OPIDeviceSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;

public class DeviceRequestHandler extends AbstractRequestHandler{
	private static final Logger LOG = LogManager.getLogger(DeviceRequestHandler.class);
	/**
	 * Parsed POS request. It may be null, which isValid() reports as invalid.
	 */
	private final JettyEFTLinkDeviceRequest deviceRequest;
	
	public DeviceRequestHandler(Session argSession, JettyEFTLinkDeviceRequest argJettyDeviceRequestData, String argEftlinkHost,
			int argEftlinkChannel0, int argEftlinkChannel1) {
		super(argSession, argEftlinkHost, argEftlinkChannel0, argEftlinkChannel1, null);
		deviceRequest = argJettyDeviceRequestData;
	}

	/**
	 * Checks fields in a fixed order and logs a warning naming the first missing or bad one. Every
	 * request type needs an output block with a non-empty OutDeviceTarget and a non-null TextLine.
	 * An Input request also needs an input block whose target is exactly "PinPad", plus a command.
	 * Example: an Input request with command "GetConfirmation" passes without an ID, while
	 * "GetPinpadInput" with ID "DONATION" and no customer options is rejected.
	 */
	@Override
	public boolean isValid() {
		if(deviceRequest==null) {
			LOG.warn("No jetty device request data");
			return false;
		}
		if(Utils.isNullOrEmpty(deviceRequest.getApplicationSender())) {
			LOG.warn("No application sender");
			return false;
		}
		if(Utils.isNullOrEmpty(deviceRequest.getWorkstationID())) {
			LOG.warn("No workstation ID");
			return false;
		}
		String requestType = deviceRequest.getRequestType();
		if(Utils.isNullOrEmpty(requestType)) {
			LOG.warn("Request type is missing");
			return false;
		} else if(!(requestType.equals("Output") || requestType.equals("Input") || requestType.equals("AbortOutput") || requestType.equals("AbortInput"))) {
			LOG.warn("Invalid request type: " + requestType);
			return false;
		}
		if(deviceRequest.getOutput()==null) {
			LOG.warn("No output request data");
			return false;
		}
		if(Utils.isNullOrEmpty(deviceRequest.getOutput().OutDeviceTarget)) {
			LOG.warn("No output device target");
			return false;
		}
		if(deviceRequest.getOutput().TextLine == null) {
			LOG.warn("No text line in the output data");
			return false;
		}
		if("Input".equals(requestType)) {
			JettyEFTLinkInputRequest input = deviceRequest.getInput();
			if(input==null) {
				LOG.warn("Input data is missing");
				return false;
			}
			String inDeviceTarget = input.getInDeviceTarget();
			if(Utils.isNullOrEmpty(inDeviceTarget) || !inDeviceTarget.equals("PinPad")) {
				LOG.warn("Input device target is missing or invalid");
				return false;
			}
			JettyEFTLinkDeviceInputCommand command = deviceRequest.getInput().getCommand();
			if(command==null || Utils.isNullOrEmpty(command.getCommand())) {
				LOG.warn("No command for an Input device request type");
				return false;
			}
			// Returning here skips the ID and customer-option checks below.
			if(command.getCommand().equals("GetConfirmation")) {
				// get confirmation requests have no ID
				return true;
			}
			
			String commandId = command.getId();
			if(Utils.isNullOrEmpty(commandId)) {
				LOG.warn("Device request input command has no ID");
				return false;
			}
			
			// An ID not on the list only logs a warning and validation goes on, so
			// convertToInputId() later maps that ID to 0.
			if(!isCommandSupported(commandId)) {
				//TODO will theoretically fail if any new IDs are added in which case update this list
				LOG.warn("Device request input command " + commandId + " is not supported");
			}
			
			// These four input types need a non-empty customer option list. This is the one
			// rejection in the method that logs nothing.
			if((commandId.equals("DONATION") || commandId.equals("SURVEY") || commandId.equals("CUSTOMER_BUTTONS") || commandId.equals("CUSTOMER_RADIO_BUTTONS"))) {
				if(deviceRequest.getInput().getCustomerOptions()==null || deviceRequest.getInput().getCustomerOptions().isEmpty()) {
					return false;
				}
			}
			
		}

		return true;
	}
	
	/**
	 * The reply's sender and request type are copied before validation, so the failure reply also
	 * echoes them.
	 */
	@Override
	public void run() {
		try {
			JettyEFTLinkDeviceResponse deviceResponse = new JettyEFTLinkDeviceResponse();
			deviceResponse.setApplicationSender(deviceRequest.getApplicationSender());
			deviceResponse.setRequestType(deviceRequest.getRequestType());
			if(!isValid()) {
				LOG.error("Card Service request data is invalid");
				deviceResponse.setOverallResult("Failure");
				String response = getGSON().toJson(deviceResponse, JettyEFTLinkDeviceResponse.class);

				sendResponse(response, response);
				return;
			}
			
			String workstationId = deviceRequest.getWorkstationID();
			String inputID = null;
			// Example: an Input request with command "GetPinpadInput" yields action 44, while
			// "AbortOutput" and "AbortInput" pass validation but yield 0.
			int action = getDeviceRequestAction(deviceRequest);
			// TextLine is passed for every request type, Input included.
			DeviceRequest eftlinkDeviceRequest = new DeviceRequest(action, deviceRequest.getOutput().TextLine);
			if(deviceRequest.getInput() != null && deviceRequest.getInput().getCommand() != null) {
				JettyEFTLinkDeviceInputCommand command = deviceRequest.getInput().getCommand();
				eftlinkDeviceRequest.setTimeout(command.getTimeout());
				inputID = command.getId();
				// A command without an ID, as a GetConfirmation command may be, adds no pinpad
				// input list.
				if(inputID != null) {
					// Example: ID "PHONE" converts to 4, and an ID outside the switch converts to
					// 0.
					PinpadInput pinpadInput = new PinpadInput(convertToInputId(inputID));
					pinpadInput.setPIIData(deviceRequest.getInput().getCommand().isPII());
					pinpadInput.setValue(deviceRequest.getInput().getCommand().getValue());
					if(deviceRequest.getInput().getCustomerOptions()!=null && !deviceRequest.getInput().getCustomerOptions().isEmpty()) {
						pinpadInput.setChoices(deviceRequest.getInput().getCustomerOptions());
					}
					eftlinkDeviceRequest.setPinpadInputList(new PinpadInput[]{pinpadInput});
				}
			}
			
			// Only channel 0 of the two channels held by the superclass is passed to the session.
			OPIDeviceSession deviceSession = new OPIDeviceSession(workstationId, eftlinkDeviceRequest, getEftlinkHost(), getEftlinkChannel0());
			Object eftLinkDeviceResponse = deviceSession.sendRequestGetResponse();
			
			// A result that is not a DeviceResponse, null included, sends a failure back to the POS.
			if(eftLinkDeviceResponse instanceof DeviceResponse) {
				DeviceResponse response = (DeviceResponse)eftLinkDeviceResponse;
				// The session's isSuccessful() result, not the contents of the DeviceResponse,
				// decides every Success/Failure field set below.
				deviceResponse.setRequestID(deviceSession.getRequestID());
				deviceResponse.setOverallResult(deviceSession.isSuccessful()?"Success":"Failure");
				deviceResponse.setSuccess(deviceSession.isSuccessful());
				deviceResponse.setOutput(new JettyEFTLinkOutputResponse());
				deviceResponse.getOutput().setOutResult(deviceSession.isSuccessful()?"Success":"Failure");
				// The output target is always reported as PinPad, whatever target the request
				// named.
				deviceResponse.getOutput().setOutDeviceTarget("PinPad");
				
				if(deviceRequest.getInput()!=null) {
					deviceResponse.setInput(new JettyEFTLinkInputResponse());				
					deviceResponse.getInput().setInResult(deviceSession.isSuccessful()?"Success":"Failure");
					if(deviceSession.isSuccessful()) {
						deviceResponse.getInput().setInputValue(new JettyEFTLinkInputValueResponse());
						if(deviceRequest.getInput().getCommand() != null) {
							// A confirmation reply carries the operator's boolean, while other
							// commands echo the request's input ID.
							if(deviceRequest.getInput().getCommand().getCommand().equals("GetConfirmation")) {
								deviceResponse.getInput().getInputValue().setInBoolean(response.getOperatorInputBoolean());									
							} else {
								deviceResponse.getInput().getInputValue().setId(inputID);
							}
							PinpadInput[] piList = response.getPinpadInputList();
							// The first pinpad input's value is preferred. When it is absent, the
							// operator input text is used, so a confirmation reply can carry both
							// a boolean and a string.
							if(piList!=null && piList.length>0 && piList[0].getValue()!=null) {
								deviceResponse.getInput().getInputValue().setInString(piList[0].getValue());
							} else {
								deviceResponse.getInput().getInputValue().setInString(response.getOperatorInput());
							}
						}
					}
				}
			} else {
				deviceResponse.setOverallResult("Failure");
			}
				
			String rawResponse = getGSON().toJson(deviceResponse, JettyEFTLinkDeviceResponse.class);

			sendResponse(rawResponse, rawResponse);
		} catch(Exception ex) {
			// The exception is logged, and the POS gets a failure reply.
			LOG.error("Error processing device request from POS", ex);
			// A fresh response is built here, so this reply carries only the failure result, with
			// no sender or request type.
			JettyEFTLinkDeviceResponse failure = new JettyEFTLinkDeviceResponse();
			failure.setOverallResult("Failure");
			String response = getGSON().toJson(failure, JettyEFTLinkDeviceResponse.class);
			sendResponse(response, response);
		}
	}

	// Maps the POS input ID to the EFTLink pinpad input ID (0 when unknown)
	private int convertToInputId(String argInputID) {
		if(argInputID != null) {
			// TOASK not supported: GET_MENU
			
			switch (argInputID) {
				case "PHONE":
					return 4;
					
				case "GET_ALPHA_NUMERIC_FIELD":
					return 13;
					
				case "CUSTOMER_BUTTONS":
					return 9;
					
				case "CUSTOMER_RADIO_BUTTONS":
					return 10;
					
				case "GET_DATE":
					return 14;
					
				case "DONATION":
					return 8;
					
				case "EMAIL_ADDRESS":
					return 5;
					
				case "GET_NUMERIC_FIELD":
					return 12;
					
				case "SIGNATURE":
					return 6;
					
				case "SURVEY":
					return 7;
				case "QR_CODE":
					return 17;
				default:
					break;
			}
		}
		
		// Null IDs and unlisted IDs, such as GET_MENU, fall through to 0.
		return 0;
	}

	// Maps the POS request to the EFTLink device request action (0 when unknown)
	private int getDeviceRequestAction(JettyEFTLinkDeviceRequest jettyDeviceRequest) {
		// Stays 0 for a null request, for the two abort types, for an output target other than
		// PinPad, and for an Input command other than the two named below.
		int action = 0;
		if(jettyDeviceRequest!=null) {
			if("Output".equals(jettyDeviceRequest.getRequestType())) {
				// This target comparison ignores case, unlike the exact "PinPad" check that
				// isValid() applies to input targets.
				if(jettyDeviceRequest.getOutput()!=null && jettyDeviceRequest.getOutput().OutDeviceTarget.equalsIgnoreCase("PinPad") 
						&& jettyDeviceRequest.getOutput().TextLine!=null) {
					action = 40;
				}
			} else if("Input".equals(jettyDeviceRequest.getRequestType())) {
				if(jettyDeviceRequest.getInput()!=null && jettyDeviceRequest.getInput().getCommand()!=null) {
					String command = jettyDeviceRequest.getInput().getCommand().getCommand();
					if(command.equals("GetConfirmation")) {
						action = 42;
					} else if(command.equals("GetPinpadInput")) {
						action = 44;
					}
				}
			}
		}
		return action;
	}
	/**
	 * Lists the same eleven IDs that convertToInputId() maps to a nonzero code, so both switches
	 * need the same entry when an ID is added.
	 */
	private boolean isCommandSupported(String argId) {
		if(Utils.isNullOrEmpty(argId)) {
			return false;
		} else {
			switch (argId) {
			// TOASK not supported: GET_MENU
				case "QR_CODE":
				case "GET_ALPHA_NUMERIC_FIELD":
				case "CUSTOMER_BUTTONS":
				case "CUSTOMER_RADIO_BUTTONS":
				case "GET_DATE":
				case "DONATION":
				case "EMAIL_ADDRESS":
				case "GET_NUMERIC_FIELD":
				case "PHONE":
				case "SIGNATURE":
				case "SURVEY":
					return true;
			default:
				return false;
			}
		}
	}
}
