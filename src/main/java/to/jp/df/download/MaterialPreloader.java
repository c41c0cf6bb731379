/*
 * Starts ad material loads through bbase.ffs().fff(adId, callback) and records in a shared
 * LinkedHashMap whether a load is in flight for each ad ID. loadMaterials skips an ID that is
 * loading or already loaded unless its spec is forced. It marks the ID as loading and clears the
 * mark when the callback reports failure or finish. Every preload and reload overload ends in
 * loadMaterials. isLoaded asks bbase.ffs().ffk rather than the map, and release calls
 * bbase.ffs().fff(adId) and then forgets the ID.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告素材预加载器
 *
 * 统一管理广告素材的预加载和释放，避免重复加载同一素材。
 *
 * ## 加载状态流转
 *
 * ```
 * 未加载 ──load──→ 加载中 ──成功──→ 已加载
 *    ↑                │                │
 *    └────失败────────┘                │
 *    └──────────释放────────────────────┘
 * ```
 *
 * ## 使用示例
 *
 * ```java
 * // 加载多个素材
 * MaterialPreloader.INSTANCE.loadMaterials(materials, onSuccess, onFailure);
 *
 * // 检查是否已加载
 * if (MaterialPreloader.INSTANCE.isLoaded(adId)) {
 *     // 使用素材
 * }
 *
 * // 释放素材
 * MaterialPreloader.INSTANCE.release(adId);
 * ```
 */
public final class MaterialPreloader {

    /** 单例实例 */
    public static final MaterialPreloader INSTANCE;

    /** 加载状态映射表 */
    private static final Map<Integer, Boolean> loadingStates = new LinkedHashMap<>();

    private MaterialPreloader() {
    }

    /** 检查素材是否正在加载 */
    private boolean isLoading(int adId) {
        // An ID that was never recorded, or was removed by release, counts as not loading.
        Boolean loading = MaterialPreloader.loadingStates.get(adId);
        return loading != null ? loading : false;
    }

    /** 设置素材加载状态 */
    private void setLoading(int adId, boolean loading) {
        loadingStates.put(adId, loading);
    }

    // mask 的各位表示对应回调使用默认值 null
    public static void loadMaterials(MaterialPreloader preloader, MaterialSpec[] materials, Function0<Unit> onSuccess, Function0<Unit> onFailure, int mask, Object marker) {
        // Bit 2 of mask replaces onSuccess with null and bit 4 replaces onFailure. For example,
        // mask 6 clears both, so the call behaves like preload(materials).
        if ((mask & 2) != 0) {
            onSuccess = (Function0<Unit>) null;
        }

        if ((mask & 4) != 0) {
            onFailure = (Function0<Unit>) null;
        }

        preloader.loadMaterials(materials, onSuccess, onFailure);
    }

    public final void loadMaterials(MaterialSpec[] materials, final Function0<Unit> onSuccess, final Function0<Unit> onFailure) {
        Checks.checkNotNullParameter(materials, StringDecoder.decode(""));
        MaterialSpec[] specs = materials;
        int count = materials.length;
        int index = 0;

        while(index < count) {
            final MaterialSpec material = specs[index];
            // A spec without an ID is skipped, and no callback fires for it.
            Integer id = material.getId();
            if (id != null) {
                final int adId = id;
                // A forced spec loads even when its ID is loading or loaded; any other spec needs
                // the ID to be neither.
                if (material.isForce() || !isLoading(adId) && !isLoaded(adId)) {
                    // The mark is set before the load starts, so a call made before this load's
                    // callback arrives skips the ID.
                    MaterialPreloader.INSTANCE.setLoading(adId, true);
                    // onSuccess and onFailure are attached to each started load, not to the batch,
                    // so with three new IDs they may run up to three times.
                    bbase.ffs().fff(adId, (LoadMaterialCallBack)(new LoadMaterialCallBack() {
                        @Override
                        public void onFailed() {
                            MaterialPreloader.INSTANCE.setLoading(adId, false);
                            if (onFailure != null) {
                                onFailure.invoke();
                            }

                        }

                        @Override
                        public void onFinished() {
                            MaterialPreloader.INSTANCE.setLoading(adId, false);
                            // A finished load still counts as a failure if ffk does not report the
                            // ID as loaded afterwards.
                            if (MaterialPreloader.INSTANCE.isLoaded(adId)) {
                                if (onSuccess != null) {
                                    onSuccess.invoke();
                                }
                            } else if (onFailure != null) {
                                onFailure.invoke();
                            }

                        }
                    }));
                }
            }

            ++index;
        }

    }

    /** Loads the materials that are neither loaded nor loading (a forced one loads again). */
    public final void preload(MaterialSpec[] materials) {
        loadMaterials(materials, null, null);
    }

    public final void preload(MaterialSpec material) {
        preload(new MaterialSpec[]{material});
    }

    public final void preload(MaterialSpec[] materials, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        loadMaterials(materials, onSuccess, onFailure);
    }

    /** Loads the material again, also while it is loading or loaded. */
    public final void reload(Integer adId) {
        if (adId != null) {
            // No callbacks are passed, so the outcome of the reload is not reported to the caller.
            preload(MaterialSpec.forAdId(adId, true));
        }
    }

    public final void release(Integer avid) {
        if (avid != null) {
            int adId = (Integer)avid;
            bbase.ffs().fff(adId);
            // Removing the entry makes isLoading false for this ID, so a later preload can start
            // it again once ffk stops reporting it as loaded.
            loadingStates.remove(avid);
        }

    }

    public final boolean isLoaded(Integer id) {
        // A null ID counts as not loaded, and ffk is not called for it.
        return id != null ? bbase.ffs().ffk(id.intValue()) : false;
    }

    static {
        MaterialPreloader instance = new MaterialPreloader();
        INSTANCE = instance;
    }
}
