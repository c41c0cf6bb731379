package to.jp.df.download;

import com.daltedex.ezalter.ExpAttribute;
import com.daltedex.ezalter.SyncExpConsts;

/** One experiment state a sync request reports: joined (with its time) or abandoned. */
public class ExpEntry2 {
    public final String expId;
    public final ExpAttribute attribute;
    public final SyncExpConsts.RequestStatus status;
    public long timestamp;

    public ExpEntry2(String expId, ExpAttribute attribute, SyncExpConsts.RequestStatus status) {
        this.expId = expId;
        this.attribute = attribute;
        this.status = status;
    }

    @Override
    public String toString() {
        return expId + ":" + status;
    }
}
