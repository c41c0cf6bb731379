/*
 * Tracks one sampling session on a looper's thread: each recordSample captures that thread's stack
 * and asks the StackDetector to narrow the stored stack to what it shares with the new one. The
 * first sample after reset only stores the full stack and fixes baseNanos. Each later matching
 * sample replaces lastStack with the narrowed stack, counts it and moves lastSampleNanos, so
 * duration and describe span first to last matching sample. begin opens a session by resetting
 * counters and the detector before that first sample.
 */
package to.jp.df.download;

import android.os.Looper;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.util.Locale;

class LagSession {
    private Looper looper;
    private long messageId;
    private long baseNanos;
    private long lastSampleNanos;
    private StackDetector detector;
    private int sampleCount;
    private StackTraceElement[] lastStack;
    /**
     * Static, so every session and the static formatFrame share it; each construction overwrites
     * it with its own prefix.
     */
    private static String packagePrefix;
    interface MethodTypeResolver {
        LooperMonitor.METHOD_TYPE resolveMethodType(StackTraceElement element);
    }

    interface StackDetector {
        String getTag();

        LooperMonitor.LAG_TYPE getLagType();

        void reset();

        StackTraceElement[] findCommonStack(StackTraceElement[] previous, StackTraceElement[] current);

        String describe(StackTraceElement[] stack);
    }

    LagSession(Looper looper, StackDetector detector, String prefix) {
        this.looper = looper;
        this.detector = detector;
        this.packagePrefix = prefix;
    }

    long getMessageId() {
        return messageId;
    }

    long getDurationNanos() {
        return lastSampleNanos - baseNanos;
    }

    LooperMonitor.LAG_TYPE getLagType() {
        return detector.getLagType();
    }

    /**
     * Compares class and method only, so the same method at different lines still matches.
     */
    static boolean isSameFrame(StackTraceElement currentFrame, StackTraceElement previousFrame) {
        return currentFrame.getClassName().equals(previousFrame.getClassName())
                && currentFrame.getMethodName().equals(previousFrame.getMethodName());
    }

    static String formatFrame(StackTraceElement frame) {
        String className = frame.getClassName();
        return String.format(Locale.US, StringDecoder.decode(""), className.replace(packagePrefix, ""), frame.getMethodName(), frame.getLineNumber());
    }

    void reset() {
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            android.util.Log.i(StringDecoder.decode(""), StringDecoder.decode("") + detector.getTag());
        }
        messageId = 0;
        sampleCount = 0;
        baseNanos = 0;
        lastSampleNanos = 0;
        lastStack = null;
        detector.reset();
    }

    void begin(long baseNanos) {
        reset();
        // messageId is 0 after reset, so the opening sample is recorded under id 0 until the next
        // call supplies a real one.
        recordSample(baseNanos, messageId, false);
    }

    boolean hasSamples() {
        return sampleCount > 0;
    }

    void setBaseNanos(long baseNanos) {
        this.baseNanos = baseNanos;
    }

    /**
     * Returns true when the caller should end the session: either the detector found no common
     * stack, leaving lastStack and lastSampleNanos at their last match, or the stacks matched and
     * startNewSession was set. A first sample after reset returns false.
     */
    boolean recordSample(long sampleNanos, long messageId, boolean startNewSession) {
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            android.util.Log.d(StringDecoder.decode(""),
                    String.format(StringDecoder.decode(""), messageId, sampleNanos, startNewSession));
        }

        if (!hasSamples()) {
            setBaseNanos(sampleNanos);
        }

        if (MonitorConfig.getInstance().isDebugEnabled() && this.messageId != messageId) {
            android.util.Log.i(StringDecoder.decode(""),
                    String.format(StringDecoder.decode(""), messageId, sampleNanos));
        }

        this.messageId = messageId;

        StackTraceElement[] currentTrace = looper.getThread().getStackTrace();

        if (lastStack == null) {
            lastStack = currentTrace;
            sampleCount = 1;
            return false;
        }

        boolean foundLwEvent = false;
        StackTraceElement[] commonStack = detector.findCommonStack(lastStack, currentTrace);
        boolean matchCommon = commonStack != null;
        boolean stopSampling = commonStack == null;
        if (matchCommon) {
            lastStack = commonStack;
            sampleCount++;
            if (MonitorConfig.getInstance().isDebugEnabled()) {
                android.util.Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""),
                        sampleCount, stopSampling, commonStack.length,
                        commonStack.length > 0 ? formatFrame(commonStack[0]) : "",
                        commonStack.length > 1 ? formatFrame(commonStack[commonStack.length - 1]) : ""));
            }
        } else {
            if (MonitorConfig.getInstance().isDebugEnabled()) {
                android.util.Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), sampleCount, stopSampling));
            }
        }

        if (!stopSampling) {
            lastSampleNanos = sampleNanos;
            if (startNewSession) {
                foundLwEvent = true;
            }
        }
        return stopSampling || foundLwEvent;
    }

    boolean isRepeatedMessage(long messageId) {
        // True only for the session's current message after at least one matching sample beyond
        // the first.
        return messageId == this.messageId ? sampleCount > 1 : false;
    }

    String describe() {
        // Duration is printed in milliseconds: base 1,000,000 ns and last match 51,000,000 ns
        // print 50.0.
        return String.format(Locale.US, StringDecoder.decode(""), detector.getTag(), messageId, (double) (lastSampleNanos - baseNanos) / 1000000.0D, detector.describe(lastStack));
    }

    StackTraceElement[] getLastStack() {
        return lastStack;
    }
}
