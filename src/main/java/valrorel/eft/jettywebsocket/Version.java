/*
 * Reads the "Version" and "Build" main attributes from the manifest of the jar this class was
 * loaded from, once during class initialization, and fixes them in two constants. WriteCoreVersion
 * logs the build string and rewrites a version file under the instance root. That file holds this
 * build, the core library's build version and the primary root path.
 */
package valrorel.eft.jettywebsocket;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import valrorel.eft.common.EFTLink;
import valrorel.eft.common.log.EPSLogger;

public final class Version {

    private static final String EFTLINKRESTAPI_VERSION_FILENAME = "EFTLink.Rest-API.Version";
    private static final EPSLogger log = EPSLogger.getEPSLogger(Version.class);
    public static final String BUILD_VERSION;
    public static final String REST_API_VERSION;

    private Version() {
        //private constructor for utility classes
    }

    static {
        // Fallbacks used when there is no manifest or reading fails, which makes BUILD_VERSION
        // "undetermined " with a trailing space.
        String version = "undetermined";
        String build = "";

        final ProtectionDomain protectionDomain = Version.class.getProtectionDomain();
        final CodeSource codeSource = protectionDomain.getCodeSource();
        final URL location = codeSource.getLocation();
        try (InputStream stream = location.openStream(); JarInputStream jarStream = new JarInputStream(stream)) {
            final Manifest manifest = jarStream.getManifest();
            if (manifest != null) {
                // getValue returns null for a missing attribute, so a manifest without Version
                // leaves REST_API_VERSION null and BUILD_VERSION beginning with "null".
                build = manifest.getMainAttributes().getValue("Build");
                version = manifest.getMainAttributes().getValue("Version");
            }
        } catch (IOException e) {
            log.error("Failed to get version.", e);
        } finally {
            // Assigning in finally sets both final constants on every path. For example, Version
            // 2.1 and Build 45 give "2.1 45".
            BUILD_VERSION = version + " " + build;
            REST_API_VERSION = version;
        }
    }

    static void WriteCoreVersion() {
        log.info("EFTLink REST API version " + BUILD_VERSION);

        final String primaryRootInformation = "primary root " + EFTLink.PRIMARY_ROOT.getPath();
        final File versionFileExisting = new File(EFTLink.INSTANCE_ROOT().getPath(), EFTLINKRESTAPI_VERSION_FILENAME);
        // The result of delete is ignored; the writer below opens with append false, which
        // truncates any file that remains.
        versionFileExisting.delete();//clean up existing version file
        final File versionFile = new File(EFTLink.INSTANCE_ROOT().getPath(), EFTLINKRESTAPI_VERSION_FILENAME);

        //put the build version into the versionFile
        try (FileWriter versionFileWriter = new FileWriter(versionFile, false)) {
            versionFileWriter.write("EFTLink Rest API Build version " + BUILD_VERSION);
            versionFileWriter.write(System.getProperty("line.separator"));
            versionFileWriter.write("EFTLink Build Version " + EFTLink.BUILD_VERSION);
            versionFileWriter.write(System.getProperty("line.separator"));
            versionFileWriter.write(primaryRootInformation);
        } catch (IOException e) {
            // Only a warning is logged, so a failed write can leave the file partly written or
            // absent.
            log.warn("Error writing version file - " + e.getMessage());
        }
    }

}
