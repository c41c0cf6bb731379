// Stand-in for the TT AppLog SDK's game event helper (renamed into this package). Like the AppLog stand-in
// (stubs/com/ss/android/common/applog/AppLog.java) there is no log server: the game events are taken and dropped.
package to.jp.df.download;

public final class EventLogger2 {
    private EventLogger2() {
    }

    public static void sendFlagEvent(String method, boolean success) {
    }

    public static void sendStatusEvent(String method, boolean success) {
    }

    public static void sendResultEvent(String accountType, boolean success) {
    }

    public static void sendFullEvent(String questId, String questType, String questName, int questNo, boolean success,
                                     String description) {
    }

    public static void sendCodeEvent(int level) {
    }

    public static void sendDetailEvent(String contentType, String contentName, String contentId) {
    }

    public static void sendStatEvent(String contentType, String contentName, String contentId, int contentNum,
                                     boolean success) {
    }

    public static void sendExtendedEvent(String contentType, String contentName, String contentId, int contentNum,
                                         boolean virtualCurrency, String virtualCurrencyName, String currency,
                                         boolean success) {
    }

    public static void sendVersionedEvent(String contentType, String contentName, String contentId, int contentNum,
                                          String paymentChannel, String currency, boolean success, int currencyAmount) {
    }
}
