/*
 * Service request kinds: login, logout, administration, diagnosis, abort, offline sending,
 * reconciliation and others.
 */
package valrorel.eft.jettywebsocket.data;

public enum ServiceRequestType {

	LOGIN,
	LOGOUT,
	ADMNISTRATION,
	REPEAT_LAST_MESSAGE,
	DIAGNOSIS,
	SEND_OFFLINE_TRANSACTIONS,
	ABORT_REQUEST,
	ONLINE_AGENT,
	RECONCILIATION_WITHOUT_CLOSURE,
	RECONCILIATION_WITH_CLOSURE;
}
