/*
 * Describes one input command as an id, a command, a value, a personal-data flag and a timeout,
 * each stored exactly as its setter receives it.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkDeviceInputCommand {

	private String Id;	
	private boolean	PII;	
	private String Command;	
	private String Value;	
	/**
	 * Unlike the capitalized fields, timeout is lower-case; as an int it reads 0 when never set.
	 */
	private int timeout;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public boolean isPII() {
		return PII;
	}
	public void setPII(boolean pII) {
		PII = pII;
	}
	public String getCommand() {
		return Command;
	}
	public void setCommand(String command) {
		Command = command;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}	
}
