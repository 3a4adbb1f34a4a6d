/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API calls.
 */
package valrorel.eft.common;

public final class Utils {

	private Utils() {
	}

	public static boolean isNullOrEmpty(String argValue) {
		return argValue == null || argValue.isEmpty();
	}

	/**
	 * Replaces every character of the value with the mask, leaving the last argKeep characters as
	 * they are.
	 */
	public static String maskString(String argValue, char argMask, int argKeep) {
		if (argValue == null) {
			return null;
		}
		int masked = Math.max(0, argValue.length() - argKeep);
		return String.valueOf(argMask).repeat(masked) + argValue.substring(masked);
	}
}
