/*
 * Reads clean and swappable memory totals from a Debug.MemoryInfo through an implementation chosen
 * once at class load by SDK level. From KitKat (API 19) on it calls MemoryInfo's total getters,
 * which report kilobytes; below that every getter returns -1, so callers must treat -1 as
 * unavailable.
 */
package to.jp.df.download;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Debug;

public class MemoryStats {

    /**
     * Set once in the static block and never replaced.
     */
    static BaseMemoryStats impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new ModernMemoryStats();
        } else {
            impl = new BaseMemoryStats();
        }
    }

    public static int getPrivateClean(Debug.MemoryInfo memoryInfo) {
        return impl.getPrivateClean(memoryInfo);
    }

    public static int getSharedClean(Debug.MemoryInfo memoryInfo) {
        return impl.getSharedClean(memoryInfo);
    }

    public static int getSwappablePss(Debug.MemoryInfo memoryInfo) {
        return impl.getSwappablePss(memoryInfo);
    }

    @TargetApi(19)
    static class ModernMemoryStats extends BaseMemoryStats {

        private ModernMemoryStats() {
            super();
        }

        @Override
        public int getPrivateClean(Debug.MemoryInfo memoryInfo) {
            return memoryInfo.getTotalPrivateClean();
        }

        @Override
        public int getSharedClean(Debug.MemoryInfo memoryInfo) {
            return memoryInfo.getTotalSharedClean();
        }

        @Override
        public int getSwappablePss(Debug.MemoryInfo memoryInfo) {
            return memoryInfo.getTotalSwappablePss();
        }

    }

    /**
     * Fallback for SDK levels below 19; it ignores its argument, so a null memoryInfo is accepted
     * here but would fail in ModernMemoryStats.
     */
    static class BaseMemoryStats {

        private BaseMemoryStats() {
        }

        public int getSharedClean(Debug.MemoryInfo memoryInfo) {
            return -1;
        }

        public int getPrivateClean(Debug.MemoryInfo memoryInfo) {
            return -1;
        }

        public int getSwappablePss(Debug.MemoryInfo memoryInfo) {
            return -1;
        }
    }
}
