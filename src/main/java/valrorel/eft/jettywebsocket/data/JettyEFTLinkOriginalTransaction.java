/*
 * Identifies an earlier transaction by terminal id, STAN, acquirer reference, timestamp and
 * approval code, all held as strings with plain accessors.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkOriginalTransaction {

	private String TerminalId;
	private String STAN;
	private String AcquirerTransactionReference;
	/**
	 * TimeStamp is a string, so its format is whatever the setter received; no parsing, ordering
	 * or time-zone handling happens here.
	 */
	private String TimeStamp;
	private String ApprovalCode;
	
	public String getTerminalId() {
		return TerminalId;
	}
	public void setTerminalId(String terminalId) {
		TerminalId = terminalId;
	}
	public String getSTAN() {
		return STAN;
	}
	public void setSTAN(String sTAN) {
		STAN = sTAN;
	}
	public String getAcquirerTransactionReference() {
		return AcquirerTransactionReference;
	}
	public void setAcquirerTransactionReference(String acquirerTransactionReference) {
		AcquirerTransactionReference = acquirerTransactionReference;
	}
	public String getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
	public String getApprovalCode() {
		return ApprovalCode;
	}
	public void setApprovalCode(String approvalCode) {
		ApprovalCode = approvalCode;
	}
	
	
	
}
