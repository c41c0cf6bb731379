package com.eldedor.android.mediation.sdk.priority;

import android.content.SharedPreferences;

import to.jp.df.download.mpk;

/** Woven closure of SharedPrefsProvider: the SharedPreferences.Editor.apply() the apply aspect runs. */
public class AppsPriorityContentProvider$AjcClosure1 extends mpk {
    public AppsPriorityContentProvider$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] innerState) {
        Object[] state = this.state;
        ((SharedPreferences.Editor) state[0]).apply();
        return null;
    }
}
