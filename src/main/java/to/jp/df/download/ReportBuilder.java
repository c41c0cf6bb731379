/*
 * Builds a multi-line text report from an event action and its property map; AdTracker logs it in
 * debug builds. It first settles on a canonical title and splits the URL property at a marker. It
 * then appends formatted lines in a fixed order: one map field, the host, the title, the canonical
 * title and the base URL. After that come labeled fields chosen by comparing the title and
 * canonical title with fixed values, a newline, and a second block of fields. Absent map values
 * are mostly replaced with decoded default text.
 */
package to.jp.df.download;

import java.util.Arrays;
import java.util.Map;

import kotlin.TypeCastException;

public final class ReportBuilder {

    /**
     * Created once in the static initializer. JVM class initialization makes it visible to all
     * threads without locking.
     */
    public static final ReportBuilder instance;

    private ReportBuilder(){

    }

    static {
        instance = new ReportBuilder();
    }

    public final String buildReport(String title, Map<String, String> data) {
        // Both arguments go to Checks.checkParameterNotNull before any use.
        Checks.checkParameterNotNull(title, StringDecoder.decode(""));
        Checks.checkParameterNotNull(data, StringDecoder.decode(""));

        // If the title matches a fixed value, canonicalTitle becomes a fixed decoded value.
        // Otherwise it is read from the map and falls back to title, so it never ends up null.
        String canonicalTitle;
        if (Checks.areEqual((Object) title, (Object) StringDecoder.decode(""))) {
            canonicalTitle = StringDecoder.decode("");
        } else {
            canonicalTitle = data.get(StringDecoder.decode(""));
            if (canonicalTitle == null) {
                canonicalTitle = title;
            }
        }
        StringBuilder sb = new StringBuilder();
        // An absent URL is replaced by decoded default text before it is split.
        String url = data.get(StringDecoder.decode(""));
        if (url == null) {
            url = StringDecoder.decode("");
        }
        CharSequence charSequence = (CharSequence) url;
        // queryStart is the index of the first match of a decoded marker, or the URL length when
        // the marker is absent. For example, with the marker at index 10, baseUrl becomes the
        // first 10 characters; without it, baseUrl is the whole URL.
        int queryStart = StringSearch.contains(charSequence, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null) ? StringSearch.indexOf(charSequence, StringDecoder.decode(""), 0, false, 6, (Object) null) : url.length();
        if (url != null) {
            String baseUrl = url.substring(0, queryStart);
            Checks.checkExpressionNotNull(baseUrl, StringDecoder.decode(""));
            // The key used to read the host depends on whether the title equals a fixed value.
            String host = data.get(StringDecoder.decode(Checks.areEqual((Object) title, (Object) StringDecoder.decode("")) ? "" : ""));
            Formats formats = Formats.instance;
            String pattern = StringDecoder.decode("");
            Object[] args = new Object[1];
            args[0] = data.get(StringDecoder.decode(""));
            // Each formatted line takes one argument. A null map value is formatted by
            // String.format as the text "null".
            String line = String.format(pattern, Arrays.copyOf(args, args.length));
            Checks.checkExpressionNotNull(line, StringDecoder.decode(""));
            sb.append(line);
            Formats hostFormats = Formats.instance;
            String hostPattern = StringDecoder.decode("");
            Object[] hostArgs = new Object[1];
            hostArgs[0] = host;
            String hostLine = String.format(hostPattern, Arrays.copyOf(hostArgs, hostArgs.length));
            Checks.checkExpressionNotNull(hostLine, StringDecoder.decode(""));
            sb.append(hostLine);
            // Both branches append a title line and then a canonical-title line; only the patterns
            // differ.
            if (Checks.areEqual((Object) title, (Object) StringDecoder.decode(""))) {
                Formats titleFormats = Formats.instance;
                String titlePattern = StringDecoder.decode("");
                Object[] titleArgs = new Object[1];
                titleArgs[0] = title;
                String titleLine = String.format(titlePattern, Arrays.copyOf(titleArgs, titleArgs.length));
                Checks.checkExpressionNotNull(titleLine, StringDecoder.decode(""));
                sb.append(titleLine);
                Formats canonicalFormats = Formats.instance;
                String canonicalPattern = StringDecoder.decode("");
                Object[] canonicalArgs = new Object[1];
                canonicalArgs[0] = canonicalTitle;
                String canonicalLine = String.format(canonicalPattern, Arrays.copyOf(canonicalArgs, canonicalArgs.length));
                Checks.checkExpressionNotNull(canonicalLine, StringDecoder.decode(""));
                sb.append(canonicalLine);
            } else {
                Formats titleFormats = Formats.instance;
                String titlePattern = StringDecoder.decode("");
                Object[] titleArgs = new Object[1];
                titleArgs[0] = title;
                String titleLine = String.format(titlePattern, Arrays.copyOf(titleArgs, titleArgs.length));
                Checks.checkExpressionNotNull(titleLine, StringDecoder.decode(""));
                sb.append(titleLine);
                Formats canonicalFormats = Formats.instance;
                String canonicalPattern = StringDecoder.decode("");
                Object[] canonicalArgs = new Object[1];
                canonicalArgs[0] = canonicalTitle;
                String canonicalLine = String.format(canonicalPattern, Arrays.copyOf(canonicalArgs, canonicalArgs.length));
                Checks.checkExpressionNotNull(canonicalLine, StringDecoder.decode(""));
                sb.append(canonicalLine);
            }
            Formats pathFormats = Formats.instance;
            String pathPattern = StringDecoder.decode("");
            Object[] pathArgs = new Object[1];
            pathArgs[0] = baseUrl;
            String pathLine = String.format(pathPattern, Arrays.copyOf(pathArgs, pathArgs.length));
            Checks.checkExpressionNotNull(pathLine, StringDecoder.decode(""));
            sb.append(pathLine);
            // Appends a label and a value. The label, key and default depend on whether the
            // canonical title contains a decoded marker.
            if (StringSearch.contains((CharSequence) canonicalTitle, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null)) {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
            }
            // The three cases are tested in order, and at most one of them appends a field.
            if (Checks.areEqual((Object) title, (Object) StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
            } else if (Checks.areEqual((Object) canonicalTitle, (Object) StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
            } else if (Checks.areEqual((Object) title, (Object) StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
            }
            // The newline separates the first block of fields from the second.
            sb.append("\n");
            // When the canonical title contains a marker, three labeled values are appended. A
            // fourth is added when it contains a second marker.
            if (StringSearch.contains((CharSequence) canonicalTitle, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null)) {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
                sb.append(StringDecoder.decode(""));
                String nextValue = data.get(StringDecoder.decode(""));
                sb.append(nextValue != null ? nextValue : StringDecoder.decode(""));
                sb.append(StringDecoder.decode(""));
                String lastValue = data.get(StringDecoder.decode(""));
                sb.append(lastValue != null ? lastValue : StringDecoder.decode(""));
                if (StringSearch.contains((CharSequence) canonicalTitle, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null)) {
                    sb.append(StringDecoder.decode(""));
                    // This value is appended without a default, so an absent key shows up as
                    // "null" in the report.
                    sb.append(data.get(StringDecoder.decode("")));
                }
            } else if (Checks.areEqual((Object) title, (Object) StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""));
                String value = data.get(StringDecoder.decode(""));
                sb.append(value != null ? value : StringDecoder.decode(""));
            }
            String report = sb.toString();
            Checks.checkExpressionNotNull(report, StringDecoder.decode(""));
            return report;
        }
        throw new TypeCastException(StringDecoder.decode(""));
    }
}
