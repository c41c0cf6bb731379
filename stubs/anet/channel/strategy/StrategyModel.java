// Stand-in for the Alibaba network SDK's StrategyModel (the strategy server's answer: horse-race tasks and their
// candidate connections). The served push SDK ships the same model obfuscated as anet.channel.strategy.l; these
// classes extend those and read the same JSON keys, so the served classes take them.
package anet.channel.strategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyModel {
    /** How to connect to a candidate: port, protocol, timeouts. */
    public static class ConnConfig extends l.a {
        public final int port;
        public final String protocol;
        public final int connectTimeout;
        public final int readTimeout;

        public ConnConfig(JSONObject json) {
            super(json);
            port = a;
            protocol = b;
            connectTimeout = c;
            readTimeout = d;
        }
    }

    /** One candidate of a horse race: an address and how to connect to it, and the path to ask. */
    public static class RaceStrategy extends l.e {
        public final String ip;
        public final String path;
        public final ConnConfig config;

        public RaceStrategy(JSONObject json) {
            super(json);
            ip = a;
            path = c;
            config = new ConnConfig(json);
        }

        static RaceStrategy of(l.e e) {
            JSONObject json = new JSONObject();
            try {
                json.put("ip", e.a).put("path", e.c);
                if (e.b != null) {
                    json.put("port", e.b.a).put("protocol", e.b.b).put("cto", e.b.c).put("rto", e.b.d)
                            .put("retry", e.b.e).put("heartbeat", e.b.f).put("rtt", e.b.g).put("publickey", e.b.h);
                }
            } catch (JSONException ignored) {
            }
            return new RaceStrategy(json);
        }
    }

    /** A host and the candidates to race for it. */
    public static class RaceTask {
        public final String host;
        public final RaceStrategy[] strategies;

        public RaceTask(JSONObject json) {
            host = json.optString("host");
            JSONArray array = json.optJSONArray("strategies");
            strategies = new RaceStrategy[array == null ? 0 : array.length()];
            for (int i = 0; i < strategies.length; i++) {
                strategies[i] = new RaceStrategy(array.optJSONObject(i));
            }
        }

        RaceTask(String host, RaceStrategy[] strategies) {
            this.host = host;
            this.strategies = strategies;
        }
    }

    /** A strategy update: the horse races to run. */
    public static class UpdateResult {
        public final RaceTask[] raceTasks;

        public UpdateResult(JSONObject json) {
            JSONArray array = json.optJSONArray("hrTask");
            raceTasks = new RaceTask[array == null ? 0 : array.length()];
            for (int i = 0; i < raceTasks.length; i++) {
                raceTasks[i] = new RaceTask(array.optJSONObject(i));
            }
        }

        UpdateResult(RaceTask[] raceTasks) {
            this.raceTasks = raceTasks;
        }

        /** The update as the served SDK parsed it. */
        public static UpdateResult of(l.d update) {
            if (update == null || update.c == null) {
                return new UpdateResult(new RaceTask[0]);
            }
            RaceTask[] tasks = new RaceTask[update.c.length];
            for (int i = 0; i < tasks.length; i++) {
                l.e[] served = update.c[i].b;
                RaceStrategy[] strategies = new RaceStrategy[served == null ? 0 : served.length];
                for (int j = 0; j < strategies.length; j++) {
                    strategies[j] = RaceStrategy.of(served[j]);
                }
                tasks[i] = new RaceTask(update.c[i].a, strategies);
            }
            return new UpdateResult(tasks);
        }
    }
}
