/*
 * Finds the part of the stack that two samples, taken at the start and end of a lag, have in
 * common, and turns it into a short description. findCommonStack walks both stacks from the
 * outermost frame inward and keeps matching frames until the first difference. It uses the
 * inherited resolver to tell app frames from other frames. describe then formats the first two
 * frames of that result and strips the inherited key from the class name.
 */
package to.jp.df.download;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.util.LinkedList;

class LagStackTraceMonitor extends BaseSetting implements LagSession.StackDetector {

    LagStackTraceMonitor(LagSession.MethodTypeResolver resolver, String key) {
        super(resolver, key);
    }

    @Override
    public LooperMonitor.LAG_TYPE getLagType() {
        return LooperMonitor.LAG_TYPE.NORMAL;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("");
    }

    @Override
    public void reset() {

    }

    @Override
    public StackTraceElement[] findCommonStack(StackTraceElement[] startStack, StackTraceElement[] endStack) {
        // A null stack on either side gives null, as does a result with no app frame or with fewer
        // than two frames.
        if (startStack == null || endStack == null) {
            return null;
        }
        LinkedList<StackTraceElement> result = new LinkedList<>();
        boolean seenFrame = false;

        if (endStack != null) {
            // Index i counts from the bottom of each stack, where the outermost call is, so stacks
            // of different depth are compared from their roots; the loop stops at the shorter
            // depth.
            for (int i = 0; i < Math.min(endStack.length, startStack.length); i++) {
                StackTraceElement endElement = endStack[endStack.length - i - 1];
                StackTraceElement startElement = startStack[startStack.length - i - 1];
                if (endElement.equals(startElement)) {
                    if (isInAppElement(endElement) && isInAppElement(startElement)) {
                        // addFirst keeps the result innermost-first, like a normal stack trace, so
                        // index 0 is the deepest frame kept. Example: start [c,b,a] and end
                        // [d,b,a], with a and b app frames, give [a], then [b,a], then [d,b,a] at
                        // the difference.
                        result.addFirst(endElement);
                        seenFrame = true;
                    } else {
                        // Matching non-app frames are kept only until the first app frame is seen;
                        // once an app frame is in, matching framework frames further inward are
                        // dropped.
                        if (!seenFrame) {
                            result.addFirst(endElement);
                        }
                    }
                } else {
                    // The first differing frame of the end stack is also kept, as the point where
                    // the two samples split, and the walk stops.
                    result.addFirst(endElement);
                    break;
                }
            }
        }

        if (!seenFrame || result.size() < 2) {
            return null;
        }

        return result.toArray(new StackTraceElement[0]);
    }

    @Override
    public String describe(StackTraceElement[] stack) {
        String desc = "";
        if (stack == null) {
            return desc;
        }

        // describe reads two frames without checking length; findCommonStack returns null or at
        // least two frames.
        StackTraceElement root = stack[0];
        StackTraceElement preRoot = stack[1];
        desc = String.format(StringDecoder.decode(""),
                root.getClassName()
                        .replace(key, ""),
                root.getMethodName(),
                LagSession.formatFrame(preRoot));

        return desc;
    }

    private boolean isInAppElement(StackTraceElement element) {
        if (kind.resolveMethodType(element) == LooperMonitor.METHOD_TYPE.INAPP) {
            return true;
        }
        return false;
    }
}
