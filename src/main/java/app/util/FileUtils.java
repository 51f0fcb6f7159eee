/*
 * Copies one file's bytes into another through a shared stream helper, and closes both streams
 * whatever happens. An IOException is logged and then rethrown unchecked, so callers can receive
 * it even though copyFile declares only FileNotFoundException.
 */
package app.util;

import android.util.Log;

import com.garlevio.dsapi.v1.DsApiUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileUtils {
    public static void copyFile(File sourceFile, File destFile) throws FileNotFoundException {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            try {
                inputStream = new FileInputStream(sourceFile);
                outputStream = new FileOutputStream(destFile);
                DsApiUtilities.copyStream(inputStream, outputStream);
            } catch (IOException e) {
                Log.e("FileUtils", "onCreate: java.io.IOException", e);
                throw e;
            } finally {
                // Runs even when opening the source or destination fails, so either stream may
                // still be null here, which closeQuietly skips.
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        } catch (Throwable th) {
            // The type parameter of rethrow is inferred as unchecked, so the caught throwable
            // leaves unwrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without it having to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
