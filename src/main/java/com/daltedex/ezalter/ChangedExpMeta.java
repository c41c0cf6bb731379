package com.daltedex.ezalter;

import to.jp.df.download.ExpEntry;

/** One change of the stored experiments: the experiment and what changed. */
public class ChangedExpMeta {
    public enum ChangeType {
        NEW,
        STATE_CHANGE,
        PARAM_CHANGE,
        DELETE
    }

    public final ExpEntry exp;
    public final ChangeType changeType;

    public ChangedExpMeta(ExpEntry exp, ChangeType changeType) {
        this.exp = exp;
        this.changeType = changeType;
    }

    @Override
    public String toString() {
        return changeType + ":" + (exp == null ? null : exp.expId);
    }
}
