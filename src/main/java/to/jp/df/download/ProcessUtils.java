/*
 * Static helpers that report on the current process and device: memory through ActivityManager,
 * thread counts, CPU share, process name and tag, and time-unit conversions. getCpuUsage reads a
 * system-wide tick total from readCpuStat and a process tick total from readProcessCpuTime,
 * sleeps, reads both again, and divides the differences. readCpuStat writes into the shared stats
 * object, and the process name and tag are cached in static fields once found, so callers on
 * several threads share that state.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public class ProcessUtils {
    /**
     * Fallback tag used when the process name yields no usable second piece.
     */
    static final String DEFAULT_TAG = StringDecoder.decode("");

    /**
     * Seven tick counters filled from one readCpuStat line; total adds all seven, idle time
     * included.
     */
    static class CpuTimes {
        public long userTime;
        public long niceTime;
        public long ioWait;
        public long sysTime;
        public long idleTime;
        public long irqTime;
        public long softIrq;

        public long total() {
            return userTime + niceTime + ioWait + sysTime + idleTime + irqTime + softIrq;
        }
    }

    /**
     * Shared and mutable: every readCpuStat call overwrites it.
     */
    static CpuTimes stats = new CpuTimes();
    /**
     * Empty means not yet found, so getProcessName keeps retrying the lookup until it succeeds.
     */
    static String cachedProcessName = "";
    /**
     * Null until a tag is computed; an empty process name returns an empty tag without caching it,
     * so later calls try again.
     */
    static String cachedProcessTag;

    public static int getProcessPss(Context ctx, int pid) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(StringDecoder.decode(""));
        Debug.MemoryInfo[] ret = am.getProcessMemoryInfo(new int[] {pid});
        // Returns 0 when the system gives back no entries for the pid.
        if (ret == null || ret.length == 0) return 0;
        return ret[0].getTotalPss(); // KB
    }

    public static int getThreadCount() {
        // Counts live threads in this VM only, as the size of the getAllStackTraces map.
        return Thread.getAllStackTraces().size();
    }

    public static int getThreadCountForPid(int pid) {
        int threadCount;
        // Any other pid gets 0, since getAllStackTraces sees only this process.
        if (pid == android.os.Process.myPid()) {
            threadCount = getThreadCount();
        } else {
            threadCount = 0;
        }
        return threadCount;
    }

    public static int countProcessTasks(int pid) {
        // Counts the entries of a per-pid directory; a missing directory or a failed listing gives
        // 0.
        String path = String.format(StringDecoder.decode(""), pid);
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] fileList = dir.list();
            return fileList != null ? fileList.length : 0;
        }
        return 0;
    }

    /**
     * Returns the same lower-cased manufacturer, model, API level and host string as
     * LagMonitor.getDeviceInfo.
     */
    public static String getDeviceSignature() {
        String brand = Build.HOST.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        String manufacturer = Build.MANUFACTURER.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        String model = Build.MODEL.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        int apilevel = Build.VERSION.SDK_INT;
        return (manufacturer + StringDecoder.decode("") + model + StringDecoder.decode("") +
                apilevel + StringDecoder.decode("") + brand)
                .toLowerCase(Locale.ENGLISH);
    }

    /**
     * Returns 100 times the process tick delta over the system tick delta across about 360 ms; for
     * example, 9 process ticks against 180 system ticks gives 5.0. Any exception from the sleep or
     * either reader returns 0.
     */
    public static float getCpuUsage() {
        float cpuUsage = 0;
        try {
            float previousSystemCpuTime1 = ProcessUtils.readCpuStat();
            float previousProcessCpuTime1 = ProcessUtils.readProcessCpuTime();

            Thread.sleep(360);

            float previousSystemCpuTime2 = ProcessUtils.readCpuStat();
            float previousProcessCpuTime2 = ProcessUtils.readProcessCpuTime();

            cpuUsage = 100 * (previousProcessCpuTime2 - previousProcessCpuTime1) /
                    (previousSystemCpuTime2 - previousSystemCpuTime1);
        } catch (Exception e) {
        }
        return cpuUsage;
    }

    /**
     * Sums tokens 2 through 8 of the first line after splitting on single spaces; the object it
     * fills is shared.
     */
    public static long readCpuStat() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(StringDecoder.decode("")))
                , 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (Exception ex) {
        }
        stats.userTime = Long.parseLong(cpuInfos[2]);
        stats.niceTime = Long.parseLong(cpuInfos[3]);
        stats.ioWait = Long.parseLong(cpuInfos[4]);
        stats.sysTime = Long.parseLong(cpuInfos[5]);
        stats.idleTime = Long.parseLong(cpuInfos[6]);
        stats.irqTime = Long.parseLong(cpuInfos[7]);
        stats.softIrq = Long.parseLong(cpuInfos[8]);
        return stats.total();
    }

    /**
     * Sums tokens 13 through 16 of the first line of a per-pid file, again split on single spaces.
     */
    public static long readProcessCpuTime() {
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(StringDecoder.decode("") + pid + StringDecoder.decode(""))),
                1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        final long utime = Long.parseLong(cpuInfos[13]);
        final long stime = Long.parseLong(cpuInfos[14]);
        final long cutime = Long.parseLong(cpuInfos[15]);
        final long cstime = Long.parseLong(cpuInfos[16]);
        return utime + stime + cutime + cstime;
    }

    static String getProcessName(Context ctx) {
        if (TextUtils.isEmpty(cachedProcessName)) {
            final int pid = android.os.Process.myPid();
            try {
                ActivityManager manager = (ActivityManager)
                        ctx.getSystemService(StringDecoder.decode(""));
                if (manager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                            manager.getRunningAppProcesses();
                    // No break: if several entries carried this pid, the last one would win. Any
                    // exception leaves the cache empty for a later retry.
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        if (processInfo.pid == pid) {
                            cachedProcessName = processInfo.processName;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return cachedProcessName;
    }

    /**
     * The tag is the second piece of the process name after splitting it with the decoded pattern.
     */
    public static String getProcessTag(Context ctx) {
        if (cachedProcessTag == null) {
            final String name = getProcessName(ctx);
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            final String[] parts = name.split(StringDecoder.decode(""));

            String ret;
            // A name that does not split gives an empty ret, which becomes DEFAULT_TAG.
            if (parts == null || parts.length <= 1) ret = "";
            else ret = parts[1];
            cachedProcessTag = TextUtils.isEmpty(ret) ? DEFAULT_TAG : ret;
        }
        return cachedProcessTag;
    }

    /**
     * Reads the process name from the application info; an empty name gives false, and otherwise
     * it is true only when splitting yields exactly one piece.
     */
    public static boolean isMainProcess(Context ctx) {
        final String name = ctx.getApplicationInfo().processName;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.split(StringDecoder.decode("")).length == 1;
    }

    /**
     * For example, 2,500,000 ns gives 2.5 ms.
     */
    public static double toMillis(long nanos) {
        return nanos / (double) 1000000;
    }

    /**
     * For example, 3 ms gives 3,000,000 ns; durations above about 9.2e12 ms overflow the long.
     */
    public static long millisToNanos(long duration) {
        return duration * (long) 1000000;
    }

}
