/*
 * Stand-in for the payment server's client library, which is not available: plain data, only the
 * members the EFTLink REST API and the stand-in payment server use.
 */
package valrorel.eft.interfaces;

/** The answer to a data request of the payment server. */
public class DataResponse {

	private final boolean successful;

	public DataResponse(boolean argSuccessful) {
		successful = argSuccessful;
	}
	public boolean isSuccessful() {
		return successful;
	}
	@Override
	public String toString() {
		return "DataResponse[successful=" + successful + "]";
	}
}
