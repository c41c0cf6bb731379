package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.daltedex.tark.privacy.ui.AbstractDialogBuilder;

public class DialogHelper {

    public static AlertDialog createDialog(Context activity, AbstractDialogBuilder builder) {
        if (builder == null) {
            return null;
        }
        AlertDialog dialog = builder.create();
        if (dialog != null) {
            showDialog(dialog);
            builder.onShow();
        }
        return dialog;
    }

    private static boolean showDialog(Dialog dialog) {
        boolean ret = false;
        try {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
