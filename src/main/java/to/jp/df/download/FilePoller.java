/*
 * Polls whether a file exists and is readable, and reports the result to a CrashLogScanner. The
 * constructor records the file's modification time and sets a Tracer flag. It then posts resetFlag
 * after 4500 ms and schedules this runnable through LooperHooks.
 */
package to.jp.df.download;

import java.io.File;

public class FilePoller implements Runnable {

    private final CrashLogScanner listener;
    private long lastModified;
    private volatile boolean done = false;

    FilePoller(CrashLogScanner l) {
        listener = l;
        lastModified = readLastModified();

        Tracer.addFlags(2);
        LooperHooks.getInstance().postDelayed(4500, resetFlag);
        LooperHooks.getInstance().scheduleRepeating(5000, this, 40, 5000);
    }
    @Override
    public void run() {
        // Reports 200 with the path when the file is readable, and 100 with null otherwise. Once
        // reportLog returns true, later runs do nothing until resetFlag clears done.
        if(done) return;
        String f = null;

        int status = 100;
        if(isReadable()) {
            status = 200;
            f= StringDecoder.decode("");
        }
        if(listener.reportLog(status, f , 0x19)) {
            done = true;
        }
    }

    private long readLastModified() {
        File f = new File(StringDecoder.decode(""));
        if(f.exists()) {
            return f.lastModified();
        }
        return 0;
    }
    private boolean isReadable() {
        File f = new File(StringDecoder.decode(""));
        return f.exists() && f.canRead();
    }

    private Runnable resetFlag = new Runnable() {
        @Override
        public void run() {
            done = false;
        }
    };
}
