package to.jp.df.download;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.text.Regex;

public final class NumberFormatter {
    public final static NumberFormatter instance = new NumberFormatter();

    private NumberFormatter(){

    }
    public static final String formatNumber(int number) {
        Formats formats = Formats.instance;
        Locale locale = Locale.US;
        Checks.checkNotNullExpressionValue(locale, StringDecoder.decode(""));
        String value = StringDecoder.decode("");
        Object args = new Object[]{number};
        String text = String.format(locale, value, Arrays.copyOf((Object[])args, 1));
        Checks.checkNotNullExpressionValue(text, StringDecoder.decode(""));
        StringDecoder.decode("");
        int index = StringSearch.indexOf((CharSequence) text, StringDecoder.decode(""), 0, false, 6, null);
        if (index > 0) {
            String firstPattern = StringDecoder.decode("");
            CharSequence source = (CharSequence)text;
            String secondPattern = StringDecoder.decode("");
            text = (new Regex(firstPattern)).replace(source, "");
            text = (new Regex(secondPattern)).replace((CharSequence)text, "");
        }

        String pattern = StringDecoder.decode("");
        boolean hasSeparator = StringSearch.contains((CharSequence)text, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null);
        if (hasSeparator) {
            index = StringSearch.indexOf((CharSequence)text, StringDecoder.decode(""), 0, false, 6, null);
            if (index + 2 == text.length()) {
                pattern = StringDecoder.decode("");
            } else {
                pattern = StringDecoder.decode("");
            }
        }


        BigDecimal decimal = new BigDecimal(String.valueOf(number));
        DecimalFormat df = new DecimalFormat(pattern);
        value = df.format(decimal);
        Checks.checkNotNullExpressionValue(value, StringDecoder.decode(""));
        return value;
    }

}
