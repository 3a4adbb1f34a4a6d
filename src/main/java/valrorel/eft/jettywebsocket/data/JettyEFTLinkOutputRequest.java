/*
 * Output request data exposed as public fields, with no accessors or checks.
 */
package valrorel.eft.jettywebsocket.data;

public class JettyEFTLinkOutputRequest {

	public String OutDeviceTarget;
	public String TextLine;
	public String[] Labels;
	public String Signature;
	
			
}
