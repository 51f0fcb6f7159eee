/*
 * Declares a log-entry builder that takes a priority, tag, message, category and several context
 * flags. A static helper supplies default values for the last four arguments, chosen by a bit
 * mask, and then calls the instance method.
 */
package app.logging;

import java.util.Map;
import java.util.Set;

import app.logconfig.FilesCreator;
import app.logconfig.LogCategory;
import app.logconfig.NetworkState;

import app.logentries.Element;

public interface LogGenerator {

    Element generateLog(int priority, String tag, Throwable throwable, Map<String, String> customData, Set<String> customKeys, long timestamp, String rawMessage, LogCategory category, boolean isCategoryEnabled, String customLevel, boolean appInForeground, boolean networkConnected, FilesCreator filesCreator, NetworkState networkStateChangeLog);

    public abstract static class LogGeneratorDefaults {
        /**
         * Bits 1024 and 2048 of mask force appInForeground and networkConnected to true, and bits
         * 4096 and 8192 force filesCreator and networkStateChangeLog to null. A clear bit keeps
         * the value passed in. For example, mask 3072 sets both booleans to true and leaves the
         * two objects as given.
         */
        public static Element generateLog(LogGenerator $this, int priority, String tag, Throwable throwable, Map<String, String> customData, Set<String> customKeys, long timestamp, String rawMessage, LogCategory category, boolean isCategoryEnabled, String customLevel, boolean appInForeground, boolean networkConnected, FilesCreator filesCreator, NetworkState networkStateChangeLog, int mask, Object handler) {
            if ((mask & 1024) != 0) {
                appInForeground = true;
            }

            if ((mask & 2048) != 0) {
                networkConnected = true;
            }

            if ((mask & 4096) != 0) {
                filesCreator = null;
            }

            if ((mask & 8192) != 0) {
                networkStateChangeLog = null;
            }

            // A non-null handler always throws, so only a null one reaches the delegating call.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: generateLog");
            } else {
                return $this.generateLog(priority, tag, throwable, customData, customKeys, timestamp, rawMessage, category, isCategoryEnabled, customLevel, appInForeground, networkConnected, filesCreator, networkStateChangeLog);
            }
        }
    }
}
