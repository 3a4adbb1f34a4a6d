package valrorel.eft.jettywebsocket.data;

/**
 * Plain holder for terminal identifiers. Every field starts null, and the setters store values
 * without checks. The capitalised field names are kept as they stand, and accessor names follow
 * from them.
 */
public class JettyEFTLinkTerminalResponse {
	
	private String TerminalID;
	private String MerchantID;
	private String STAN;
	private String DeviceID;
	private String TerminalBatch;
	
	/**
	 * @return the terminalID
	 */
	public String getTerminalID() {
		return TerminalID;
	}
	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(String terminalID) {
		TerminalID = terminalID;
	}
	/**
	 * @return the merchantID
	 */
	public String getMerchantID() {
		return MerchantID;
	}
	/**
	 * @param merchantID the merchantID to set
	 */
	public void setMerchantID(String merchantID) {
		MerchantID = merchantID;
	}
	/**
	 * @return the sTAN
	 */
	public String getSTAN() {
		return STAN;
	}
	/**
	 * @param sTAN the sTAN to set
	 */
	public void setSTAN(String sTAN) {
		STAN = sTAN;
	}
	/**
	 * @return the deviceID
	 */
	public String getDeviceID() {
		return DeviceID;
	}
	/**
	 * @param deviceID the deviceID to set
	 */
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
	/**
	 * @return the terminalBatch
	 */
	public String getTerminalBatch() {
		return TerminalBatch;
	}
	/**
	 * @param terminalBatch the terminalBatch to set
	 */
	public void setTerminalBatch(String terminalBatch) {
		TerminalBatch = terminalBatch;
	}

	
}
