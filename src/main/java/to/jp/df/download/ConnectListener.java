/*
 * Implements ConnectHandler and keeps a reference to the PushConnectionManager given to its
 * constructor.
 */
package to.jp.df.download;

import com.daltedex.lamech.hmswrap.agent.common.handler.ConnectHandler;

class ConnectListener implements ConnectHandler {
    final PushConnectionManager owner;

    ConnectListener(PushConnectionManager manager) {
        this.owner = manager;
    }
}
