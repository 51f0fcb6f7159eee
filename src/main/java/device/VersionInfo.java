/*
 * Holds a version string that implementations expose for reading and replacement.
 */
package device;

public interface VersionInfo {
    String getVersion();

    void setVersion(String version);
}
