/*
 * Writes messages to Android's Log with a prefix naming the calling class, line and method, which
 * it finds by walking the current thread's stack. debug, info and error map to levels 2, 3 and 5,
 * which logRaw turns into Log.d, Log.i and Log.e. buildLogParts works out the tag, the formatted
 * arguments and that prefix, and logChunked splits long text before it is written. All state is
 * static, and setEnabled(false) makes every later call return at once.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger4 {
    public static final String emptyArgs = StringDecoder.decode("");
    private static String defaultTag;
    private static final String prefix = StringDecoder.decode("");
    private static final String indent = StringDecoder.decode("");
    private static final String nullLiteral = StringDecoder.decode("");
    private static final String fallbackTag = StringDecoder.decode("");
    private static final String classSuffix;
    /**
     * Read once, when the class loads.
     */
    public static final String systemProperty = System.getProperties().getProperty(StringDecoder.decode(""));
    private static boolean useFallbackTag;
    
    private static boolean enabled = true;
    
    static {
        useFallbackTag = true;
        enabled = true;
        classSuffix = StringDecoder.decode("");
    }
    
    public static void setEnabled(boolean enabled) {
        Logger4.enabled = enabled;
    }
    
    public static void debug(String message, Object... args) {
        // The first argument is passed on as the tag, not as message text; only the varargs become
        // the logged body.
        logAt(2, message, args);
    }
    
    public static void info(String message, Object... args) {
        logAt(3, message, args);
    }
    
    public static void error(String message, Object... args) {
        logAt(5, message, args);
    }
    
    private static void logAt(int logLevel, String tag, Object... messageArgs) {
        if (!enabled) return;
        
        String[] logParts = buildLogParts(tag, messageArgs);
        tag = logParts[0];
        String args = logParts[1];
        String stackTrace = logParts[2];
        // Only levels 1 to 6 are written; any other level is dropped without output.
        switch (logLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The caller prefix goes in front of the formatted arguments, so every chunk after
                // the first lacks the prefix.
                String message = stackTrace + args;
                logChunked(logLevel, tag, message);
                break;
        }
    }
    
    // Splits long messages into 4000-character pieces before logging
    private static void logChunked(int logLevel, String tag, String message) {
        // For a 9500-character message, chunkCount is 2, so 0–4000 and 4000–8000 are logged and
        // then the remaining 1500 characters; a 3999-character message is logged in one call.
        int chunkCount = message.length() / 4000;
        if (chunkCount > 0) {
            int i = 0;
            int pos;
            for (pos = 0; i < chunkCount; pos += 4000) {
                String chunk = message.substring(pos, pos + 4000);
                logRaw(logLevel, tag, chunk);
                ++i;
            }
            String rest = message.substring(pos, message.length());
            logRaw(logLevel, tag, rest);
        } else {
            logRaw(logLevel, tag, message);
        }
        
    }
    
    private static void logRaw(int logLevel, String tag, String message) {
        switch (logLevel) {
            case 1:
                Log.v(tag, message);
                break;
            case 2:
                Log.d(tag, message);
                break;
            case 3:
                Log.i(tag, message);
                break;
            case 4:
                Log.w(tag, message);
                break;
            case 5:
                Log.e(tag, message);
                break;
            case 6:
                Log.wtf(tag, message);
        }
        
    }
    
    private static String[] buildLogParts(String tag, Object... messageArgs) {
        String tagToUse = tag;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Starts at index 5 to skip the stack-walk frames and this class's own calls, then takes
        // the first frame whose file name lacks a decoded marker; if no frame matches, index 5 is
        // used.
        int stackOffset = 5;
    
        for (int index = 5; index < stackTraceElements.length; ++index) {
            StackTraceElement e = stackTraceElements[index];
            String fileName = e.getFileName();
            if (!fileName.contains(StringDecoder.decode(""))) {
                stackOffset = index;
                break;
            }
        }
    
        StackTraceElement targetElement = stackTraceElements[stackOffset];
        String className = targetElement.getClassName();
        // Keeps only the last piece after the decoded separator and adds classSuffix.
        String[] classNameInfo = className.split(StringDecoder.decode(""));
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1] + classSuffix;
        }
    
        // Cuts again at a second decoded marker and keeps the part before it.
        if (className.contains(StringDecoder.decode(""))) {
            className = className.split(StringDecoder.decode(""))[0] + classSuffix;
        }
    
        String methodName = targetElement.getMethodName();
        int lineNumber = targetElement.getLineNumber();
        // A negative line number, reported when the line is not known, is shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }

        // Capitalizes the first letter using Locale.US, so "onCreate" becomes "OnCreate" whatever
        // the device locale.
        methodName = methodName.substring(0, 1).toUpperCase(Locale.US) + methodName.substring(1);
        String stackTrace = StringDecoder.decode("") + className + StringDecoder.decode("") + lineNumber + StringDecoder.decode(
                "") + methodName + StringDecoder.decode("");
        if (tagToUse == null) {
            tagToUse = className;
        }
    
        // While useFallbackTag is true, an empty tag becomes fallbackTag and other tags pass
        // through unchanged; when it is false, defaultTag replaces every tag.
        if (useFallbackTag && TextUtils.isEmpty(tagToUse)) {
            tagToUse = fallbackTag;
        } else if (!useFallbackTag) {
            tagToUse = defaultTag;
        }
    
        // A null varargs array becomes emptyArgs.
        String formattedArgs = messageArgs == null ? emptyArgs : formatArgs(messageArgs);
        return new String[]{tagToUse, formattedArgs, stackTrace};
    }
    
    private static String formatArgs(Object... args) {
        int i;
        StringBuilder sb;
        // Two or more arguments are each written on their own indented line with their index, and
        // a null is written as nullLiteral; a single argument is written as it is.
        if (args.length > 1) {
            sb = (new StringBuilder())
                    .append("\n");
            i = 0;
            for (int count = args.length; i < count; ++i) {
                Object arg = args[i];
                if (arg == null) {
                    sb.append(indent);
                    sb.append(StringDecoder.decode(""));
                    sb.append(i);
                    sb.append(StringDecoder.decode(""));
                    sb.append(StringDecoder.decode(""));
                    sb.append(nullLiteral);
                    sb.append("\n");
                } else {
                    sb.append(indent);
                    sb.append(StringDecoder.decode(""));
                    sb.append(i);
                    sb.append(StringDecoder.decode(""));
                    sb.append(StringDecoder.decode(""));
                    sb.append(arg.toString());
                    sb.append("\n");
                }
            }
            return sb.toString();
        } else {
            Object arg;
            arg = args[0];
            return arg == null ? nullLiteral : arg.toString();
        }
    }
}
