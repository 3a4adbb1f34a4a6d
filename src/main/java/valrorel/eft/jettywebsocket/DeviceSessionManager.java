/*
 * Tracks device sessions that EFTLink opens and answers each one with the POS reply.
 * storeDeviceSession() files a session in a map keyed by request ID and makes it the current
 * session. retrieveSession() prefers the current session and falls back to the map.
 * processDeviceResponse() finds the session by the reply's request ID, builds a DeviceResponse
 * from the request's action code, sends it through the session and then drops the session with
 * removeDeviceSession(). The map and the current-session field are the shared state, and
 * clearSessions() empties both.
 */
package valrorel.eft.jettywebsocket;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import valrorel.eft.common.Utils;
import valrorel.eft.interfaces.DeviceRequest;
import valrorel.eft.interfaces.DeviceResponse;
import valrorel.eft.interfaces.EPSRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkDeviceResponse;
import valrorel.eft.opi.messages.OPIDeviceSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeviceSessionManager {
	private static final Logger LOG = LogManager.getLogger(DeviceSessionManager.class);
	/**
	 * The most recently stored session. retrieveSession() returns it for an empty request ID.
	 */
	private OPIDeviceSession currentDeviceSessionFromEftlink;
	/**
	 * Keyed by request ID, so storing a second session with the same ID replaces the first.
	 */
	private final Map<String, OPIDeviceSession> openDeviceSessions;
	
	public DeviceSessionManager() {
		openDeviceSessions = new HashMap<>();
	}
	
	public void clearSessions() {
		openDeviceSessions.clear();
		currentDeviceSessionFromEftlink = null;
	}
	
	public void processDeviceResponse(JettyEFTLinkDeviceResponse argResponse) {
		if(argResponse!=null) {
			LOG.debug("deviceResponse start *****");
			// Starts as unsuccessful. Only branches that set it to true make the reply a success,
			// and an unrecognised action is still sent back as a failure.
			DeviceResponse result = new DeviceResponse(false);
			//This may be null if no stored session matches the request ID
			OPIDeviceSession deviceSession = retrieveSession(argResponse.getRequestID());
			DeviceRequest deviceRequest = null;
			final Properties eventProperties = new Properties();// This is for a 'fake' event
			EPSRequest modifiedRequest = null;
			if(deviceSession == null) {
				LOG.warn("Could not retrieve the device session with request ID: " + argResponse.getRequestID());
			} else {
				deviceRequest = deviceSession.getDeviceRequest();
				try {	
					if(deviceRequest.getAction()== 60 && deviceRequest.getAuthorityLevel() == null) {
						// Need to have manager level authority by default.
						// Manager level gives access to every functionality.
						deviceRequest.setAuthorityLevel("Manager");
					}
					switch(deviceRequest.getAction()) {
					case 1:
					case 30:
					case 31:
					case 60:
						result.setSuccessful(true);
						break;					
	
					case 2:
						// The match ignores case, so "success" also counts. Example: action 2 with
						// result "Success" and inBoolean true gives operator input "Y", while a
						// "Failure" result leaves the reply unsuccessful with no input.
						if("Success".equalsIgnoreCase(argResponse.getOverallResult())) {
							result.setSuccessful(true);
							if(argResponse.getInput()!=null && argResponse.getInput().getInputValue() != null) {
								result.setOperatorInput(argResponse.getInput().getInputValue().isInBoolean() ? "Y":"N");
							}
						}
						break;
						
					case 3:
						// Unlike action 2, action 3 is marked successful whatever OverallResult
						// says.
						if(argResponse.getInput()!=null && argResponse.getInput().getInputValue() != null) {
							result.setOperatorInput(argResponse.getInput().getInputValue().isInBoolean() ? "Y":"N");
						}
						result.setSuccessful(true);
						break;
	
					case 4:
					case 5:
					case 6:
						if("Success".equalsIgnoreCase(argResponse.getOverallResult())) {
							result.setSuccessful(true);
							if(argResponse.getInput() != null && argResponse.getInput().getInputValue()!=null) {
								// Actions 4 to 6 pass the reply's inNumber back as the operator
								// input.
								result.setOperatorInput(argResponse.getInput().getInputValue().getInNumber());
							} else {
								LOG.warn("Get Menu device request is successful but returns no selection menu option?");
							}
						}
						break;
					
					case 20:
						LOG.warn("Received an unexpected READ_CARD device request from EFTLink to the POS");
						result.setSuccessful(true);
						break;
						
					case 21:
						LOG.warn("Received unexpected READ_CHEQUE device request from EFTLink to the POS");
						result.setSuccessful(true);
						break;	
						
					case 50:
						//fake event generation on card insertion: Assumed that Dispenser implied.
						if("CardInserted".equals(deviceRequest.getEventType())) {
							modifiedRequest = new EPSRequest(); 
							result.setModifiedRequest(modifiedRequest);
							// The fixed Dispenser list goes with an empty EPSRequest. Any other
							// event type under action 50 is answered as unsuccessful.
							eventProperties.put("Dispenser", "1,2,3,4");
							result.setEventProperties(eventProperties);
							result.setSuccessful(true);
						}
						break;
					default:
						LOG.warn("unrecognised device request type " + deviceRequest.getAction());
						break;
					}
					// Sending comes before removal and both run inside the try, so an exception
					// while sending leaves the session stored.
					sendDeviceResponseToEftlink(deviceSession, result);
					removeDeviceSession(deviceSession);
				} catch (Exception e) {
					LOG.error("Error processing device response", e);
				}
			}
		} else {
			LOG.warn("Device response is null from web socket client");
		}
	
		LOG.debug("deviceResponse end");
	}
	
	public void removeDeviceSession(OPIDeviceSession argSession) {
		// Removal is by the session's request ID, and the current pointer is cleared only when it
		// refers to this same object, compared by reference.
		openDeviceSessions.remove(argSession.getRequestID());
		if(argSession==currentDeviceSessionFromEftlink) {
			currentDeviceSessionFromEftlink = null;
		}
	}
	
	public OPIDeviceSession retrieveSession(String argRequestId) {
		// An empty ID, or one that matches the current session, returns the current session, which
		// may itself be null. Any other ID is looked up in the map and logged with a warning,
		// because the reply does not match the latest request.
		if(Utils.isNullOrEmpty(argRequestId) || (currentDeviceSessionFromEftlink!=null && argRequestId.equals(currentDeviceSessionFromEftlink.getRequestID()))) {
			return currentDeviceSessionFromEftlink;

		} else {
			OPIDeviceSession session = openDeviceSessions.get(argRequestId);
			LOG.warn("Retrieving session Id " + argRequestId + " but current session id is " + ((currentDeviceSessionFromEftlink == null)?"<NULL>":currentDeviceSessionFromEftlink.getRequestID())+ "! - " + 
					((session==null)?"NO USABLE SESSION FOUND!":"USING STORED SESSION"));
			return session;
		}
	}
	
	public void storeDeviceSession(OPIDeviceSession argSession) {
		// The new session always becomes current, even while an earlier one is still open. The
		// earlier one stays reachable through the map by its ID.
		openDeviceSessions.put(argSession.getRequestID(), argSession);
		if(currentDeviceSessionFromEftlink!=null) {
			LOG.info("Replacing current session [id: " + currentDeviceSessionFromEftlink.getRequestID() + "] with [id: " + argSession.getRequestID() + "]");
		}
		currentDeviceSessionFromEftlink = argSession;
	}
	
	private void sendDeviceResponseToEftlink(OPIDeviceSession argSession, DeviceResponse argResponse) {
		if(argSession==null) {
			LOG.warn("Attempt to respond to Eftlink for device request but device session is null");
		} else {
			LOG.debug("Send response to EFT LINK [id: " + argSession.getRequestID() + "]");
			argSession.setDeviceResponse(argResponse);
			argSession.sendResponse();
		}
	}
}
