// Stand-in for Evernote android-job's JobApi (the job scheduling API the device offers), only until the served
// library com.evernote:android-job:1.4.3 is on the build's class path (requested by the push part); delete then.
package com.evernote.android.job;

import android.content.Context;
import android.os.Build;

public enum JobApi {
    V_26,
    V_24,
    V_21,
    V_19,
    V_14;

    public static JobApi getDefault(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 26) return V_26;
        if (sdk >= 24) return V_24;
        if (sdk >= 21) return V_21;
        if (sdk >= 19) return V_19;
        return V_14;
    }
}
