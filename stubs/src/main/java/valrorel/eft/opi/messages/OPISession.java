/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import java.io.IOException;
import java.util.UUID;

import valrorel.eft.common.log.EPSLogger;

/**
 * A request to the payment server, sent on channel 0 (host and port), or one the payment server
 * sent on channel 1 and that is answered on the link it came on.
 */
public abstract class OPISession {

	private static final EPSLogger LOG = EPSLogger.getEPSLogger(OPISession.class);
	protected final OPIMessage message;
	private final String host;
	private final int port;
	private final OPILink link;

	/** A new request with a new request ID. */
	protected OPISession(String argType, String argWorkstationId, String argHost, int argPort, String argStoreId) {
		message = new OPIMessage(argType, UUID.randomUUID().toString(), argWorkstationId);
		message.StoreID = argStoreId;
		host = argHost;
		port = argPort;
		link = null;
	}

	/** A request received on channel 1. */
	protected OPISession(OPIMessage argMessage, OPILink argLink) {
		message = argMessage;
		host = null;
		port = 0;
		link = argLink;
	}

	public String getRequestID() {
		return message.RequestID;
	}

	public String getWorkstationID() {
		return message.WorkstationID;
	}

	public String getApplicationSender() {
		return message.ApplicationSender;
	}

	public void setApplicationSender(String argApplicationSender) {
		message.ApplicationSender = argApplicationSender;
	}

	public void setCommsLanguage(String argCommsLanguage) {
		message.CommsLanguage = argCommsLanguage;
	}

	public void setIfsfCompliance(int argIfsfCompliance) {
		message.IfsfCompliance = argIfsfCompliance;
	}

	/**
	 * Tells the payment server, on a new channel 0 connection, to end the transaction in progress
	 * for this workstation.
	 */
	public void abort() {
		send(new OPIMessage(OPIMessage.ABORT, getRequestID(), getWorkstationID()));
	}

	/**
	 * Sends a message on a new channel 0 connection and waits until the payment server answers or,
	 * for a message without answer, has taken it and closed the connection; so messages reach it
	 * in the order they are sent. Null when there is no answer or the connection fails.
	 */
	protected OPIMessage send(OPIMessage argMessage) {
		try (OPILink channel0 = OPILink.connect(host, port)) {
			channel0.send(argMessage);
			return channel0.receive();
		} catch (IOException ex) {
			LOG.error("No answer from the payment server at " + host + ":" + port + " - " + ex.getMessage());
			return null;
		}
	}

	/** Answers a channel 1 request on the link it came on. */
	protected void answer(OPIMessage argAnswer) {
		try {
			link.send(argAnswer);
		} catch (IOException ex) {
			LOG.error("Could not answer the payment server's request " + getRequestID() + " - " + ex.getMessage());
		}
	}

	protected OPIMessage newAnswer() {
		return new OPIMessage(OPIMessage.RESPONSE, getRequestID(), getWorkstationID());
	}
}
