package to.jp.df.download;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public abstract class BaseStore implements KeyValueReader, KeyValueWriter {
    private static final String TAG = StringDecoder.decode("");
    public static final Companion Companion = new Companion(null);
    private final String prefix = StringDecoder.decode("");

    protected String getPrefix() {
        return this.prefix;
    }

    public static final class Companion {
        private Companion() {
        }

        public final BaseStore createDefault() {
            return StoreRegistry.INSTANCE.create(StringDecoder.decode(""));
        }

        public final void init(Context context) {
            Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
            MMKV.initialize(context.getApplicationContext());
        }

        public final BaseStore create(String prefix) {
            Checks.checkParameterIsNotNull(prefix, StringDecoder.decode(""));
            return StoreRegistry.INSTANCE.create(prefix);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
