// Stand-in for the Alibaba network SDK's IStrategyListener, replacing the served push SDK's copy: the served
// strategy center hands updates in its obfuscated model (l.d); listeners written against the plain model
// (StrategyModel.UpdateResult, e.g. the horse race) get the same update converted.
package anet.channel.strategy;

public interface IStrategyListener {
    default void onStrategyUpdated(l.d update) {
        onStrategyUpdated(StrategyModel.UpdateResult.of(update));
    }

    default void onStrategyUpdated(StrategyModel.UpdateResult result) {
    }
}
