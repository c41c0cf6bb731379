package to.jp.df.download;

import android.content.DialogInterface;

/**
 * Builds and shows a download dialog.
 */
public interface DialogBuilder {
    DialogBuilder setTitle(int titleId);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    TaskControl show();

    default TaskControl create() {
        return show();
    }
}
