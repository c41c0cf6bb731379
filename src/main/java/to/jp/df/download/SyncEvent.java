package to.jp.df.download;

import java.util.ArrayList;

/** Result of an experiment sync request: the reported experiment states the server took. */
public class SyncEvent extends ApiCallRecord {
    ArrayList<ExpEntry2> requests = new ArrayList<>();

    public SyncEvent(String name, int type) {
        super(name, type);
    }

    public SyncEvent init(int status, int resultCode, String message, ArrayList<ExpEntry2> synced) {
        if (synced != null) {
            requests = synced;
        }
        complete(status, resultCode, message);
        return this;
    }

    @Override
    int getResultCode() {
        return resultCode;
    }

    @Override
    String getLabel() {
        return "sync";
    }

    @Override
    public String toString() {
        return "SyncEvent{status=" + status + ", resultCode=" + resultCode + ", message='" + message
                + "', synced=" + requests + '}';
    }
}
