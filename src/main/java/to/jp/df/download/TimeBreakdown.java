/*
 * Holds total, foreground and background durations and formats them as one string, with fixed
 * labels between the values and a closing brace.
 */
package to.jp.df.download;

public class TimeBreakdown {

    public long total;

    public long foreground;


    public long background;

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder(StringDecoder.decode(""));
        sb.append(total);
        sb.append(StringDecoder.decode(""));
        sb.append(foreground);
        sb.append(StringDecoder.decode(""));
        sb.append(background);
        sb.append("}");
        return sb.toString();
    }
}
