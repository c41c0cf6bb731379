package to.jp.df.download;

import java.io.BufferedReader;
import java.io.FileReader;

/** CPU time (ms) a thread of this process has used, read from /proc; 0 when it can't be read. */
final class ThreadCpuClock {
    private ThreadCpuClock() {
    }

    static long threadCpuTime(int tid) {
        if (tid < 0) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/task/" + tid + "/stat"))) {
            String line = reader.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // utime and stime are fields 14 and 15 of the stat line (here counted after the command name)
            long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            return ticks * 10;
        } catch (Exception e) {
            return 0;
        }
    }
}
