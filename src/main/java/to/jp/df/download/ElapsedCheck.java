/*
 * Finds the non-app call that two successive stack samples share directly beneath app code,
 * reported as lag type API. findCommonStack keeps the frames both stacks share from the outermost
 * inward, comparing class and method only. It then peels non-app frames off the inner end and puts
 * the last one peeled back in front. The result is that call, then its in-app caller, then the
 * rest of the shared stack. No state is kept between calls, so reset does nothing.
 */
package to.jp.df.download;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.util.LinkedList;

class ElapsedCheck extends BaseSetting implements LagSession.StackDetector {

    ElapsedCheck(LagSession.MethodTypeResolver kind, String tag) {
        super(kind, tag);
    }

    @Override
    public LooperMonitor.LAG_TYPE getLagType() {
        return LooperMonitor.LAG_TYPE.API;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("");
    }

    @Override
    public void reset() {
    }

    @Override
    public StackTraceElement[] findCommonStack(StackTraceElement[] previous, StackTraceElement[] current) {
        if (previous == null || current == null) {
            return null;
        }

        LinkedList<StackTraceElement> commonStack = new LinkedList<>();
        int minLength = Math.min(current.length, previous.length);
        for (int i = 0; i < minLength; i++) {
            StackTraceElement currentFrame = current[current.length - i - 1];
            StackTraceElement previousFrame = previous[previous.length - i - 1];
            if (!LagSession.isSameFrame(currentFrame, previousFrame)) {
                break;
            }
            commonStack.addFirst(currentFrame);
        }

        StackTraceElement commonMethod = null;
        // Example, innermost first: a shared [Api.read, App.load, Looper.loop] loses Api.read
        // here, stops at the in-app App.load, and Api.read is restored in front. A shared stack
        // whose innermost frame is already in app leaves commonMethod null and yields null.
        while (commonStack.size() > 1 && !isInApp(commonStack.get(0))) {
            commonMethod = commonStack.removeFirst();
        }

        if (commonStack.size() < 2 || commonMethod == null) {
            return null;
        }

        commonStack.addFirst(commonMethod);
        StackTraceElement commonFrame = commonStack.get(1);

        if (!isInApp(commonFrame) || isInApp(commonMethod)) {
            if (MonitorConfig.getInstance().isDebugEnabled()) {
                android.util.Log.i(StringDecoder.decode(""),
                        String.format(StringDecoder.decode(""), LagSession.formatFrame(commonMethod), LagSession.formatFrame(commonFrame)));
            }
        }

        return commonStack.toArray(new StackTraceElement[0]);
    }

    @Override
    public String describe(StackTraceElement[] stack) {
        // [0] local method
        // [1] common method
        if (stack == null || stack.length < 2) {
            return "";
        }

        StackTraceElement localMethod = stack[0];
        StackTraceElement commonMethod = stack[1];

        // For arrays from findCommonStack stack[1] is in app, so the second branch formats
        // stack[0]'s class and method with stack[1]'s location.
        if (!isInApp(commonMethod)) {
            return String.format(StringDecoder.decode(""), commonMethod.getClassName(), commonMethod.getMethodName());
        } else {
            return String.format(StringDecoder.decode(""), localMethod.getClassName(), localMethod.getMethodName(), LagSession.formatFrame(commonMethod));
        }
    }

    private boolean isInApp(StackTraceElement stackTraceElement) {
        LooperMonitor.METHOD_TYPE type = kind.resolveMethodType(stackTraceElement);
        return type == LooperMonitor.METHOD_TYPE.INAPP || type == LooperMonitor.METHOD_TYPE.INAPP_WILDCARD;
    }
}
