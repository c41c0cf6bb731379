package to.jp.df.download;

/** Settings of the debug overlay window. */
public final class OverlayServiceLauncher {
    private OverlayServiceLauncher() {
    }

    /** Width (dp) and background colour of the overlay panel. */
    public static final class Config2 {
        private final float size;
        private final int color;

        public Config2(float size, int color) {
            this.size = size;
            this.color = color;
        }

        public float getSize() {
            return size;
        }

        public int getColor() {
            return color;
        }
    }
}
