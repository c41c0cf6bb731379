package to.jp.df.download;

import java.util.HashMap;
import java.util.Map;

public final class StoreRegistry {
    public static final StoreRegistry instance = new StoreRegistry();
    private static final HashMap<String, BaseStore> stores = new HashMap<>();

    private StoreRegistry(){}
    public final synchronized BaseStore getStore(String name) {
        Checks.checkNotNullParameter(name, StringDecoder.decode(""));
        BaseStore store = (BaseStore)stores.get(name);
        if (store == null) {
            store = (BaseStore)(new SharedPrefStore(name));
            ((Map<String, BaseStore>) stores).put(name, store);
        }

        return store;
    }

}
