/*
 * Presenter between a SignPresenter helper and the attached view: release and showRewardTitle call
 * showWithMessage with an empty string, then ask the helper to load sign data or check in, while
 * each show* callback calls hideLoading before forwarding its payload. signToday updates a
 * CPDailySignDatas in place.
 */
package to.jp.df.download;

import android.text.TextUtils;

import feka.game.coins.signday.model.bean.CPDailySignDatas;
import feka.game.coins.signday.model.bean.CPDailySignItem;

import java.util.Iterator;

public final class DailySignPresenter2 extends BasePresenter<LoadingView> implements DailySignContract.Presenter {
    /**
     * Built with this presenter as its argument; every use below is null-checked.
     */
    private SignPresenter signHelper = new SignPresenter(this);

    @Override
    public void release() {
        DailySignContract.View signView = currentView();
        if (signView != null) signView.showWithMessage("");
        if(signHelper != null) signHelper.loadSignDatas();
    }

    @Override
    public void showSignDatas(CPDailySignDatas datas) {
        DailySignContract.View signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.showSignData(datas);
    }

    @Override
    public void showMessage(String msg) {
        DailySignContract.View signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.onMessage(msg);
    }

    @Override
    public void showRewardTitle(String title) {
        DailySignContract.View signView = currentView();
        if (signView != null) signView.showWithMessage("");


        // A null title falls back to TimeFormatter.formatNow(); an empty title is passed through
        // unchanged.
        if(signHelper != null) signHelper.checkin(title == null ? TimeFormatter.formatNow() : title );
    }

    @Override
    public void showBonus(PrizeInfo3 bean) {
        DailySignContract.View signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.onSignSuccess(bean);
    }

    @Override
    public void showError(String msg) {
        DailySignContract.View signView = currentView();
        if (signView != null) signView.hideLoading();
        signView = currentView();
        if (signView != null) signView.onSignError(msg);
    }

    /**
     * Does nothing when datas is null. Otherwise the streak grows by one (3 becomes 4) even if no
     * day item matches, and because of the break only the first item whose date name equals
     * TimeFormatter.formatNowAlt() is marked and saved.
     */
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
                    if(signHelper != null) signHelper.saveSignItem(item);
                    break;
                }
            }
        }
    }

    /**
     * Returns null when no view is attached or it does not implement DailySignContract.View, which
     * is why every caller checks for null.
     */
    private DailySignContract.View currentView(){
        return getView() instanceof DailySignContract.View ? (DailySignContract.View)getView() : null;
    }
}
