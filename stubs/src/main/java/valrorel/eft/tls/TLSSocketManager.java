/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API calls.
 */
package valrorel.eft.tls;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import valrorel.eft.common.log.EPSLogger;

public final class TLSSocketManager {

	private static final EPSLogger LOG = EPSLogger.getEPSLogger(TLSSocketManager.class);

	private TLSSocketManager() {
	}

	/**
	 * A TLS server socket factory with the key store that the javax.net.ssl.keyStore and
	 * javax.net.ssl.keyStorePassword settings name. Without a readable key store, the JVM's default
	 * factory.
	 */
	public static ServerSocketFactory getPOSServerSocketFactory() {
		String keyStore = System.getProperty("javax.net.ssl.keyStore");
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
		if (keyStore == null) {
			LOG.error("No key store is set in javax.net.ssl.keyStore");
			return SSLServerSocketFactory.getDefault();
		}
		try {
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(KeyStore.getInstance(new File(keyStore), password), password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			return context.getServerSocketFactory();
		} catch (GeneralSecurityException | IOException ex) {
			LOG.error("Could not read the key store " + keyStore + " - " + ex);
			return SSLServerSocketFactory.getDefault();
		}
	}
}
