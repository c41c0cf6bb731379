package feka.game.coins.cnetwork;

/** A game server answer with a non-zero error_code (made by ApiResponseMapper). */
public final class CHttpException extends RuntimeException {
    private final int errorCode;

    public CHttpException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
