/*
 * Hosts three tarot cards (left, middle and right, with selection indices -1, 0 and 1) and a
 * reward result panel, and carries one pick from tap to reward. A card's click listener stores
 * selectedIndex and calls onPokerPicked. setPlayData then stores the prize and shows the other
 * prizes on the two unchosen cards. Each card reports back through onTarotPlay into
 * applySelection, which either reveals the chosen card or, when the reported index matches, fades
 * the other cards and hands off to dispatchRewardResult. selectedIndex, rewardType and rate are
 * the state these steps share, and applySelection reads null and 0 if setPlayData has not stored a
 * prize.
 */
package feka.game.coins.monopoly.tarot.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;
import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView;

import java.util.ArrayList;
import java.util.HashMap;

import to.jp.df.download.AppSettings;
import to.jp.df.download.PrizeModel;
import to.jp.df.download.PrizeResult;
import to.jp.df.download.StringDecoder;

/**
 * 塔罗牌玩法组件。负责三张牌的选中逻辑与奖励结果视图的切换。
 * 通过回调向外层通知引导手、选牌和领取奖励相关事件。
 */
public final class TarotPokerPlayView extends ConstraintLayout {

    /**
     * 玩法交互回调，供外层处理引导、选牌结果和奖励领取逻辑。
     */
    public interface TarotPokerPlayCallBack {
        void onPokerPicked();

        void onSelectionChanged();

        void onRewardClaimed(String prizeType, float prizeValue);

        void onRewardShown();
    }

    private TarotPokerPlayCallBack callback;
    /**
     * Prize type from the last setPlayData, or null when it was given no data.
     */
    private String rewardType;
    /**
     * Prize value from the last setPlayData, or 0 when the data or its value was null.
     */
    private float rate;
    /**
     * Holds -1 for left, 0 for middle and 1 for right. It starts at 0, the field default, which is
     * also what dismissing the guide sets.
     */
    private int selectedIndex;
    /**
     * Map from view id to view, created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * These static accessors let the three click listener classes in this package set the
     * selection and read the callback.
     */
    public static final void setSelectedIndex(TarotPokerPlayView view, int index) {
        view.selectedIndex = index;
    }

    public static final TarotPokerPlayCallBack getCallback(TarotPokerPlayView view) {
        return view.callback;
    }

    public TarotPokerPlayView(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public TarotPokerPlayView(@NonNull Context ctx, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        // Inflation must come first, because both following calls look up children through
        // findCachedView, and a lookup made before inflation finds nothing.
        LayoutInflater.from(ctx).inflate(R.layout.view_tarot_poker_play, this);
        updateFirstHandGuide();
        initListeners();
    }

    /**
     * The callback may be null. Every use in this class checks for null, so events are simply
     * dropped while it is unset.
     */
    public final void setTarotPokerPlayCallBack(@Nullable TarotPokerPlayCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Shows and starts the hand guide while the AppSettings flag is unset. Once the flag is set,
     * it stops the guide and hides it as GONE.
     */
    private void updateFirstHandGuide() {
        if (AppSettings.Companion.getInstance().isFlagFourth()) {
            CusGuideByHandView viewFirstHandGuide = (CusGuideByHandView) findCachedView(R.id.view_first_hand_guide);
            if (viewFirstHandGuide != null) {
                viewFirstHandGuide.stopGuide();
            }
            CusGuideByHandView viewFirstHandGuide2 = (CusGuideByHandView) findCachedView(R.id.view_first_hand_guide);
            if (viewFirstHandGuide2 != null) {
                viewFirstHandGuide2.setVisibility(8);
            }
        } else {
            CusGuideByHandView viewFirstHandGuide3 = (CusGuideByHandView) findCachedView(R.id.view_first_hand_guide);
            if (viewFirstHandGuide3 != null) {
                viewFirstHandGuide3.setVisibility(0);
            }
            CusGuideByHandView viewFirstHandGuide4 = (CusGuideByHandView) findCachedView(R.id.view_first_hand_guide);
            if (viewFirstHandGuide4 != null) {
                viewFirstHandGuide4.startGuide();
            }
        }
    }

    private void initListeners() {
        CusGuideByHandView viewFirstHandGuide = (CusGuideByHandView) findCachedView(R.id.view_first_hand_guide);
        if (viewFirstHandGuide != null) {
            viewFirstHandGuide.setGuideByHandCallBack(new CusGuideByHandView.GuideCallback() {
                @Override
                public void onGuideDismissed() {
                    // Setting the flag makes later constructions hide the guide. Dismissing the
                    // guide also picks the middle card (index 0), just as a middle-card click
                    // would.
                    AppSettings.Companion.getInstance().setFlagFourth(true);
                    TarotPokerPlayView.this.selectedIndex = 0;
                    TarotPokerPlayCallBack callBack = TarotPokerPlayView.this.callback;
                    if (callBack != null) {
                        callBack.onPokerPicked();
                    }
                }
            });
        }
        // Each card gets two hooks: a click listener that records its index (-1, 0 or 1) and calls
        // onPokerPicked, and an onTarotPlay listener that sends the card's reported index into
        // applySelection.
        TarotPokerItemView viewTarotPokerLeft = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
        if (viewTarotPokerLeft != null) {
            viewTarotPokerLeft.setOnClickListener(new TarotPokerLeftClickListener(this));
        }
        TarotPokerItemView viewTarotPokerMid = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
        if (viewTarotPokerMid != null) {
            viewTarotPokerMid.setOnClickListener(new TarotPokerMidClickListener(this));
        }
        TarotPokerItemView viewTarotPokerRight = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
        if (viewTarotPokerRight != null) {
            viewTarotPokerRight.setOnClickListener(new TarotPokerRightClickListener(this));
        }
        TarotPokerItemView viewTarotPokerLeft2 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
        if (viewTarotPokerLeft2 != null) {
            viewTarotPokerLeft2.setTarotPokerPlayCallBack(new TarotPokerItemView.OnTarotPlayListener() {
                @Override
                public void onTarotPlay(int idx) {
                    TarotPokerPlayView.this.applySelection(idx);
                }
            });
        }
        TarotPokerItemView viewTarotPokerMid2 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
        if (viewTarotPokerMid2 != null) {
            viewTarotPokerMid2.setTarotPokerPlayCallBack(new TarotPokerItemView.OnTarotPlayListener() {
                @Override
                public void onTarotPlay(int idx) {
                    TarotPokerPlayView.this.applySelection(idx);
                }
            });
        }
        TarotPokerItemView viewTarotPokerRight2 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
        if (viewTarotPokerRight2 != null) {
            viewTarotPokerRight2.setTarotPokerPlayCallBack(new TarotPokerItemView.OnTarotPlayListener() {
                @Override
                public void onTarotPlay(int idx) {
                    TarotPokerPlayView.this.applySelection(idx);
                }
            });
        }
    }

    /**
     * Compares the index a card reports with selectedIndex. If they differ, it tells the callback
     * and reveals the prize on the card that selectedIndex names. If they match, it fades the two
     * other cards, fills the result panel and, 200 ms later, fires onRewardShown and then
     * dispatchRewardResult.
     */
    private void applySelection(int selection) {
        int previousSelection = this.selectedIndex;
        if (selection != previousSelection) {
            TarotPokerPlayCallBack callBack = this.callback;
            if (callBack != null) {
                callBack.onSelectionChanged();
            }
            // The reveal follows selectedIndex, not the reported selection. For example, with
            // selectedIndex 1 the right card shows rewardType and rate, while an index outside -1
            // to 1 reveals nothing.
            if (this.selectedIndex != -1) {
                if (this.selectedIndex != 0) {
                    if (this.selectedIndex == 1) {
                        TarotPokerItemView viewTarotPokerRight = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
                        if (viewTarotPokerRight != null) {
                            viewTarotPokerRight.showReward(isNoReward(this.rewardType), this.rate, this.selectedIndex);
                            return;
                        }
                        return;
                    }
                    return;
                }
                TarotPokerItemView viewTarotPokerMid = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
                if (viewTarotPokerMid != null) {
                    viewTarotPokerMid.showReward(isNoReward(this.rewardType), this.rate, this.selectedIndex);
                    return;
                }
                return;
            }
            TarotPokerItemView viewTarotPokerLeft = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
            if (viewTarotPokerLeft != null) {
                viewTarotPokerLeft.showReward(isNoReward(this.rewardType), this.rate, this.selectedIndex);
                return;
            }
            return;
        }
        // Each branch fades the two cards other than the chosen one; for example, a previous value
        // of 0 (middle) fades left and right. Any other value fades nothing but still fills the
        // result panel.
        if (previousSelection == 0) {
            TarotPokerItemView viewTarotPokerLeft2 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
            if (viewTarotPokerLeft2 != null) {
                viewTarotPokerLeft2.fadeOutAndHide();
            }
            TarotPokerItemView viewTarotPokerRight2 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
            if (viewTarotPokerRight2 != null) {
                viewTarotPokerRight2.fadeOutAndHide();
            }
        } else if (previousSelection == 1) {
            TarotPokerItemView viewTarotPokerLeft3 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
            if (viewTarotPokerLeft3 != null) {
                viewTarotPokerLeft3.fadeOutAndHide();
            }
            TarotPokerItemView viewTarotPokerMid3 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
            if (viewTarotPokerMid3 != null) {
                viewTarotPokerMid3.fadeOutAndHide();
            }
        } else if (previousSelection == -1) {
            TarotPokerItemView viewTarotPokerMid4 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
            if (viewTarotPokerMid4 != null) {
                viewTarotPokerMid4.fadeOutAndHide();
            }
            TarotPokerItemView viewTarotPokerRight3 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
            if (viewTarotPokerRight3 != null) {
                viewTarotPokerRight3.fadeOutAndHide();
            }
        }
        TarotPokerRewardView viewPokerRewardResult = (TarotPokerRewardView) findCachedView(R.id.view_poker_reward_result);
        if (viewPokerRewardResult != null) {
            // Passing a rate of 0 hides the multiplier label. In TarotPokerRewardView, a true
            // first argument selects the coin icon and dollar text.
            viewPokerRewardResult.setRewardResult(isNoReward(this.rewardType), this.rate, 0.0f);
        }
        TarotPokerRewardView viewPokerRewardResult2 = (TarotPokerRewardView) findCachedView(R.id.view_poker_reward_result);
        if (viewPokerRewardResult2 != null) {
            // The delay is posted on the result panel, so it is skipped entirely when that panel
            // is missing. rewardType and rate are read when the runnable runs, not when it is
            // posted.
            viewPokerRewardResult2.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    TarotPokerPlayCallBack callBack2 = TarotPokerPlayView.this.callback;
                    if (callBack2 != null) {
                        callBack2.onRewardShown();
                    }
                    TarotPokerPlayView tarotPokerPlayView = TarotPokerPlayView.this;
                    tarotPokerPlayView.dispatchRewardResult(tarotPokerPlayView.rewardType, TarotPokerPlayView.this.rate);
                }
            }, 200L);
        }
    }

    /**
     * Stores the chosen prize for the later reveal. When data holds at least two other prizes, it
     * shows them on the two unchosen cards in left-to-right order; for example, selectedIndex 1
     * (right) puts otherPrizes[0] on the left card and otherPrizes[1] on the middle card. A null
     * prize value counts as 0, and -2 is passed as the index for these cards.
     */
    public final void setPlayData(@Nullable PrizeModel data) {
        Float value;
        ArrayList<PrizeResult> prizes;
        this.rewardType = data != null ? data.getPrizeType() : null;
        this.rate = (data == null || (value = data.getPrizeValue()) == null) ? 0.0f : value.floatValue();
        if (data != null) {
            prizes = data.getOtherPrizes();
        } else {
            prizes = null;
        }
        // Only the first two entries are used. With fewer than two, or with a selectedIndex
        // outside -1 to 1, no card is changed and only type and rate are stored.
        if (prizes != null && prizes.size() >= 2) {
            int index = this.selectedIndex;
            if (index == 0) {
                TarotPokerItemView viewTarotPokerLeft = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
                if (viewTarotPokerLeft != null) {
                    boolean noReward = isNoReward(prizes.get(0).getPrizeType());
                    Float prizeValue = prizes.get(0).getPrizeValue();
                    viewTarotPokerLeft.showReward(noReward, prizeValue != null ? prizeValue.floatValue() : 0.0f, -2);
                }
                TarotPokerItemView viewTarotPokerRight = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
                if (viewTarotPokerRight != null) {
                    boolean noReward2 = isNoReward(prizes.get(1).getPrizeType());
                    Float prizeValue2 = prizes.get(1).getPrizeValue();
                    viewTarotPokerRight.showReward(noReward2, prizeValue2 != null ? prizeValue2.floatValue() : 0.0f, -2);
                    return;
                }
                return;
            } else if (index == 1) {
                TarotPokerItemView viewTarotPokerLeft2 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_left);
                if (viewTarotPokerLeft2 != null) {
                    boolean noReward3 = isNoReward(prizes.get(0).getPrizeType());
                    Float prizeValue3 = prizes.get(0).getPrizeValue();
                    viewTarotPokerLeft2.showReward(noReward3, prizeValue3 != null ? prizeValue3.floatValue() : 0.0f, -2);
                }
                TarotPokerItemView viewTarotPokerMid = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
                if (viewTarotPokerMid != null) {
                    boolean noReward4 = isNoReward(prizes.get(1).getPrizeType());
                    Float prizeValue4 = prizes.get(1).getPrizeValue();
                    viewTarotPokerMid.showReward(noReward4, prizeValue4 != null ? prizeValue4.floatValue() : 0.0f, -2);
                    return;
                }
                return;
            } else if (index == -1) {
                TarotPokerItemView viewTarotPokerMid3 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_mid);
                if (viewTarotPokerMid3 != null) {
                    boolean noReward5 = isNoReward(prizes.get(0).getPrizeType());
                    Float prizeValue5 = prizes.get(0).getPrizeValue();
                    viewTarotPokerMid3.showReward(noReward5, prizeValue5 != null ? prizeValue5.floatValue() : 0.0f, -2);
                }
                TarotPokerItemView viewTarotPokerRight3 = (TarotPokerItemView) findCachedView(R.id.view_tarot_poker_right);
                if (viewTarotPokerRight3 != null) {
                    boolean noReward6 = isNoReward(prizes.get(1).getPrizeType());
                    Float prizeValue6 = prizes.get(1).getPrizeValue();
                    viewTarotPokerRight3.showReward(noReward6, prizeValue6 != null ? prizeValue6.floatValue() : 0.0f, -2);
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Returns true when the type equals the decoded constant. TextUtils.equals treats two nulls as
     * equal, and null against a non-null value as unequal.
     */
    private boolean isNoReward(@Nullable String rewardType2) {
        return TextUtils.equals(rewardType2, StringDecoder.decode(""));
    }

    /**
     * Swaps the pick area (set to GONE) for the result panel, plays the panel's scale-in, and
     * reports onRewardClaimed after the animation's duration. A zero duration or a missing panel
     * reports at once.
     */
    private void dispatchRewardResult(final String rewardType2, final float rate2) {
        final long delayDuration;
        ConstraintLayout viewPokerRewardPickPlay = (ConstraintLayout) findCachedView(R.id.view_poker_reward_pick_play);
        if (viewPokerRewardPickPlay != null) {
            viewPokerRewardPickPlay.setVisibility(8);
        }
        TarotPokerRewardView viewPokerRewardResult = (TarotPokerRewardView) findCachedView(R.id.view_poker_reward_result);
        if (viewPokerRewardResult != null) {
            viewPokerRewardResult.setVisibility(0);
        }
        TarotPokerRewardView viewPokerRewardResult2 = (TarotPokerRewardView) findCachedView(R.id.view_poker_reward_result);
        if (viewPokerRewardResult2 != null) {
            delayDuration = viewPokerRewardResult2.playScaleInAnimation();
        } else {
            delayDuration = 0;
        }
        // For example, a 300 ms animation posts the claim 300 ms later. The values come in as
        // final parameters, so a later setPlayData call does not change what is reported.
        if (delayDuration > 0) {
            TarotPokerRewardView viewPokerRewardResult3 = (TarotPokerRewardView) findCachedView(R.id.view_poker_reward_result);
            if (viewPokerRewardResult3 != null) {
                viewPokerRewardResult3.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        TarotPokerPlayCallBack callBack = TarotPokerPlayView.this.callback;
                        if (callBack != null) {
                            callBack.onRewardClaimed(rewardType2, rate2);
                        }
                    }
                }, delayDuration);
                return;
            }
            return;
        }
        TarotPokerPlayCallBack callBack = this.callback;
        if (callBack != null) {
            callBack.onRewardClaimed(rewardType2, rate2);
        }
    }

    /**
     * Passes straight through to the result panel, and does nothing if the layout lacks that
     * panel.
     */
    public final void setRewardResult(boolean noReward, float rewardValue, float rate2) {
        TarotPokerRewardView viewPokerRewardResult = (TarotPokerRewardView) findCachedView(R.id.view_poker_reward_result);
        if (viewPokerRewardResult != null) {
            viewPokerRewardResult.setRewardResult(noReward, rewardValue, rate2);
        }
    }

    /**
     * Builds the cache on first use. A missing view is stored as null, which reads the same as no
     * entry, so it is looked up again on every call. No entry is ever removed, so found views stay
     * cached for the life of this layout.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View findViewById = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), findViewById);
            return findViewById;
        }
        return view;
    }
}
