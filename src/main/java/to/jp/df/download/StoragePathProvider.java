package to.jp.df.download;

import android.content.Context;

public class StoragePathProvider implements CacheStore2{

    private static String[] cachedPaths;
    private final Context context;


    @Override
    public String[] getPaths() {
        String[] paths = cachedPaths;
        if (paths != null && paths.length > 0) {
            return paths;
        }
        try {
            String[] found = SimIccIds.getIccIds(context);
            if (found == null) {
                found = new String[0];
            }
            cachedPaths = found;
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    StoragePathProvider(Context context) {
        this.context = context.getApplicationContext();
    }

}
