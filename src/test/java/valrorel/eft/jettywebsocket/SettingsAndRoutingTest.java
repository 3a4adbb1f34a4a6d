/*
 * Covers settings read from system properties, channel routing by workstation in GeneralUtils, a
 * payment over TLS on channel 1, and defaults when no properties file is present. set records each
 * key's first value before the test changes it, and restoreSettings puts those values back after
 * each test. The TLS test runs its own PaymentServerStandIn on ports that match its settings. The
 * defaults test runs in a child JVM.
 */
package valrorel.eft.jettywebsocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valrorel.eft.jettywebsocket.TestSupport.POS;
import static valrorel.eft.jettywebsocket.TestSupport.amount;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import valrorel.eft.jettywebsocket.utils.GeneralUtils;
import valrorel.eft.standin.PaymentServerStandIn;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Settings, channel routing and TLS on channel 1. */
class SettingsAndRoutingTest {

	/**
	 * Holds each key's value from before its first change in a test; null means the property was
	 * unset.
	 */
	private final Map<String, String> previous = new HashMap<>();

	/** Sets a setting for this test, after the properties file is merged; null removes it. */
	private void set(String argKey, String argValue) {
		// Calling getInstance first makes sure the properties file is merged, so the value set
		// below is the one in effect.
		SystemPropertyReader.getInstance();
		// putIfAbsent keeps the first saved value, so setting a key twice still restores the
		// original.
		previous.putIfAbsent(argKey, System.getProperty(argKey));
		if (argValue == null) {
			System.clearProperty(argKey);
		} else {
			System.setProperty(argKey, argValue);
		}
	}

	@AfterEach
	void restoreSettings() {
		// A saved null clears the property again instead of setting it.
		previous.forEach((key, value) -> {
			if (value == null) {
				System.clearProperty(key);
			} else {
				System.setProperty(key, value);
			}
		});
	}

	@Test
	void cardEndpointAnswersInvalidJson() throws Exception {
		// The card endpoint answers invalid JSON the same way as /device.
		TestSupport.Client client = TestSupport.connect("/refund");
		client.send("not json");
		assertEquals("404 - Invalid JSON request", client.nextText());
	}

	@Test
	void paymentOverTlsChannel1() throws Exception {
		File keyStore = new File("target/channel1-test.p12");
		// An older keystore is removed so that keytool creates a fresh one rather than finding the
		// alias already there.
		keyStore.delete();
		// A self-signed RSA key for localhost, valid for two days; the same file is the service's
		// keystore and the payment server's truststore.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "eftlink",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
				"-storepass", "changeit").inheritIO().start();
		// keytool must exit with 0 before the TLS settings are used.
		assertEquals(0, keytool.waitFor());
		set("TLSEnabled", "true");
		set("javax.net.ssl.keyStore", keyStore.getPath());
		set("javax.net.ssl.keyStorePassword", "changeit");
		set("ServerChannel0", "10300");
		set("ServerChannel1", "10301");
		// This payment server listens on 10300 and 10301 with TLS, the same ports the settings
		// above give the service.
		PaymentServerStandIn standIn = new PaymentServerStandIn(new String[] {"--channel0", "10300", "--channel1", "10301", "--tls",
				"--truststore", keyStore.getPath(), "--truststore-password", "changeit"}, new PrintStream(TestSupport.DISPLAY, true));
		standIn.start();
		try {
			JsonObject reply = TestSupport.connect("/payment").confirmed("{" + POS + amount("3.30") + "}");
			assertEquals("Success", reply.get("OverallResult").getAsString());
			assertEquals("3.30", reply.getAsJsonObject("Tender").getAsJsonObject("TotalAmount").get("text").getAsString());
		} finally {
			// The payment server is stopped in finally so its ports are freed even when an
			// assertion fails.
			standIn.stop();
		}
	}

	@Test
	void routingRules() {
		set("ServerChannel0", "10400");
		set("ServerChannel1", "10401");
		// Without NumServers, the channels come straight from the two settings.
		assertEquals(10400, GeneralUtils.getEftlinkChannel0("12"));
		assertEquals(10401, GeneralUtils.getEftlinkChannel1("12"));

		set("NumServers", "2");
		set("pos12", "10200");
		set("pos14", "x10300");
		// With a pos12 mapping, channel 0 is 10200 and channel 1 is one more, 10201.
		assertEquals(10200, GeneralUtils.getEftlinkChannel0("12"));
		assertEquals(10201, GeneralUtils.getEftlinkChannel1("12"));
		// a missing or invalid mapping falls back to the default channels, not to the settings
		assertEquals(10100, GeneralUtils.getEftlinkChannel0("13"));
		assertEquals(10101, GeneralUtils.getEftlinkChannel1("13"));
		// "x10300" is not a number, so workstation 14 gets the defaults 10100 and 10101.
		assertEquals(10100, GeneralUtils.getEftlinkChannel0("14"));
		assertEquals(10101, GeneralUtils.getEftlinkChannel1("14"));
		// An empty workstation ID is expected to give the ServerChannel0 setting on channel 0 but
		// the default 10101 on channel 1.
		assertEquals(10400, GeneralUtils.getEftlinkChannel0(""));
		assertEquals(10101, GeneralUtils.getEftlinkChannel1(""));

		set("PEDPoolEnabled", "true");
		// With PEDPoolEnabled, channel 0 for workstation 12 is expected to be 10410, while channel
		// 1 keeps the mapped 10201.
		assertEquals(10410, GeneralUtils.getEftlinkChannel0("12"));
		assertEquals(10201, GeneralUtils.getEftlinkChannel1("12"));
	}

	@Test
	void settingsDefaultWithoutPropertiesFile() throws Exception {
		// An empty temporary directory is the child JVM's working directory, so no properties file
		// can be found there.
		File directory = Files.createTempDirectory("no-settings").toFile();
		// The child runs Check.java as a single source file and prints the channel 0 port.
		Files.writeString(new File(directory, "Check.java").toPath(), "public class Check { public static void main(String[] a) {"
				+ " System.out.print(\"channel 0: \" + valrorel.eft.jettywebsocket.SystemPropertyReader.getInstance().getChannel0Port()); } }");
		// The class path holds the compiled main classes and the Log4j jar, which is located
		// through LogManager's code source.
		String classPath = new File("target/classes").getAbsolutePath() + File.pathSeparator
				+ new File(LogManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process check = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, "Check.java")
				.directory(directory).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String output = new String(check.getInputStream().readAllBytes());
		// endsWith allows for anything printed earlier on standard output; the child's errors go
		// to this process's error stream.
		assertTrue(output.endsWith("channel 0: 10100"), output);
		assertEquals(0, check.waitFor());
	}

	@Test
	void tlsIsOnUnlessTurnedOff() {
		SystemPropertyReader settings = SystemPropertyReader.getInstance();
		set("TLSEnabled", null);
		// An unset TLSEnabled means on; "TRUE" is also on, so the check ignores case, and "no"
		// turns it off.
		assertTrue(settings.isTlsEnabled());
		set("TLSEnabled", "TRUE");
		assertTrue(settings.isTlsEnabled());
		set("TLSEnabled", "no");
		assertFalse(settings.isTlsEnabled());
	}
}
