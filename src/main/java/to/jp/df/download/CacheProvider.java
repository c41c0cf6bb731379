/*
 * Lazily builds a single shared CacheStore2, a StoragePathProvider made from the first non-null
 * Context, and returns that same instance to every later caller.
 */
package to.jp.df.download;

import android.content.Context;

public class CacheProvider {

    private static CacheStore2 instance;

    /**
     * @param  context コンテキスト
     * @return StoragePathProviderインスタンス
     * @throws IllegalArgumentException 引数にnullが渡された場合。
     */
    public static CacheStore2 getInstance(Context context) throws IllegalArgumentException {
        // Double-Check Locking
        if (instance == null) {
            synchronized (CacheProvider.class) {
                if (instance == null) {
                    // The context is checked only while no instance exists, so once one is stored,
                    // later calls passing null still get it back.
                    if (context == null) {
                        throw new IllegalArgumentException(StringCodec.decode(""));
                    }
                    if (instance == null) {
                        instance = new StoragePathProvider(context);
                    }
                }
            }
        }
        return instance;
    }

}
