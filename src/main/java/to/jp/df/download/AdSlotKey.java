package to.jp.df.download;

public final class AdSlotKey {
    public static final Companion Companion = new Companion(null);
    private final Integer index;
    private boolean flag;

    public AdSlotKey(Integer num, boolean z) {
        this.index = num;
        this.flag = z;
    }

    public final Integer getIndex() {
        return this.index;
    }

    public final boolean isFlag() {
        return this.flag;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AdSlotKey) {
                AdSlotKey adSlotKey = (AdSlotKey) obj;
                if (Checks.areEqual(this.index, adSlotKey.index) && this.flag == adSlotKey.flag) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Integer num = this.index;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        boolean z = this.flag;
        return hashCode + (z ? 1 : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        return StringDecoder.decode("") + this.index + StringDecoder.decode("") + this.flag + StringDecoder.decode("");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        public static AdSlotKey create$default(Companion companion, int i, boolean z, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                z = false;
            }
            return companion.create(i, z);
        }

        /** Builds a key whose index is the Davinci id resolved for the given material position. */
        public final AdSlotKey create(int i, boolean z) {
            return new AdSlotKey(AdIdConverter.INSTANCE.getAdId(i), z);
        }

        public static AdSlotKey createRaw$default(Companion companion, int i, boolean z, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                z = false;
            }
            return companion.createRaw(i, z);
        }

        public final AdSlotKey createRaw(int i, boolean z) {
            return new AdSlotKey(Integer.valueOf(i), z);
        }
    }
}
