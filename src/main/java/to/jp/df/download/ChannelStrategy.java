/*
 * Gives Bugly the app channel from bbase.channel(), after a null check, which is the same value
 * run() passes to CrashReport.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;
import com.tencent.bugly.BuglyStrategy;

public final class ChannelStrategy extends BuglyStrategy {
    ChannelStrategy() {
    }

    @Override
    public String getAppChannel() {
        String channel = bbase.channel();
        Checks.checkNotNull(channel, StringDecoder.decode(""));
        return channel;
    }
}
