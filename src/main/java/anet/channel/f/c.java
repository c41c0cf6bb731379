/*
 * Low-priority task that opens one probe session to the host in a.a, using the first strategy of
 * the list it was built with.
 */
package anet.channel.f;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.session.TnetSpdySession;
import anet.channel.strategy.IConnStrategy;

import java.util.List;

import org.android.spdy.SpdyAgent;

import to.jp.df.download.StringDecoder;

final class c implements Runnable {
    final List a_4;

    c(List list) {
        this.a_4 = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        // compareAndSet lets only the first task in the process initialise certificates; later
        // tasks skip that step.
        if (a.c.compareAndSet(false, true)) {
            SpdyAgent.InitializeCerts();
        }
        // The list is not empty here, since a(NetworkStatus) returns before submitting an empty
        // one.
        IConnStrategy iConnStrategy = (IConnStrategy) this.a_4.get(0);
        // Each session gets its own number from a.e appended to a decoded prefix.
        anet.channel.entity.a sessionInfo = new anet.channel.entity.a(StringDecoder.decode("") + a.a, StringDecoder.decode("") + a.e.getAndIncrement(), iConnStrategy);
        TnetSpdySession tnetSpdySession = new TnetSpdySession(GlobalAppRuntimeInfo.getContext(), sessionInfo);
        tnetSpdySession.registerEventcb(257, new d(this, iConnStrategy));
        tnetSpdySession.q.isCommitted = true;
        tnetSpdySession.connect();
    }
}
