package to.jp.df.download;

import android.text.TextUtils;

class StringChecks {
    static boolean isNotEmpty(String checking) {
        return !TextUtils.isEmpty(checking);
    }
}
