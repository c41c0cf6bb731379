/*
 * Process-wide singleton giving a fixed entry point to two helpers: building a path adjusted by
 * the current process name, and forwarding custom landing-page jumps to the listener registered in
 * GlobalSetting.
 */
package com.qq.e.comm;

import android.content.Context;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.CustomLandingPageListener;
import com.qq.e.comm.util.SystemUtil;

public class StubVisitor {
    private static volatile StubVisitor instance = null;

    private StubVisitor() {
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static StubVisitor getInstance() {
        if (instance == null) {
            synchronized (StubVisitor.class) {
                if (instance == null) {
                    instance = new StubVisitor();
                }
            }
        }
        return instance;
    }

    public String appendPathName(String pathName) {
        return SystemUtil.buildNewPathByProcessName(pathName);
    }

    /**
     * Returns false when no listener is registered, otherwise whatever the listener reports.
     */
    public boolean jumpToCustomLandingPage(Context context, String url, String pageID) {
        CustomLandingPageListener listener = GlobalSetting.getCustomLandingPageListener();
        if (listener != null) {
            return listener.jumpToCustomLandingPage(context, url, pageID);
        }
        return false;
    }
}
