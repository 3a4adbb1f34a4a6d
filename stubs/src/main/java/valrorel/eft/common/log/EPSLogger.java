/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API calls. It writes through Log4j 2.
 */
package valrorel.eft.common.log;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class EPSLogger {

	private final Logger logger;

	private EPSLogger(Class<?> argClass) {
		logger = LogManager.getLogger(argClass);
	}

	public static EPSLogger getEPSLogger(Class<?> argClass) {
		return new EPSLogger(argClass);
	}

	public void debug(String argMessage) {
		logger.debug(argMessage);
	}

	public void info(String argMessage) {
		logger.info(argMessage);
	}

	public void warn(String argMessage) {
		logger.warn(argMessage);
	}

	public void error(String argMessage) {
		logger.error(argMessage);
	}

	public void error(String argMessage, Throwable argThrowable) {
		logger.error(argMessage, argThrowable);
	}
}
