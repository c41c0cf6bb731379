/*
 * Runs the deferred SharedPreferences.Editor apply for RecordStore.saveRecord: run unpacks the
 * editor and join point from the state array and calls apply_aroundBody0.
 */
package com.sigmob.sdk.common.util;

import android.content.SharedPreferences;

import to.jp.df.download.mjp;
import to.jp.df.download.mpk;

public class RecordStore$AjcClosure1 extends mpk {
    public RecordStore$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] inner_state) {
        Object[] state = this.state;
        {
            RecordStore.apply_aroundBody0((SharedPreferences.Editor) state[0], (mjp) state[1]);
        }
        return null;
    }
}
