package to.jp.df.download;

import android.content.DialogInterface;

/**
 * Shared dismiss listener that does nothing. MarkDialog installs it by default, so dismissing that
 * dialog triggers no action unless a caller replaces it.
 */
final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
