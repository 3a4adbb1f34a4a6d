/*
 * Pairs a total amount object with an authorization object for a tender reply; both stay null
 * until their setters run, and the getters return them unchanged.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkTenderResponse {
	
	private JettyEFTLinkTotalAmount TotalAmount;	
	private JettyEFTLinkAuthorizationResponse Authorization;
	
	
	public JettyEFTLinkTotalAmount getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(JettyEFTLinkTotalAmount totalAmount) {
		TotalAmount = totalAmount;
	}
	public JettyEFTLinkAuthorizationResponse getAuthorization() {
		return Authorization;
	}
	public void setAuthorization(JettyEFTLinkAuthorizationResponse authorization) {
		Authorization = authorization;
	}
	
	

}
