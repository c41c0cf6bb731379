/*
 * Routes a URL from a WebView by its prefix. One prefix becomes a send intent filled from the
 * MailTo-parsed fields. URLs lacking a second prefix go to an external activity, and the rest load
 * in the same WebView. The method returns false only when starting an activity throws.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;

public class UrlHandler {

    public boolean handleUrl(WebView view, String url, Context context) {
        if (url.startsWith(StringDecoder.decode(""))) {
            MailTo mailTo = MailTo.parse(url);
            Intent i = new Intent(StringDecoder.decode(""));
            // The recipient goes in as a one-element array.
            i.putExtra(StringDecoder.decode(""), new String[]{mailTo.getTo()});
            i.putExtra(StringDecoder.decode(""), mailTo.getBody());
            i.putExtra(StringDecoder.decode(""), mailTo.getSubject());
            i.putExtra(StringDecoder.decode(""), mailTo.getCc());
            i.setType(StringDecoder.decode(""));
            try {
                context.startActivity(i);
            } catch (Exception e) {
                return false;
            }

        } else if (!url.startsWith(StringDecoder.decode(""))) {
            Intent i = new Intent(StringDecoder.decode(""),
                    Uri.parse(url));

            try {
                context.startActivity(i);
            } catch (Exception e) {
                return false;
            }
        } else {
            view.loadUrl(url);
        }

        return true;
    }

}
