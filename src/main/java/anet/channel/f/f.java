/*
 * Strategy listener that scans pushed updates for a host offering one of two protocol names. It
 * saves that host as a.a and in preferences, then triggers a probe through a.a(NetworkStatus).
 * Only the first matching strategy across all hosts is acted on, because the method returns right
 * after it.
 */
package anet.channel.f;

import android.content.SharedPreferences;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IStrategyListener;
import anet.channel.strategy.l;

import to.jp.df.download.StringDecoder;

final class f implements IStrategyListener {
    final SharedPreferences a_4;

    f(SharedPreferences sharedPreferences) {
        this.a_4 = sharedPreferences;
    }

    @Override // anet.channel.strategy.IStrategyListener
    public void onStrategyUpdated(l.d strategyUpdate) {
        // A null update or a null host array is ignored without touching stored state.
        if (strategyUpdate != null && strategyUpdate.b != null) {
            for (int i = 0; i < strategyUpdate.b.length; i++) {
                String host = strategyUpdate.b[i].a;
                l.a[] strategies = strategyUpdate.b[i].h;
                if (strategies != null && strategies.length > 0) {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= strategies.length) {
                            break;
                        }
                        String protocol = strategies[i2].b;
                        if (StringDecoder.decode("").equals(protocol) || StringDecoder.decode("").equals(protocol)) {
                            // Preferences are written only when the host changes; apply() writes
                            // them in the background.
                            if (!host.equals(a.a)) {
                                a.a = host;
                                SharedPreferences.Editor editor = this.a_4.edit();
                                editor.putString(StringDecoder.decode(""), a.a);
                                editor.apply();
                            }
                            // The probe check runs even when the host was already stored; the
                            // throttle in a.java limits how often it actually connects.
                            a.a(NetworkStatusHelper.getStatus());
                            return;
                        }
                        i2++;
                    }
                }
            }
        }
    }
}
