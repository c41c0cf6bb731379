package to.jp.df.download;

/** A thread's stack as text, one frame a line (ThreadDumps). */
final class StackTraces {
    private StackTraces() {
    }

    static String format(StackTraceElement[] elements) {
        StringBuilder text = new StringBuilder();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                text.append(element).append('\n');
            }
        }
        return text.toString();
    }
}
