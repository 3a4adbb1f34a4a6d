/*
 * Declares a single method that supplies a message text for logging.
 */
package valrorel.eft.jettywebsocket;

public interface ILoggable {
	String getLoggableMessage();
}
