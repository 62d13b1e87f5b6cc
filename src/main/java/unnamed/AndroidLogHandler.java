/*
 * Forwards java.util.logging records to Android's Log. Levels above INFO map to WARN, INFO maps to
 * INFO, and everything lower maps to DEBUG. The tag comes from AndroidLogConfig.loggerTags by
 * logger name, or else is the name truncated to 23 characters. The message, with any stack trace
 * appended, is printed line by line.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class AndroidLogHandler extends Handler {

    public static final AndroidLogHandler INSTANCE = new AndroidLogHandler();

    @Override
    public void publish(LogRecord logRecord) {
        // These getClass calls throw NullPointerException on a null record, logger name or message
        // before anything is logged.
        logRecord.getClass();

        String name = logRecord.getLoggerName();
        name.getClass();
        int recordLevel = logRecord.getLevel().intValue();
        Level info = Level.INFO;
        int level;
        if (recordLevel > info.intValue()) {
            level = Log.WARN;
        } else if (logRecord.getLevel().intValue() == info.intValue()) {
            level = Log.INFO;
        } else {
            level = Log.DEBUG;
        }
        String message = logRecord.getMessage();
        message.getClass();
        Throwable t = logRecord.getThrown();
        String logTag = AndroidLogConfig.loggerTags.get(name);
        if (logTag == null) {
            logTag = Strings.truncate(23, name);
        }
        // The stack trace string is built only after isLoggable passes.
        if (Log.isLoggable(logTag, level)) {
            if (t != null) {
                message = message + '\n' + ((Object) Log.getStackTraceString(t));
            }
            // Log line by line, splitting lines longer than 4000 characters.
            int start = 0;
            int length = message.length();
            while (start < length) {
                // When no newline remains, the rest of the message is treated as the last line.
                int lineEnd = CharSearch.indexOf(message, '\n', start, 4);
                if (lineEnd == -1) {
                    lineEnd = length;
                }
                while (true) {
                    // A 9000-character line with no newline prints as characters 0 to 4000, 4000
                    // to 8000, then 8000 to 9000.
                    int min = Math.min(lineEnd, start +  4000);
                    Log.println(level, logTag, message.substring(start, min));
                    if (min < lineEnd) {
                        start = min;
                    } else {
                        // The +1 skips the newline itself, so it is never printed.
                        start = min + 1;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
