package to.jp.df.download;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IUtility;

/**
 * The mediation before AdMediator.initialize: its manager (MediationManagerImpl) only records what the app asks
 * for, to be replayed on the real mediation; nothing loads or shows.
 */
class NullMediation implements IMediation {
    private boolean personalized = true;

    @Override
    public void initMediationManager(Context context, IMediationDataCollector dataCollector, IUtility utility) {
    }

    @Override
    public IMediationManager getMediationManager() {
        return AdMediator.mediationManager;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        personalized = allow;
    }

    @Override
    public boolean allowPersonalizedMaterial() {
        return personalized;
    }

    @Override
    public IMaterialMediaView createMaterialMediaView() {
        return null;
    }

    @Override
    public IMaterialView createMaterialView(IMaterialViewStyle style) {
        return null;
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material) {
        return null;
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material, float ratio) {
        return null;
    }
}
