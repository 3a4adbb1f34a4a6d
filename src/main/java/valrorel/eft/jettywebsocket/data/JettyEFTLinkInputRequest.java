/*
 * Describes a device input request: the target, one command and a list of customer option strings.
 */
package valrorel.eft.jettywebsocket.data;

import java.util.ArrayList;
import java.util.List;

public class JettyEFTLinkInputRequest {
	
	private String InDeviceTarget;
	private JettyEFTLinkDeviceInputCommand Command;
	/**
	 * Starts as an empty list, so the getter returns null only after setCustomerOptions(null);
	 * getter and setter share the live list reference, so outside changes show up here.
	 */
	private List<String> CustomerOptions = new ArrayList<String>();
	
	
	public String getInDeviceTarget() {
		return InDeviceTarget;
	}
	public void setInDeviceTarget(String inDeviceTarget) {
		InDeviceTarget = inDeviceTarget;
	}
	public JettyEFTLinkDeviceInputCommand getCommand() {
		return Command;
	}
	public void setCommand(JettyEFTLinkDeviceInputCommand command) {
		Command = command;
	}
	public List<String> getCustomerOptions() {
		return CustomerOptions;
	}
	public void setCustomerOptions(List<String> customerOptions) {
		CustomerOptions = customerOptions;
	}
}
