package to.jp.df.download;

/**
 * A material to preload: its Davinci id (null: nothing to load) and whether to load it again even when it is
 * loaded or loading. forSlot takes the material's place in the account config's "others" list (AdIdConverter).
 */
public final class MaterialSpec {
    private final Integer id;
    private final boolean force;

    private MaterialSpec(Integer id, boolean force) {
        this.id = id;
        this.force = force;
    }

    public static MaterialSpec forAdId(Integer id) {
        return new MaterialSpec(id, false);
    }

    public static MaterialSpec forAdId(Integer id, boolean force) {
        return new MaterialSpec(id, force);
    }

    public static MaterialSpec forSlot(int slot) {
        return new MaterialSpec(AdIdConverter.INSTANCE.getAdId(slot), false);
    }

    public Integer getId() {
        return id;
    }

    public boolean isForce() {
        return force;
    }
}
