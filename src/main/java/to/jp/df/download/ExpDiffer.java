package to.jp.df.download;

import android.text.TextUtils;

import com.daltedex.ezalter.ChangedExpMeta;
import com.daltedex.ezalter.ExpAttribute;
import com.daltedex.ezalter.ExpState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Compares the experiments a join answered with the stored ones: new experiments (joined at once when their
 * name was already reported and they tolerate change), changed parameters (not for CONSISTENT_EXPERIENCE
 * experiments the user joined), and stored experiments the server no longer has (deleted).
 */
class ExpDiffer {
    private final HashMap<String, ExpEntry> stored;
    private final HashSet<String> reportedNames;

    ExpDiffer(HashMap<String, ExpEntry> stored, HashSet<String> reportedNames) {
        this.stored = stored;
        this.reportedNames = reportedNames;
    }

    HashMap<String, ChangedExpMeta> diff(ArrayList<ExpEntry> fromServer) {
        HashMap<String, ChangedExpMeta> changes = new HashMap<>();
        HashSet<String> seen = new HashSet<>();
        for (ExpEntry exp : fromServer) {
            if (exp == null || TextUtils.isEmpty(exp.expId)) {
                continue;
            }
            seen.add(exp.expId);
            ExpEntry old = stored.get(exp.expId);
            if (old == null) {
                if (exp.state == ExpState.PREFETCH && exp.attribute == ExpAttribute.CHANGE_TOLERABLE
                        && reportedNames.contains(exp.expName)) {
                    exp.state = ExpState.JOIN_NOT_SYNCED;
                }
                changes.put(exp.expId, new ChangedExpMeta(exp, ChangedExpMeta.ChangeType.NEW));
            } else if (!old.extras.equals(exp.extras)) {
                boolean joined = old.state == ExpState.JOIN_NOT_SYNCED || old.state == ExpState.JOIN_AND_SYNCED;
                if (!(joined && old.attribute == ExpAttribute.CONSISTENT_EXPERIENCE)) {
                    old.extras = exp.extras;
                    changes.put(exp.expId, new ChangedExpMeta(old, ChangedExpMeta.ChangeType.PARAM_CHANGE));
                }
            }
        }
        for (String expId : stored.keySet()) {
            if (!seen.contains(expId)) {
                changes.put(expId, new ChangedExpMeta(stored.get(expId), ChangedExpMeta.ChangeType.DELETE));
            }
        }
        return changes;
    }
}
