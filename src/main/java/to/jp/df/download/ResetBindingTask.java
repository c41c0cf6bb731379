package to.jp.df.download;

import anet.channel.util.ALog;

final class ResetBindingTask implements Runnable {
    @Override
    public void run() {
        if (ServiceBinder.binding) {
            ServiceBinder.binding = false;
            ALog.w(StringDecoder.decode(""), StringDecoder.decode(""), null);
        }
    }
}
