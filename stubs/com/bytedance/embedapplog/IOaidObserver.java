// Stand-in for the ByteDance AppLog/crash SDK's IOaidObserver (not in the first commit): called members only.
package com.bytedance.embedapplog;

public class IOaidObserver {
    public IOaidObserver() {
    }
    public void onOaidLoaded(com.bytedance.embedapplog.IOaidObserver.Oaid oaid) {
    }

    public static class Oaid {
        public Oaid() {
        }
        public Oaid(String string) {
        }
    }
}
