package to.jp.df.download;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/** Text helpers for the dialogs: HTML text from a format string, and a clickable part of a text. */
public final class HtmlFormatter {
    public static final HtmlFormatter INSTANCE = new HtmlFormatter();

    private HtmlFormatter() {
    }

    /** Fills the format string with the arguments and reads the result as HTML. */
    public Spanned format(String template, Object... args) {
        return Html.fromHtml(String.format(template, args), Html.FROM_HTML_MODE_LEGACY);
    }

    /** Makes the first occurrence of part in text clickable with span. */
    public void applyClickableSpan(SpannableString content, String text, String part, ClickableSpan span) {
        int start = text.indexOf(part);
        if (start >= 0 && !part.isEmpty()) {
            content.setSpan(span, start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
