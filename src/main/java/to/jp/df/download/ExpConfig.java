/*
 * Holds one experiment's configuration: its version, name, group, update time and a map of named
 * variants. Each variant owns a half-open integer range and a map of string parameters, and
 * inRange lets a caller find the variant whose range contains a given number.
 */
package to.jp.df.download;

import java.util.HashMap;

class ExpConfig {
    private static final String TAG = StringDecoder.decode("");
    public String expVersion;
    public String expName;
    public String expGroup;
    public long updatedAt = 0;
    public HashMap<String, Variant> variants = new HashMap<>();

    static class Variant {
        public int start;
        public String name;
        public int end;
        public HashMap<String, String> params = new HashMap<>();

        @Override
        public String toString() {
            return StringDecoder.decode("") + this.name + "'" + StringDecoder.decode("") + this.start + StringDecoder.decode("") + this.end + StringDecoder.decode("") + this.params + "}";
        }

        /**
         * The range is half-open: with start 0 and end 50, the values 0 and 49 match but 50 does
         * not, so the ranges [0,50) and [50,100) never both match one number.
         */
        public boolean inRange(int num) {
            return num >= this.start && num < this.end;
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.updatedAt + StringDecoder.decode("") + this.expName + "'" + StringDecoder.decode("") + this.expGroup + "'" + StringDecoder.decode("") + this.expVersion + "'" + StringDecoder.decode("") + this.variants + "}";
    }
}
