/*
 * Dialog key listener that calls the abstract onBackPressed when the back key goes down, without
 * consuming the event.
 */
package to.jp.df.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

public abstract class BackKeyListener implements DialogInterface.OnKeyListener {
    public abstract void onBackPressed();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        NullChecks.checkNotNullParameter(dialog, StringCipher.decode(""));
        NullChecks.checkNotNullParameter(event, StringCipher.decode(""));
        // Action 0 is KeyEvent.ACTION_DOWN, so the matching key-up does not call onBackPressed a
        // second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            onBackPressed();
        }
        // Returning false leaves the dialog's own back handling in place.
        return false;
    }
}
