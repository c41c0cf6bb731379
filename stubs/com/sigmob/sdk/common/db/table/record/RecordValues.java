// Stand-in for the Sigmob ad SDK's RecordValues (not in the first commit): called members only.
package com.sigmob.sdk.common.db.table.record;

public class RecordValues {
    public RecordValues() {
    }
    public android.content.ContentValues build() {
        return null;
    }
    public void setName(String string) {
    }
    public void setValues(java.util.Map map) {
    }
}
