/*
 * Implements EnableReceiveNotifyMsgHandler and keeps the PushConnectionManager passed to its
 * constructor as owner.
 */
package to.jp.df.download;

import com.daltedex.lamech.hmswrap.agent.push.handler.EnableReceiveNotifyMsgHandler;

class NotifyMessageListener implements EnableReceiveNotifyMsgHandler {
    final PushConnectionManager owner;

    NotifyMessageListener(PushConnectionManager manager) {
        this.owner = manager;
    }
}
