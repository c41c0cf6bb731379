// Stand-in for the Alibaba network SDK's ConnInfo (host, sequence and strategy of a session's connection); the
// served push SDK ships it obfuscated as anet.channel.entity.a, which this extends.
package anet.channel.entity;

import anet.channel.strategy.IConnStrategy;

public class ConnInfo extends a {
    public ConnInfo(String host, String seq, IConnStrategy strategy) {
        super(host, seq, strategy);
    }
}
