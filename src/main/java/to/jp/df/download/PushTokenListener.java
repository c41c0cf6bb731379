/*
 * Callback that a push channel uses to deliver either its registration token or a failure reason,
 * tagged with the channel.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.Channel;

public interface PushTokenListener
{
    void onTokenReceived(Channel channel, String token);

    void onTokenFailed(Channel channel, String reason);
}
