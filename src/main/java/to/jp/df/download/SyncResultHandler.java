package to.jp.df.download;

import com.daltedex.ezalter.ChangedExpMeta;
import com.daltedex.ezalter.ExpState;
import com.daltedex.ezalter.SyncExpConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Applies a sync's answer to the stored experiments: a join the server took is synced, an abandoned experiment
 * the server took is dropped.
 */
class SyncResultHandler {
    private final HashMap<String, ExpEntry> stored;
    private final HashSet<String> reportedNames;

    SyncResultHandler(HashMap<String, ExpEntry> stored, HashSet<String> reportedNames) {
        this.stored = stored;
        this.reportedNames = reportedNames;
    }

    HashMap<String, ChangedExpMeta> applyResults(ArrayList<ExpEntry2> synced) {
        HashMap<String, ChangedExpMeta> changes = new HashMap<>();
        if (synced == null) {
            return changes;
        }
        for (ExpEntry2 item : synced) {
            ExpEntry entry = stored.get(item.expId);
            if (entry == null) {
                continue;
            }
            if (item.status == SyncExpConsts.RequestStatus.JOINED && entry.state == ExpState.JOIN_NOT_SYNCED) {
                entry.state = ExpState.JOIN_AND_SYNCED;
                changes.put(item.expId, new ChangedExpMeta(entry, ChangedExpMeta.ChangeType.STATE_CHANGE));
            } else if (item.status == SyncExpConsts.RequestStatus.ABANDONED && entry.state == ExpState.ABANDON_NOT_SYNCED) {
                changes.put(item.expId, new ChangedExpMeta(entry, ChangedExpMeta.ChangeType.DELETE));
            }
        }
        return changes;
    }
}
