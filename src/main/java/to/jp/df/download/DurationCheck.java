/*
 * Finds the outermost in-app method shared by two successive stack samples and reports it with its
 * caller as lag type ROOT. findCommonStack walks both stacks from the outermost frame inward,
 * keeping frames while they are exactly equal. It stops at the first pair of in-app frames, which
 * must name the same class and method. The result runs innermost first, which describe relies on,
 * and rootFound persists across calls until reset.
 */
package to.jp.df.download;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.util.LinkedList;

class DurationCheck extends BaseSetting implements LagSession.StackDetector {
    private boolean rootFound;

    DurationCheck(LagSession.MethodTypeResolver kind, String tag) {
        super(kind, tag);
    }

    @Override
    public LooperMonitor.LAG_TYPE getLagType() {
        return LooperMonitor.LAG_TYPE.ROOT;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("");
    }

    @Override
    public void reset() {
        rootFound = false;
    }

    @Override
    public StackTraceElement[] findCommonStack(StackTraceElement[] previous, StackTraceElement[] current) {
        if (previous == null || current == null) {
            return null;
        }

        LinkedList<StackTraceElement> commonStack = new LinkedList<>();
        boolean foundRootMethod = false;

        if (current != null) {
            int minLength = Math.min(current.length, previous.length);
            // Example, innermost first: previous [x, App.foo@12, Handler.dispatch, Looper.loop]
            // and current [y, App.foo@30, Handler.dispatch, Looper.loop] give [App.foo@30,
            // Handler.dispatch, Looper.loop]. The two outer frames are equal, and App.foo matches
            // by class and method although its line differs.
            for (int i = 0; i < minLength; i++) {
                StackTraceElement currentFrame = current[current.length - i - 1];
                StackTraceElement previousFrame = previous[previous.length - i - 1];
                if (isInApp(currentFrame) && isInApp(previousFrame)) {
                    if (LagSession.isSameFrame(currentFrame, previousFrame)) {
                        commonStack.addFirst(currentFrame);
                        rootFound = true;
                        foundRootMethod = true;
                        if (MonitorConfig.getInstance().isDebugEnabled()) {
                            android.util.Log.i(StringDecoder.decode(""),
                                    String.format(StringDecoder.decode(""),
                                            currentFrame.getClassName(), currentFrame.getMethodName()));
                        }
                        break;
                    } else {
                        break;
                    }
                }
                if (!currentFrame.equals(previousFrame)) {
                    break;
                }
                commonStack.addFirst(currentFrame);
            }
        }

        // Null unless this call matched an in-app frame with at least one shared frame beneath it,
        // so [0] is that in-app method and [1] its caller.
        if (!rootFound || !foundRootMethod || commonStack.size() < 2) {
            return null;
        }

        StackTraceElement appFrame = commonStack.get(0);
        StackTraceElement methodFrame = commonStack.get(1);

        if (!isInApp(appFrame) || isInApp(methodFrame)) {
            if (MonitorConfig.getInstance().isDebugEnabled()) {
                android.util.Log.i(StringDecoder.decode(""),
                        String.format(StringDecoder.decode(""),
                                LagSession.formatFrame(appFrame), LagSession.formatFrame(methodFrame)));
            }
        }

        return commonStack.toArray(new StackTraceElement[0]);
    }

    @Override
    public String describe(StackTraceElement[] stack) {
        if (stack == null || stack.length < 2) {
            return "";
        }
        StackTraceElement appFrame = stack[0];
        StackTraceElement methodFrame = stack[1];
        return String.format(StringDecoder.decode(""), appFrame.getClassName().replace(key, ""), appFrame.getMethodName(), LagSession.formatFrame(methodFrame));
    }

    /**
     * Counts only METHOD_TYPE.INAPP; unlike ElapsedCheck, INAPP_WILDCARD frames count as outside
     * the app here and must match exactly.
     */
    private boolean isInApp(StackTraceElement frame) {
        return kind.resolveMethodType(frame) == LooperMonitor.METHOD_TYPE.INAPP;
    }
}
