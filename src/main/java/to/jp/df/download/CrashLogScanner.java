/*
 * Watches for system log dumps about this process and uploads them as reports. The constructor
 * restores the time of the last handled dump from preferences and starts MainThreadMonitor, and
 * start() installs a directory observer below API 21 or a FilePoller otherwise. reportLog gathers
 * monitor records, a main-thread stack and a scene string, and may swap the stack for content
 * parsed from the log file. It then builds and uploads the report and calls the registered
 * callbacks. parseLogFile reads the file forward only: a first matching line gives pid and time, a
 * later one the process name, then a header and its block.
 */
package to.jp.df.download;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.tea.crash.c;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogScanner {
    /**
     * Passed to AnrStackHelper.mainThreadStack on every report; being static, it applies to all
     * instances at once.
     */
    static volatile boolean enabled = true;

    private volatile boolean started;
    /**
     * Dump time in epoch milliseconds of the last accepted dump, with 0 meaning none; loaded in
     * the constructor, rewritten and persisted by parseLogFile, and used for its 20-second
     * duplicate check.
     */
    private volatile long lastEventTime;

    private LogDirObserver dirObserver;
    private FilePoller fileWatcher;
    private final Context context;
    private final SharedPreferences prefs;

    public CrashLogScanner(Context context) {
        started = false;

        // Rejects null and any context that is not the Application itself, such as an Activity.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.context = context;
        prefs = this.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        try {
            // If a value of another type is stored, lastEventTime stays 0, which turns off the
            // duplicate check until a dump is accepted.
            lastEventTime = prefs.getLong(StringDecoder.decode(""), 0);
        } catch (ClassCastException e) { // a value of another kind under the same (hidden) key
        }

        // Runs at construction, apart from start(), so monitoring is already active before any
        // observer exists.
        MainThreadMonitor.start(100, 100);
    }

    public void start() {
        // Second and later calls do nothing.
        if (started) {
            return;
        }

        // Event mask 8 is FileObserver.CLOSE_WRITE, the only event LogDirObserver acts on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dirObserver = new LogDirObserver(this, StringDecoder.decode(""), 8);
            dirObserver.startWatching();
        } else {
            fileWatcher = new FilePoller(this);
        }

        started = true;
    }

    /**
     * Returns false only when no scene string is found; otherwise it returns true, even if content
     * is empty and nothing is uploaded, or if the upload step threw.
     */
    boolean reportLog(int logType, String logPath, int dropSensitive) {
        JSONArray buffer = MainThreadMonitor.recordsToJson();
        // One uptime timestamp feeds both the summary and the pending-message query, so both
        // describe the same moment.
        long currTime = SystemClock.uptimeMillis();
        JSONObject header = MainThreadMonitor.buildSummary(currTime);
        JSONArray message = MainThreadMonitor.getPendingMessages(100, currTime);
        JSONObject mainStack;
        try {
            mainStack = AnrStackHelper.mainThreadStack(enabled);
        } catch (JSONException e) {
            e.printStackTrace();
            // With no stack, only a parsed log file can supply content; if that also fails, no
            // report is sent.
            mainStack = null;
        }

        // The monitor snapshots above are taken even when this lookup fails and the method returns
        // false.
        String scene = AnrStackHelper.findAnrInfo(context, dropSensitive);
        if (TextUtils.isEmpty(scene)) {
            return false;
        }

        JSONObject content = mainStack;
        // LogDirObserver passes 200, so file parsing is tried; a null or empty result keeps the
        // main-thread stack as content.
        if (logType == 200) {
            JSONObject logContent = parseLogFile(logPath, android.os.Process.myPid(), context.getPackageName());
            if (logContent != null && logContent.length() > 0) {
                content = logContent;
            }
        }

        if (content != null && content.length() > 0) {
            try {
                // These keys are added into whichever object was chosen, mutating the stack or
                // parsed object itself.
                content.put(StringDecoder.decode(""), android.os.Process.myPid());
                content.put(StringDecoder.decode(""), context.getPackageName());
                content.put(StringDecoder.decode(""), 0);

                JsonResponse reportMsg = new JsonResponse(new JSONObject());
                reportMsg.put(StringDecoder.decode(""), content.toString());
                reportMsg.put(StringDecoder.decode(""), 1);
                reportMsg.put(StringDecoder.decode(""), System.currentTimeMillis());
                reportMsg.put(StringDecoder.decode(""), StringDecoder.decode(""));
                reportMsg.put(StringDecoder.decode(""), buffer);
                reportMsg.put(StringDecoder.decode(""), header);
                reportMsg.put(StringDecoder.decode(""), message);
                reportMsg.put(StringDecoder.decode(""), System.currentTimeMillis());
                reportMsg.put(StringDecoder.decode(""), System.currentTimeMillis());
                reportMsg.put(StringDecoder.decode(""), scene);
                reportMsg.put(StringDecoder.decode(""), ThrowableFormatter.format((String) null));

                JsonResponse logMsg = ReportManager.getInstance().buildReport(c.d, reportMsg);
                FileUtils2.appendLog(context, c.d.a(), null);
                ReportUploader.getInstance().upload(logMsg.getJson());

                notifyListeners(scene);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }

        return true;
    }

    /**
     * An exception from one callback stops the loop, skips the rest, and is caught in reportLog.
     */
    private static void notifyListeners(String scene) {
        for (ReportCallback callback : AppConfig.getInstance().getCallbacks()) {
            callback.onReport(c.d, scene, null);
        }
    }

    /**
     * Returns null for an empty path, an unreadable file, a pid or name mismatch, a repeat dump, a
     * missing block, or any exception such as too few split fields or a bad date.
     */
    public JSONObject parseLogFile(String logPath, int pid, String pkgName) {
        BufferedReader reader = null;

        if (TextUtils.isEmpty(logPath)) {
            return null;
        }

        File logFile = new File(logPath);
        if (logFile.exists() && logFile.canRead()) {
            try {
                reader = new BufferedReader(new FileReader(logFile));

                Pattern fat = Pattern.compile(StringDecoder.decode(""));
                Pattern intentFlag = Pattern.compile(StringDecoder.decode(""));
                Pattern stagefright = Pattern.compile(StringDecoder.decode(""));
                Pattern stagefrightRes = Pattern.compile(StringDecoder.decode(""));
                SimpleDateFormat fatFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);

                // Each result is {pattern, line}; the reader only moves forward, so later searches
                // begin after this match.
                Object[] crashedPid = readMatchingLine(reader, fat);
                if (crashedPid == null) {
                    return null;
                }

                // Field 2 of the split line is the pid; fields 4 and 5, joined by a space, are
                // parsed as the dump time.
                long found = Long.parseLong(crashedPid[1].toString().split(StringDecoder.decode(""))[2]);
                long dumpTime = fatFormat.parse(crashedPid[1].toString().split(StringDecoder.decode(""))[4] + " " + crashedPid[1].toString().split(StringDecoder.decode(""))[5]).getTime();

                Object[] pkgPattern = readMatchingLine(reader, stagefright);
                if (pkgPattern == null) {
                    return null;
                }

                String foundProcess = pkgPattern[1].toString().split(StringDecoder.decode(""))[2];
                // Accepts only a dump for this process id whose process name equals the package
                // name, ignoring case.
                if (found != pid || !foundProcess.equalsIgnoreCase(pkgName)) {
                    // Example: last 100000 and dump 115000 differ by 15000, under 20000, so it is
                    // skipped; a dump at 125000 is accepted.
                    return null;
                } else if (lastEventTime != 0 && Math.abs(lastEventTime - dumpTime) < 20000) {
                    // Same dump already handled within the last 20 seconds
                    return null;
                } else {
                    // Stored before the block search, so a dump later rejected for lacking a block
                    // still counts as handled.
                    lastEventTime = dumpTime;

                    if (prefs != null) {
                        prefs.edit().putLong(StringDecoder.decode(""), lastEventTime).apply();
                    }

                    JSONObject content = new JSONObject();
                    content.put(StringDecoder.decode(""), dumpTime);

                    boolean stackBegin = false;
                    Object[] stackFlag;
                    while (true) {
                        // Stops at end of file or at a line matching intentFlag; only a
                        // stagefrightRes header keeps the search going.
                        stackFlag = readMatchingLine(reader, intentFlag, stagefrightRes);
                        if (stackFlag != null && stackFlag[0] == stagefrightRes) {
                            String stackModule = "";
                            String stackPid = StringDecoder.decode("");
                            String stackId = StringDecoder.decode("");
                            Matcher mStackPid = Pattern.compile(stackPid).matcher(stackFlag[1].toString());
                            if (mStackPid.find()) {
                                // Drops the first and last characters of the match, so a
                                // 5-character match yields its middle 3.
                                stackModule = mStackPid.group().substring(1, mStackPid.group().length() - 1);
                            }

                            Matcher mStackId = Pattern.compile(stackId).matcher(stackFlag[1].toString());
                            int stackItemId = -1;
                            if (mStackId.find()) {
                                String group = mStackId.group();
                                int itemIndex = group.indexOf(StringDecoder.decode(""));
                                // Takes the text after the first separator as the id; a non-number
                                // throws, and the whole parse returns null.
                                stackItemId = Integer.parseInt(group.substring(itemIndex + 1));
                            }

                            // The block is consumed even when this header is rejected, so the next
                            // search resumes after it.
                            String stackDetail = readBlock(reader);
                            // A header is accepted only with an id, a non-empty block and a module
                            // equal, ignoring case, to one fixed name.
                            if (stackItemId != -1 && !TextUtils.isEmpty(stackModule) && !TextUtils.isEmpty(stackDetail) && stackModule.equalsIgnoreCase(StringDecoder.decode(""))) {
                                content.put(StringDecoder.decode(""), stackDetail);
                                stackBegin = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    if (stackBegin) {
                        // The success marker is set only when a block was found.
                        content.put(StringDecoder.decode(""), 1);
                        JSONObject result = content;
                        return result;
                    } else return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path once the reader is open, including the early returns inside
                // the try.
                StreamUtils.closeQuietly(reader);
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Reads until a line fully matches a pattern (matches, not find), testing patterns in order so
     * the first wins. Any read error is caught and yields null, as do end of file and null or
     * empty arguments.
     */
    private Object[] readMatchingLine(BufferedReader reader, Pattern... patterns) throws IOException {
        Object[] foundPattern = null;
        if (reader != null && patterns != null && patterns.length > 0) {
            try {
                boolean found = false;
                String line;
                do {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    Pattern[] pArray = patterns;
                    int pl = pArray.length;

                    for (int pli = 0; pli < pl; ++pli) {
                        Pattern p = pArray[pli];
                        if (p.matcher(line).matches()) {
                            foundPattern = new Object[]{p, line};
                            found = true;
                            break;
                        }
                    }
                } while (!found);
            } catch (Throwable e) {
                foundPattern = null;
            }
        }

        return foundPattern;
    }

    /**
     * Joins lines, each ending in "\n", until end of file or a whitespace-only line, which is
     * consumed but left out; a blank first line gives "".
     */
    private String readBlock(BufferedReader reader) throws IOException {
        if (reader == null) {
            return null;
        } else {
            StringBuilder content = new StringBuilder();

            while (true) {
                String logLine = reader.readLine();
                if (logLine == null || logLine.trim().length() <= 0) {
                    return content.toString();
                }

                content.append(logLine).append("\n");
            }
        }
    }
}
