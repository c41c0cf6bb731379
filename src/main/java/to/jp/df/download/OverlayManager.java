package to.jp.df.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Holds the debug overlay's items; makes the overlay (DebugViewController) when it is shown, and hides it. */
public final class OverlayManager {
    private static final OverlayManager instance = new OverlayManager();
    private Builder config;
    private DebugViewController controller;

    private OverlayManager() {
    }

    public static OverlayManager getInstance() {
        return instance;
    }

    public synchronized void setConfig(Builder builder) {
        release();
        controller = null;
        config = builder;
    }

    public synchronized void show() {
        if (controller == null && config != null) {
            controller = new DebugViewController(config.context, new OverlayServiceLauncher.Config2(config.size, config.color));
            controller.setItems(config.items);
        }
        if (controller != null) {
            controller.show();
        }
    }

    public synchronized void release() {
        if (controller != null) {
            controller.hide();
        }
    }

    /** The overlay's context and items. */
    public static final class Builder {
        private final Context context;
        private final List<ViewItem<?>> items = new ArrayList<>();
        private float size = 160f;
        private int color = 0x80000000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(ViewItem<?> item) {
            items.add(item);
            return this;
        }
    }
}
