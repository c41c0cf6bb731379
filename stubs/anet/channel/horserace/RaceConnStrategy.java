// Stand-in for the Alibaba network SDK's RaceConnStrategy (a horse-race candidate as a connection strategy of a
// session); the served push SDK has no horse race.
package anet.channel.horserace;

import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyModel;

class RaceConnStrategy implements IConnStrategy {
    private final StrategyModel.RaceStrategy candidate;
    private final ConnProtocol protocol;

    RaceConnStrategy(StrategyModel.RaceStrategy candidate, ConnProtocol protocol) {
        this.candidate = candidate;
        this.protocol = protocol;
    }

    @Override
    public String getIp() {
        return candidate.ip;
    }

    @Override
    public int getIpType() {
        return 1;
    }

    @Override
    public int getIpSource() {
        return 1;
    }

    @Override
    public int getPort() {
        return candidate.config.port;
    }

    @Override
    public ConnProtocol getProtocol() {
        return protocol;
    }

    @Override
    public int getConnectionTimeout() {
        return candidate.config.connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return candidate.config.readTimeout;
    }

    @Override
    public int getRetryTimes() {
        return 0;
    }

    @Override
    public int getHeartbeat() {
        return 0;
    }
}
