/*
 * Shows the home screen: a pager holding one home fragment under a transparent status bar, then
 * sends the launching intent's string extra to another screen. onCreate sets the layout and runs
 * setupViewPager, which also routes the intent and resets PrefStore values, before deciding
 * whether to open the new-user guide. That means any routed screen is started before the guide.
 * onNewIntent routes later intents the same way, and findViewCached memoizes view lookups by id in
 * a map it creates on first use.
 */
package app.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daltedex.business.base.BBaseMainBaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import feka.game.coins.R;
import feka.game.coins.common.CommonEventMsg;
import feka.game.coins.fight.bean.FighterInfo;
import feka.game.coins.home.view.CPHomeFragment;
import feka.game.coins.home.view.widget.CPMainViewPageAdapter;
import feka.game.coins.home.view.widget.ScrolledNoViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import to.jp.df.download.ApiUrls;
import to.jp.df.download.BaseStore;
import to.jp.df.download.Checks;
import to.jp.df.download.DicePrefs;
import to.jp.df.download.EventBus;
import to.jp.df.download.Label;
import to.jp.df.download.PrefStore;
import to.jp.df.download.StringDecoder;

@Label("CPMainActivity")
public final class CPMainActivity extends BBaseMainBaseActivity {
    /**
     * Maps a view id (as Integer) to its View; stays null until the first findViewCached call.
     */
    private HashMap _$_findViewCache;

    /**
     * The pager's pages; setupViewPager adds the one home fragment and hands the list to the
     * adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CPMainViewPageAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();

        setupViewPager();
        // a new user (the guide not shown yet) sees the new-user guide first
        if (!BaseStore.createDefault().getBoolean(CPNewUserGuideActivity.ACTION_NAME, false)) {
            startActivity(new Intent(this, CPNewUserGuideActivity.class));
        }
    }

    private final void initContentView() {
        setContentView(R.layout.activity_cp_home);
    }

    private final void setupViewPager() {
        CPHomeFragment fSplash = CPHomeFragment.Companion.newInstance();
        fragments.add(fSplash);
        FragmentManager manager = getSupportFragmentManager();
        Checks.checkExpressionNotNull(manager, StringDecoder.decode(""));
        // With this behavior only the visible fragment reaches the resumed state; other pages stay
        // at most started.
        pagerAdapter = new CPMainViewPageAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        if (pagerAdapter != null)
            pagerAdapter.setFragments(fragments);

        ScrolledNoViewPager vp = (ScrolledNoViewPager) findViewCached(R.id.main_home_view_pager);
        if (vp != null)
            vp.setAdapter(pagerAdapter);

        // The second lookup of the same id is served from the cache, so findViewById runs once for
        // it.
        ScrolledNoViewPager vp2 = (ScrolledNoViewPager) findViewCached(R.id.main_home_view_pager);
        // Page 0 is the only page, since the list holds one fragment.
        if (vp2 != null)
            vp2.setCurrentItem(0);

        // Content is drawn under a transparent status bar, and the bar keeps light icons because
        // dark font is off.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        Checks.checkExpressionNotNull(immersionBar, StringDecoder.decode(""));
        immersionBar.transparentStatusBar()
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .init();

        // Routing runs here, inside pager setup, so it happens before onCreate's guide check.
        handleIntent(getIntent());
        startStatistics();
    }

    /**
     * Calls clearValue and then resetValue on PrefStore, in that order, each time the activity is
     * created.
     */
    private final void startStatistics() {
        PrefStore.INSTANCE.clearValue();
        PrefStore.INSTANCE.resetValue();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
        super.onNewIntent(intent);
        // super runs first, then the new intent is routed; getIntent() is not replaced here.
        handleIntent(intent);
    }

    /**
     * A null intent or a missing extra does nothing. The hash code only picks a case and equals
     * confirms it, so an unknown value, or one that merely shares a hash, does nothing.
     */
    private final void handleIntent(Intent intent) {
        String content = intent != null ? intent.getStringExtra(StringDecoder.decode("")) : null;

        if (content != null) {
            switch (content.hashCode()) {
                case 927958412:
                    if (content.equals(StringDecoder.decode(""))) {
                        // Opens the web screen on a search URL built by ApiUrls, passing the
                        // number 2.
                        CPWebActivity.Launcher.start(
                            this,
                            ApiUrls.INSTANCE.buildSearchUrl(StringDecoder.decode("")),
                            2, StringDecoder.decode("")
                        );
                    }
                    break;
                case -1197302565:
                    if (content.equals(StringDecoder.decode(""))) {
                        DailySignActivity.Companion.startFromActivity(this, this, StringDecoder.decode(""));
                    }
                    break;
                case 1329895512:
                    if (content.equals(StringDecoder.decode(""))) {
                        // The extra is used only if it really is a FighterInfo; anything else,
                        // including null, opens nothing.
                        Serializable fighterInfo = intent.getSerializableExtra(StringDecoder.decode(""));
                        if (fighterInfo instanceof FighterInfo) {
                            FightReceiveActivity.Launcher.start(this, (FighterInfo) fighterInfo, StringDecoder.decode(""));
                        }
                    }
                    break;
                case -1031217343:
                    if (content.equals(StringDecoder.decode(""))) {
                        CPWebActivity.Launcher.start(
                            this,
                            ApiUrls.INSTANCE.buildItemUrl(StringDecoder.decode("")),
                            4, StringDecoder.decode("")
                        );
                    }
                    break;
                case 1331935080:
                    if (content.equals(StringDecoder.decode(""))) {
                        // The first time, the popup opens and the flag is then stored. Every later
                        // intent with this value opens the house screen instead.
                        if (!DicePrefs.INSTANCE.isNoticeShown()) {
                            PopupActivity.Launcher.startWithTag(this, StringDecoder.decode(""));
                            DicePrefs.INSTANCE.setNoticeShown(true);
                        }
                        else {
                            CPHouseActivity.Launcher.start(this, StringDecoder.decode(""));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void ffj() {
        super.ffj();
        // After super, stores false under a decoded key in the default BaseStore.
        BaseStore.Companion.createDefault().putBoolean(StringDecoder.decode(""), false);
    }

    @Override
    public void ffp() {
        super.ffp();
        BaseStore.Companion.createDefault().putBoolean(StringDecoder.decode(""), false);
        // Like ffj it stores false, and it also posts MATERIAL_SHOW_CLOSE on the EventBus.
        EventBus.INSTANCE.post(CommonEventMsg.MATERIAL_SHOW_CLOSE);
    }

    @Override
    public void fft() {
        super.fft();
        // Stores true under a decoded key, the opposite of ffj and ffp.
        BaseStore.Companion.createDefault().putBoolean(StringDecoder.decode(""), true);
    }

    @Override
    public boolean ffa() {
        return false;
    }

    public View findViewCached(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null result is also stored. A later get then returns null again, so ids missing from
        // the layout are looked up anew each time.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public boolean ffn() {
        return false;
    }
}
