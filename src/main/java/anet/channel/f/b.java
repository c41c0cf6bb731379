/*
 * Strategy filter given to StrategyCenter by a.java: accept keeps a strategy only when its
 * protocol string equals one of two decoded names.
 */
package anet.channel.f;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyFilter;

import to.jp.df.download.StringDecoder;

final class b implements IStrategyFilter {
    b() {
    }

    @Override // anet.channel.strategy.IStrategyFilter
    public boolean accept(IConnStrategy iConnStrategy) {
        String str = iConnStrategy.getProtocol().protocol;
        return StringDecoder.decode("").equals(str) || StringDecoder.decode("").equals(str);
    }
}
