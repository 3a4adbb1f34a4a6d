/*
 * Loads a properties file from the working directory into the JVM system properties once, when the
 * singleton is first created, and then answers configuration queries by reading system properties.
 * Those queries cover the host, the channel ports, TLS, pooling and the server count. Each getter
 * falls back to a default when its key is missing or unusable. Entries in the file shadow system
 * properties of the same name that were set before loading, because the old set becomes the
 * defaults of the new one.
 */
package valrorel.eft.jettywebsocket;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import valrorel.eft.common.Utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemPropertyReader {

    private static final Logger LOG = LogManager.getLogger(SystemPropertyReader.class);
    /**
     * Built eagerly when the class initializes, so the file is read once; later edits to it are
     * not seen until the JVM restarts.
     */
    private final static SystemPropertyReader INSTANCE = new SystemPropertyReader();
    private final static String SYSTEM_PROPERTY_FILE = "eftlink-rest-api.properties";

    //properties
    public final static String PROPERTY_KEY_EFTLINK_HOST = "EftlinkHost";
    public final static String PROPERTY_KEY_CHANNEL0 = "ServerChannel0";
    public final static String PROPERTY_KEY_CHANNEL1 = "ServerChannel1";
    public final static String PROPERTY_KEY_CHANNEL1_IP = "Channel1IP";
    public final static String PROPERTY_KEY_TLS_ENABLED = "TLSEnabled";
    public final static String PROPERTY_KEY_NUM_SERVERS = "NumServers";
    public final static String PROPERTY_KEY_PED_POOL_ENABLED = "PEDPoolEnabled";

    /**
     * The full key is this prefix followed by the workstation id, so workstation "12" is looked up
     * as pos12.
     */
    public final static String PROPERTY_KEY_POS = "pos";//pos<workstationId>=<channel0 port>

    public final static int DEFAULT_CHANNEL1_PORT = 10101;
    public final static int DEFAULT_CHANNEL0_PORT = 10100;
    public final static String DEFAULT_EFTLINK_HOST = "localhost";
    
    public static final SystemPropertyReader getInstance() {
        return INSTANCE;
    }
    
    private SystemPropertyReader() {
        loadSystemProperties();
    }
    /**
     * Integer.getInteger returns the default both when the key is absent and when its value does
     * not parse as an integer.
     */
    public int getChannel0Port() {
        return Integer.getInteger(SystemPropertyReader.PROPERTY_KEY_CHANNEL0, SystemPropertyReader.DEFAULT_CHANNEL0_PORT);
    }
    
    /**
     * Example: with pos12=10200, the id "12" gives 10200. A missing or non-numeric pos12 gives
     * 10100 and logs a warning. A null or empty id gives 10100 silently.
     */
    public int getChannel0Port(String workstationId) {
        int result = DEFAULT_CHANNEL0_PORT;
        if(!Utils.isNullOrEmpty(workstationId)) {
            //posxx=1234
            String posChannel0 = getProperty(PROPERTY_KEY_POS+workstationId, null);
            if(Utils.isNullOrEmpty(posChannel0)) {
                LOG.warn("No channel zero mapping for workstation: "+workstationId+". Defaults to "+DEFAULT_CHANNEL0_PORT+".");
            } else {
                try {
                    result = Integer.parseInt(posChannel0);
                } catch (NumberFormatException ex) {
                    LOG.warn("Channel zero port for workstation "+workstationId+" is invalid integer. Defaults to "+DEFAULT_CHANNEL0_PORT);
                }
            }
        }
        return result;
    }
    public int getChannel1Port() {
        return Integer.getInteger(SystemPropertyReader.PROPERTY_KEY_CHANNEL1, SystemPropertyReader.DEFAULT_CHANNEL1_PORT);
    }
    
    public String getEftlinkHostName() {
       return getProperty(PROPERTY_KEY_EFTLINK_HOST, DEFAULT_EFTLINK_HOST);
    }
    
    /**
     * Zero when NumServers is absent or not an integer.
     */
    public int getNumOfServers() {
        return Integer.getInteger(SystemPropertyReader.PROPERTY_KEY_NUM_SERVERS, 0);
    }
    
    /**
     * Returns null for a null or empty key, even when a default is given. Otherwise the value
     * comes from the system properties, which hold the file's entries once loading has succeeded.
     */
    public String getProperty(String key, String defaultValue) {
        String value = null;
        if(!Utils.isNullOrEmpty(key)) {
            LOG.debug("Reading key '"+key+"' from property file");
            value = System.getProperty(key, defaultValue);
        }
        return value;
    }

    /**
     * True only when the value equals "true" ignoring case; absent means false.
     */
    public boolean isPedPoolingEnabled() {
        return Boolean.getBoolean(SystemPropertyReader.PROPERTY_KEY_PED_POOL_ENABLED);
    }
    
    /**
     * TLS is on by default: a missing or empty value gives true. Any other value but "true" in any
     * case, such as "yes", gives false.
     */
    public boolean isTlsEnabled() {
        String tlsEnabledProperty = getProperty(PROPERTY_KEY_TLS_ENABLED, null);

        if (Utils.isNullOrEmpty(tlsEnabledProperty)) {
            return true;
        }
        return tlsEnabledProperty.equalsIgnoreCase("true");
    }
    
    /**
     * The name is relative, so it resolves against the process working directory. If the file is
     * missing or fails to load, the error is logged and the system properties are left as they
     * were, so every getter uses its default.
     */
    private void loadSystemProperties() {
        try (
            FileInputStream propFile = new FileInputStream(SystemPropertyReader.SYSTEM_PROPERTY_FILE)) {
            Properties props = new Properties(System.getProperties());
            props.load(propFile);
            // Reached only after a full load, so a read that fails partway never replaces the
            // system properties.
            System.setProperties(props);
        } catch (FileNotFoundException ex) {
            LOG.error("Property file " + SystemPropertyReader.SYSTEM_PROPERTY_FILE+"is not found", ex);
        } catch (IOException ex) {
            LOG.error("Error loading " + SystemPropertyReader.SYSTEM_PROPERTY_FILE + " file", ex);
        }
    }
}
