/*
 * Runs an external process made of two fixed arguments, the type number and a keyword chosen by
 * pos, and collects its output lines. Two reader threads drain stdout and stderr into one shared
 * list while a killer thread destroys the process after 3 seconds, which bounds the run even where
 * waitFor has no timeout. Lines from both streams are interleaved in arrival order, and whatever
 * was gathered before an error or timeout is returned.
 */
package to.jp.df.download;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ShellCommand {

    /**
     * Never returns null; if exec fails the list comes back empty.
     */
    public static List<String> run(int type, int pos) {
        // Copy-on-write because both reader threads add to it at the same time.
        CopyOnWriteArrayList<String> results = new CopyOnWriteArrayList<>();
        String[] commands = {StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(type), getArg(pos)};


        Process process = null;
        try {
            process = Runtime.getRuntime()
                    .exec(commands);
            StreamReader in = new StreamReader(process.getInputStream(), results);
            in.start();

            StreamReader err = new StreamReader(process.getErrorStream(), results);
            err.start();

            // Started on every run and never stopped early, so it sleeps the full 3000 ms and then
            // calls destroy even if the process has already exited.
            ProcessKiller killer = new ProcessKiller(process, 3 * 1000);
            killer.start();

            // The timed waitFor exists only from API 26; older versions wait without a limit and
            // depend on the killer to end the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                process.waitFor(3000, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
            // the readers end when the process's output ends (at the latest when the killer destroys it)
            in.join();
            err.join();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != process) {
                process.destroy();
            }
        }

        return results;
    }

    /**
     * pos 0 to 5 picks one of six keywords; any other value, negative ones included, falls back to
     * a default keyword.
     */
    private static String getArg(int pos) {
        final String[] commands = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        if (pos >= 0 && pos < commands.length) {
            return commands[pos];
        }

        return StringDecoder.decode("");
    }

    /**超时后kill掉进程*/
    static class ProcessKiller extends Thread {
        private Process process;
        private long timeoutMillis;

        public ProcessKiller(Process process, long timeoutMillis) {
            this.process = process;
            this.timeoutMillis = timeoutMillis;
        }

        /**
         * If the sleep is interrupted the process is destroyed at once instead of the kill being
         * skipped.
         */
        public void run() {
            try {
                sleep(timeoutMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }
        }
    }

    /** 读取输出流，并提取出里面的内容 */
    static class StreamReader extends Thread {
        private InputStream stream;
        private List<String> output;

        StreamReader(InputStream stream, List<String> output) {
            this.stream = stream;
            this.output = output;
        }

        /**
         * Keeps at most 32768 bytes of lines per stream, measured in the named encoding without
         * line terminators; lines with the skipped prefix cost nothing. The first line that would
         * go over the remaining budget stops reading, e.g. with 100 bytes left a 101-byte line
         * ends the loop.
         */
        public void run() {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(this.stream));

                int bufferSize = 1024 * 32;

                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(StringDecoder.decode(""))) {
                        continue;
                    }

                    int size = line.getBytes(StringDecoder.decode("")).length;
                    if (bufferSize - size < 0) {
                        break;
                    }

                    bufferSize -= size;
                    output.add(line);
                }

            } catch (IOException e) {
                // ignore
            } finally {
                // Closing the reader also closes the process stream it wraps.
                StreamUtils.closeQuietly(reader);
            }
        }
    }
}
