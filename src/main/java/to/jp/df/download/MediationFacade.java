package to.jp.df.download;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

/** Direct requests to the mediation for screens that load and show a material themselves. */
public final class MediationFacade {
    private MediationFacade() {
    }

    /** Requests a material for the space; the callback hears when it is loaded or failed. */
    public static void requestMaterial2(int materialId, LoadMaterialCallBack callBack) {
        AdMediator.mediationManager.requestMaterial(materialId, callBack);
    }

    /** The loaded popup material of the space, or null. */
    public static IPopupMaterial getPopupMaterial(int materialId) {
        return AdMediator.mediationManager.fetchPopupMaterial(materialId);
    }

    /** Stops waiting for the space's running request. */
    public static void finishMaterialRequest(int materialId) {
        AdMediator.mediationManager.finishRequest(materialId);
    }
}
