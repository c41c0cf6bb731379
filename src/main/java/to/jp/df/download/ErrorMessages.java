/*
 * Maps numeric error ids to message text through a single switch, decoding each message with
 * StringDecoder.decode at call time.
 */
package to.jp.df.download;

/**
 * 错误码对应信息表
 */
public class ErrorMessages {
    /**
     * Keeps no state and caches nothing, so decode runs again on every call, even for the same id.
     */
    public static String getErrorMessage(int errorId) {
        // Only these ids have entries: 100 to 102, 200 to 207, 300 to 307, 400 to 418, 421 to 426,
        // 449, 451, 500 to 507, 509, 510 and 600. Any other id, such as 419 or 508, reaches
        // default.
        switch (errorId) {

            // Each case returns at once, so no case falls through into the next one.
            case 100:
                return StringDecoder.decode("");
            case 101:
                return StringDecoder.decode("");
            case 102:
                return StringDecoder.decode("");

            /******************** 20x ***********************/

            case 200:
                return StringDecoder.decode("");
            case 201:
                return StringDecoder.decode("");
            case 202:
                return StringDecoder.decode("");
            case 203:
                return StringDecoder.decode("");
            case 204:
                return StringDecoder.decode("");
            case 205:
                return StringDecoder.decode("");
            case 206:
                return StringDecoder.decode("");
            case 207:
                return StringDecoder.decode("");

            /******************** 30x ***********************/

            case 300:
                return StringDecoder.decode("");
            case 301:
                return StringDecoder.decode("");
            case 302:
                return StringDecoder.decode("");
            case 303:
                return StringDecoder.decode("");
            case 304:
                return StringDecoder.decode("");
            case 305:
                return StringDecoder.decode("");
            case 306:
                return StringDecoder.decode("");
            case 307:
                return StringDecoder.decode("");

            /******************** 40x ***********************/

            case 400:
                return StringDecoder.decode("");
            case 401:
                return StringDecoder.decode("");
            case 402:
                return StringDecoder.decode("");
            case 403:
                return StringDecoder.decode("");
            case 404:
                return StringDecoder.decode("");
            case 405:
                return StringDecoder.decode("");
            case 406:
                return StringDecoder.decode("");
            case 407:
                return StringDecoder.decode("");
            case 408:
                return StringDecoder.decode("");
            case 409:
                return StringDecoder.decode("");
            case 410:
                return StringDecoder.decode("");
            case 411:
                return StringDecoder.decode("");
            case 412:
                return StringDecoder.decode("");
            case 413:
                return StringDecoder.decode("");
            case 414:
                return StringDecoder.decode("");
            case 415:
                return StringDecoder.decode("");
            case 416:
                return StringDecoder.decode("");
            case 417:
                return StringDecoder.decode("");
            case 418:
                return StringDecoder.decode("");

            // 419 and 420 have no case here and fall through to default.
            case 421:
                return StringDecoder.decode("");
            case 422:
                return StringDecoder.decode("");
            case 423:
                return StringDecoder.decode("");
            case 424:
                return StringDecoder.decode("");
            case 425:
                return StringDecoder.decode("");
            case 426:
                return StringDecoder.decode("");

            // 449 and 451 are single entries outside the runs around them.
            case 449:
                return StringDecoder.decode("");

            case 451:
                return StringDecoder.decode("");

            /******************** 50x ***********************/
            case 500:
                return StringDecoder.decode("");
            case 501:
                return StringDecoder.decode("");
            case 502:
                return StringDecoder.decode("");
            case 503:
                return StringDecoder.decode("");
            case 504:
                return StringDecoder.decode("");
            case 505:
                return StringDecoder.decode("");
            case 506:
                return StringDecoder.decode("");
            case 507:
                return StringDecoder.decode("");

            // 508 has no case; 509 and 510 follow 507 directly.
            case 509:
                return StringDecoder.decode("");
            case 510:
                return StringDecoder.decode("");
            // 600 is the highest id with its own message.
            case 600:
                return StringDecoder.decode("");

            // Unlisted ids, including zero and negatives, get an empty string rather than null, so
            // callers can use the result without a null check.
            default:
                return "";
        }
    }
}
