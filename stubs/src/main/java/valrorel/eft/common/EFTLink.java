/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API calls.
 */
package valrorel.eft.common;

import java.io.File;

public final class EFTLink {

	/** Version of this stand-in library. */
	public static final String BUILD_VERSION = "stand-in";
	/** The working directory. */
	public static final File PRIMARY_ROOT = new File(System.getProperty("user.dir"));

	private EFTLink() {
	}

	/** The working directory, as for PRIMARY_ROOT. */
	public static File INSTANCE_ROOT() {
		return PRIMARY_ROOT;
	}
}
