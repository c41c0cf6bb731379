/*
 * Holds the push channel list, the vendor ids and keys, and an optional debug checker, all read by
 * PushManager3.applyConfig; the fields are package-private, start empty, and instances come only
 * from create.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.Channel;

import java.util.ArrayList;

public class PushConfig2 {
    ArrayList<Channel> channels = new ArrayList<>();
    String miAppId = "";
    String miAppKey = "";
    String oppoAppKey = "";
    String oppoAppSecret = "";
    PushStatusListener.PushChecker listener;

    static PushConfig2 create() {
        return new PushConfig2();
    }

    private PushConfig2() {
    }
}
