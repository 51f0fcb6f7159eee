/*
 * Supplies a platform API level through an implementation instead of reading the device directly.
 */
package device;

public interface SdkVersionProvider {
    int version();
}
