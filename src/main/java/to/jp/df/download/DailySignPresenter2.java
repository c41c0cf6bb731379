package to.jp.df.download;

import android.text.TextUtils;

import feka.game.coins.signday.model.bean.CPDailySignDatas;
import feka.game.coins.signday.model.bean.CPDailySignItem;

import java.util.Iterator;

public final class DailySignPresenter2 extends BasePresenter<LoadingView> {
    private SignPresenter signHelper = new SignPresenter(this);

    @Override
    public void release() {
        SignContract.SignView signView = currentView();
        if (signView != null) signView.showLoading("");
        if(signHelper != null) signHelper.loadSignDatas();
    }

    @Override
    public void showSignDatas(CPDailySignDatas datas) {
        SignContract.SignView signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.showSignDatas(datas);
    }

    @Override
    public void showMessage(String msg) {
        SignContract.SignView signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.showMessage(msg);
    }

    @Override
    public void showRewardTitle(String title) {
        SignContract.SignView signView = currentView();
        if (signView != null) signView.showLoading("");


        if(signHelper != null) signHelper.signIn(title == null ? TimeFormatter.formatNow() : title );
    }

    @Override
    public void showBonus(PrizeInfo3 bean) {
        SignContract.SignView signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.showBonus(bean);
    }

    @Override
    public void showError(String msg) {
        SignContract.SignView signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.showTip(msg);
    }

    public final void signToday(CPDailySignDatas datas) {
        if (datas != null) {
            datas.setTodaySigned(true);
            datas.setSignContinueDays(datas.getSignContinueDays() + 1);
        }

        if (datas != null && datas.getCurrentPeriod() != null) {
            Iterator iterator = datas.getCurrentPeriod().iterator();

            while(iterator.hasNext()) {
                CPDailySignItem item = (CPDailySignItem)iterator.next();
                if (TextUtils.equals((CharSequence)item.getDateName(), (CharSequence)TimeFormatter.formatNowAlt())) {
                    item.setSigned(true);
                    if(signHelper != null) signHelper.updateItem(item);
                    break;
                }
            }
        }
    }

    private SignContract.SignView currentView(){
        return getView() instanceof SignContract.SignView ? (SignContract.SignView)getView() : null;
    }
}
