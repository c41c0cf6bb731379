/*
 * Static predicates that sort integer download status codes into groups by fixed value sets. The
 * groups overlap and are not exclusive: -1 is retryable, an error, terminal, waiting and a cancel
 * all at once.
 */
package to.jp.df.download;

public class DownloadStatusUtils {

    public static boolean isRetryableStatus(int status) {
        return status == -3 ||
               status == -1 ||
               status == -4;
    }

    public static boolean isSuccessStatus(int status) {
        // Any positive code counts except 7 and 8, so 1 returns true and 7 returns false. Zero is
        // in neither this group nor the error group.
        return status > 0 &&
               status != 7 &&
               status != 8;
    }

    public static boolean isErrorStatus(int status) {
        // Any negative code except -2 and -5 counts, so -2 is terminal and waiting but not an
        // error.
        return status < 0 &&
               status != -2 &&
               status != -5;
    }

    public static boolean isTerminalStatus(int status) {
        return status == -1 ||
               status == -2 ||
               status == -7 ||
               status == -4 ||
               status == -5;
    }

    public static boolean isWaitingStatus(int status) {
        return status == 2 ||
               status == -3 ||
               status == -1 ||
               status == -4 ||
               status == -2;
    }

    public static boolean isCancelStatus(int status) {
        // Only -1 and -7 count here. -7 is terminal and an error, but neither retryable nor
        // waiting.
        return status == -1 || status == -7;
    }
}
