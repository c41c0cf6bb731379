package com.daltedex.ezalter;

/** One change of the default parameters (values outside any experiment): key, value and what changed. */
public class ChangedDefaultParam {
    public enum ChangeType {
        ADD,
        MODIFY,
        DELETE
    }

    public final String key;
    public final String value;
    public final ChangeType changeType;

    public ChangedDefaultParam(String key, String value, ChangeType changeType) {
        this.key = key;
        this.value = value;
        this.changeType = changeType;
    }

    @Override
    public String toString() {
        return changeType + ":" + key;
    }
}
