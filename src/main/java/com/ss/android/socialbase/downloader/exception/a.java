package com.ss.android.socialbase.downloader.exception;

/**
 * The download error the app code throws and reports: an error code and a message.
 */
public class a extends BaseException {

    public a(int errorCode, String message) {
        super(errorCode, message);
    }

    public a(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    public int a() {
        return getErrorCode();
    }

    public String b() {
        return getDetailMessage();
    }

    public void a(String message) {
        setDetailMessage(message);
    }

    // A download error met in the engine, as the app code reports it.
    public static a of(BaseException e) {
        if (e == null || e instanceof a) {
            return (a) e;
        }
        return new a(e.getErrorCode(), e.getDetailMessage());
    }
}
