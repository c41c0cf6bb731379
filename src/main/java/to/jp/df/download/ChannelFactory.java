/*
 * Maps a push Channel to the PushChannel implementation for that vendor service.
 * PushChannelManager calls it for each configured, supported channel.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.Channel;

import app.components.VivoPushReceiver;

public class ChannelFactory {

    public static PushChannel create(Channel channel) {
        if (Channel.HUAWEI.equals(channel)) {
            return new HuaweiPushAgent();
        } else if (Channel.MI_PUSH.equals(channel)) {
            return new XiaomiPushAgent();
        } else if (Channel.OPPO.equals(channel)) {
            return new OppoPushChannel();
        } else if (Channel.VIVO.equals(channel)) {
            return new VivoPushReceiver();
        } else if (Channel.XINGE.equals(channel)) {
            return new XinGePushAgent();
        } else {
            // Any other channel throws UnsupportedOperationException carrying its name. A null
            // channel fails here with NullPointerException, since every equals check returns false
            // first.
            throw new UnsupportedOperationException(channel.getChannelName());
        }
    }
}
