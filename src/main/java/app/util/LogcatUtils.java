/*
 * Captures this process's current logcat buffer as styled text with one line per entry, tints each
 * line by its log level, and reports progress through an optional callback.
 */
package app.util;

import android.text.style.ForegroundColorSpan;
import android.util.Log;

import app.ui.SpannableBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public abstract class LogcatUtils {
  private static final String TAG = "LogcatUtils";

  public interface LineCallback {
    void onLine(int lineNumber);
  }

  public static CharSequence dumpLogcat(LineCallback callback) {
    try {
      int pid = android.os.Process.myPid();
      // -d dumps the buffer and exits, so readLine reaches end of stream. --pid limits output to
      // this app, and FA:S and zygote:S silence those two tags.
      Process process = Runtime.getRuntime().exec(String.format(Locale.US, "logcat -d --pid=%d FA:S zygote:S", pid));
      BufferedReader bufferedReader = new BufferedReader(
              new InputStreamReader(process.getInputStream()));


      SpannableBuilder builder = new SpannableBuilder();
      String l;
      int lineNumber = 0;

      while((l = bufferedReader.readLine()) != null) {
        // Gray is kept for lines too short to hold a level and for level I.
        int color = 0x444444;

        if(31 < l.length()) {
          switch (l.charAt(31)) { // column holding the log level
            case 'D':
              color = 0x444488;
              break;

            case 'V':
              color = 0x448844;
              break;

            case 'I':
              break;

            case 'W':
              color = 0x880000;
              break;

            case 'E':
              color = 0xBB0000;
              break;

            default:
              Log.d(TAG, "getLogcat: missing log level: " + l.charAt(31));
              break;

          }
        }


        // OR-ing in 0xFF000000 makes the color opaque, so 0x880000 becomes 0xFF880000.
        builder
            .pushSpan(new ForegroundColorSpan(0xFF000000 | color))
            .appendString(l)
            .closeSpan()
            .appendChar('\n');

        if(callback != null) {
          // Receives the zero-based index of the line just appended.
          callback.onLine(lineNumber);
        }

        ++lineNumber;
      }

      bufferedReader.close();
      process.destroy();

      return builder.build();
    }
    catch (IOException e) {
      Log.e(TAG, "getLogcat: java.io.IOException", e);

      // On failure the caller gets null rather than partial text.
      return null;
    }
  }
}
