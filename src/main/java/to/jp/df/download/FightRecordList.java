/*
 * Gson wrapper for the list of fight records under the fight_records key. Equality, hash and text
 * form all delegate to that list, and a null list hashes to 0.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class FightRecordList {
    @SerializedName("fight_records")
    private ArrayList<FightRecord> fightRecords;

    public final ArrayList<FightRecord> getFightRecords() {
        // Returns the field itself rather than a copy, so a caller that changes the list changes
        // this object.
        return this.fightRecords;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof FightRecordList) && Checks.areEqual((Object) this.fightRecords, (Object) ((FightRecordList) other).fightRecords);
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<FightRecord> arrayList = this.fightRecords;
        return arrayList != null ? arrayList.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(this.fightRecords).append(StringDecoder.decode(""));
        return sb.toString();
    }
}
