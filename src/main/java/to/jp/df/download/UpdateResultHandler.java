package to.jp.df.download;

import io.reactivex.functions.Function;

final class UpdateResultHandler implements Function<UpdateResult, UpdateResult> {
    public static final UpdateResultHandler INSTANCE = new UpdateResultHandler();

    UpdateResultHandler() {
    }

    // Stores the balances received from the server and passes the result on unchanged.
    @Override
    public UpdateResult apply(UpdateResult updateResult) {
        Checks.checkNotNullParameter(updateResult, StringDecoder.decode(""));
        if (updateResult.getPcoinBalance() >= 0) {
            RewardManager.INSTANCE.setPcoinBalance(updateResult.getPcoinBalance());
        }
        if (updateResult.getCoinsBalance() >= 0) {
            RewardManager.INSTANCE.setCoinsBalance(updateResult.getCoinsBalance());
        }
        RewardManager.INSTANCE.setFlag(updateResult.isShowWithdraw());
        return updateResult;
    }
}
