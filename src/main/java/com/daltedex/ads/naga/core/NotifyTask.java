package com.daltedex.ads.naga.core;

/** Tells the rewarded video's listener whether the reward was granted. */
public class NotifyTask implements Runnable {
    public final ReportPayloadSender sender;
    public final boolean success;
    public final String rewardName;
    public final int rewardAmount;

    public NotifyTask(ReportPayloadSender sender, boolean success, String rewardName, int rewardAmount) {
        this.sender = sender;
        this.success = success;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void run() {
        if (sender.callbacks != null && sender.callbacks.listener != null) {
            sender.callbacks.listener.onAdRewarded(success, rewardName, rewardAmount);
        }
    }
}
