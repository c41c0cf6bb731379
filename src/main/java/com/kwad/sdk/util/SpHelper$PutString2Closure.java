/*
 * Closure for SpHelper.putString2. Its run() reads the editor and join point from state, hands
 * them to applyPutString2 and returns null.
 */
package com.kwad.sdk.util;

import android.content.SharedPreferences;

import to.jp.df.download.mjp;
import to.jp.df.download.mpk;

public class SpHelper$PutString2Closure extends mpk {

    public SpHelper$PutString2Closure (Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SpHelper.applyPutString2((SharedPreferences.Editor) state[0], (mjp) state[1]);
        return null;
    }
}
