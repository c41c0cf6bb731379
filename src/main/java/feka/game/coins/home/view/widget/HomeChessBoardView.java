/*
 * Draws a looping board of tiles, deals event kinds onto them and moves a highlighted selection
 * around the loop on a timer. onSizeChanged restores the tiles from JSON in a BaseStore, or builds
 * 28 tiles with buildBoard and linkItems, deals kinds with applyKindCount and saves them.
 * nextStage and setBoardIndex deal again and save. startAutoPlay posts the view itself, and run
 * calls stepAutoPlay every 500 ms until the step budget ends or a stop is reported, then saves. A
 * second ticker reposts itself every 450 ms while focused to bob icons, and all of these share
 * allItems, its cached path order and the stage.
 */
package feka.game.coins.home.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import feka.game.coins.R;
import feka.game.coins.home.model.bean.ChessDatas;
import feka.game.coins.home.model.bean.ChessItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.BaseStore;
import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.DipConverter;
import kotlin.jvm.functions.Function1;
import to.jp.df.download.FlagPrefs;
import to.jp.df.download.GamePrefs;
import to.jp.df.download.JsonProvider;
import to.jp.df.download.LogUtil;
import kotlin.jvm.functions.Function0;
import to.jp.df.download.RandomUtils;
import to.jp.df.download.RangeKind;
import to.jp.df.download.SafeHandler;
import to.jp.df.download.ScreenUtils;
import to.jp.df.download.StringDecoder;
import kotlin.Unit;

public final class HomeChessBoardView
extends View
implements Runnable {
    /**
     * Event kinds kept in each ChessItem's event type; drawing, dealing and step counting compare
     * tiles against these with equals.
     */
    public static final String kindEmpty = StringDecoder.decode("");
    public static final String kindCoin = StringDecoder.decode("");
    public static final String kindDiamond = StringDecoder.decode("");
    public static final String kindCard = StringDecoder.decode("");
    public static final String kindFight = StringDecoder.decode("");
    public static final String kindRoadblock = StringDecoder.decode("");
    public static final String kindComplete = StringDecoder.decode("");
    public static final String kindStart = StringDecoder.decode("");
    public static final String kindDeco = StringDecoder.decode("");
    /**
     * Name of the BaseStore that holds the board JSON; the same string is also a boolean key in
     * the default store, set once the board has been dealt.
     */
    public static final String prefsName = StringDecoder.decode("");
    /**
     * Key under which the board JSON, stage number included, is stored in that store.
     */
    public static final String chessDataKey = StringDecoder.decode("");
    public static final String kindReserved = StringDecoder.decode("");
    public static final Companion companion = new Companion(null);
    private int defaultWidth = -1;
    /**
     * Height-to-width ratio used for wrap-content sizing: a 1080 px wide screen gives a 1512 px
     * tall view.
     */
    private float scaleFactor = 1.4f;
    /**
     * Wrap-content size taken from the screen width in the constructor; -1 until then.
     */
    private int measuredWidth = -1;
    private int measuredHeight = -1;
    private int viewWidth = -1;
    private int viewHeight = -1;
    private int centerX = -1;
    /**
     * Size of the general tile bitmap; every tile rect and icon offset is derived from it.
     */
    private int tileWidth = -1;
    private int tileHeight = -1;
    /**
     * Bottom edge of tile 28, the start tile and the lowest one buildBoard places.
     */
    private int boardBottom;
    /**
     * boardBottom plus 75 dp, set in onSizeChanged; it is the height the background is stretched
     * to.
     */
    private int boardHeight;
    /**
     * Top offset that centres boardHeight inside the view height.
     */
    private float boardOffsetY;
    private ArrayList<ChessItem> rightPathItems = new ArrayList<ChessItem>();
    private ArrayList<ChessItem> leftPathItems = new ArrayList<ChessItem>();
    /**
     * Every tile, left path first then right path; tiles point to their successor by id through
     * nextItem, so list order is not path order.
     */
    private ArrayList<ChessItem> allItems = new ArrayList<ChessItem>();
    /**
     * Cache of allItems in path order from the start tile, filled lazily by
     * getChessItemSequenceList.
     */
    private ArrayList<ChessItem> orderedItems = new ArrayList<ChessItem>();
    /**
     * Tile counts chosen for each kind on the last deal; -1 until that kind is dealt.
     */
    private int coinCount = -1;
    private int diamondCount = -1;
    private int roadblockCount = -1;
    private int cardCount = -1;
    private int fightCount = -1;
    private int startCount = -1;
    /**
     * Number of deco tiles requested through setBoardIndex.
     */
    private int boardIndex;
    /**
     * On stage 1 these are positions in the path order (0 is the start tile) that always receive
     * one coin, diamond and card; rewardEnd is the first position open to random dealing.
     */
    private int coinRewardCount;
    private int diamondRewardCount;
    private int cardRewardCount;
    private int rewardEnd;
    /**
     * Moves still to run in the current auto-play; set to -1 to stop the loop on a roadblock or
     * completion.
     */
    private int autoPlayRemaining = -1;
    /**
     * Moves still owed from the last startAutoPlay; resumeAutoPlay restarts with this value after
     * a roadblock stop.
     */
    private int autoStepsLeft = -1;
    /**
     * Stage number, starting at 1 and restored from the saved JSON; stage 1 enables the fixed
     * reward positions.
     */
    private int stage = 1;
    private final int frameSteps = 2;
    /**
     * Bobbing offset in dp, stepped by frameTicker and read through Math.abs in drawItems.
     */
    private int scrollOffset;
    private Paint paint;
    private Bitmap generalBitmap;
    private Rect srcRect;
    private Bitmap fightBitmap;
    private Bitmap fightBgBitmap;
    private Bitmap roadblockBitmap;
    private Bitmap roadblockBgBitmap;
    private Bitmap coinIconBitmap;
    /**
     * Horizontal shift that centres a coin-sized icon on a tile: with a 120 px tile and a 60 px
     * icon it is 30.
     */
    private float coinIconX;
    /**
     * Lift of 1.5 times the tile-minus-icon height, used for the complete icon and for bobbing
     * icons: a 100 px tile and a 60 px icon give 60.
     */
    private float roadblockOffsetY;
    private Bitmap diamondBitmap;
    /**
     * Lift of 1.0 times the same difference, used for roadblock icons: 40 with the numbers above.
     */
    private float diamondOffsetY;
    private Bitmap completeBitmap;
    private Bitmap startBitmap;
    private Bitmap lightBitmap;
    private Bitmap decoBitmap;
    private Bitmap homeBgBitmap;
    private Bitmap cardBitmap;
    private Bitmap cardBgBitmap;
    private int soundIdChessMove;
    /**
     * Receives the kind that stops or ends a move; cleared in onDetachedFromWindow.
     */
    private KindListener kindListener;
    private SoundPool soundPool;
    /**
     * Invoked at the end of onSizeChanged, once the board height and offset are known.
     */
    private Function0<Unit> sizeChangedCallback;
    /**
     * Invoked after a fresh deal, both in onSizeChanged and in nextStage.
     */
    private Function0<Unit> boardInitCallback;
    /**
     * Receives the SoundPool stream id of each move sound.
     */
    private Function1<? super Integer, Unit> playSoundCallback;
    // Bobs the pieces up and down by cycling the offset between -frameSteps and frameSteps.
    private final Runnable frameTicker = new Runnable() {

        @Override
        public void run() {
            // Starting from 0 the offset runs 1, -2, -1, 0, 1, -2 and so on, so the drawn lift is
            // 1, 2, 1, 0, 1, 2 dp.
            scrollOffset = scrollOffset + 1;
            int limit = frameSteps + 1;
            int offset = scrollOffset;
            // The bounds check holds whenever the offset equals frameSteps, so the reset happens
            // as soon as the offset reaches 2.
            if (offset >= 0 && limit >= offset && scrollOffset == frameSteps) {
                scrollOffset = -frameSteps;
            }
            invalidate();
            SafeHandler safeHandler = handler;
            if (safeHandler != null) {
                // Reposting from inside the tick keeps the loop going; it ends when
                // onWindowFocusChanged removes this Runnable.
                safeHandler.postDelayed(this, 450L);
            }
        }
    };
    /**
     * Created at the end of the constructor; both frameTicker and the view's own run are posted
     * through it.
     */
    private SafeHandler handler;

    public final Function0<Unit> getSizeChangedCb() {
        return this.sizeChangedCallback;
    }

    public final void setSizeChangedCb(Function0<Unit> producer) {
        this.sizeChangedCallback = producer;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getPlaySoundCb() {
        return (Function1<Integer, Unit>) this.playSoundCallback;
    }

    public final void setPlaySoundCb(Function1<? super Integer, Unit> elementTransform) {
        this.playSoundCallback = elementTransform;
    }

    public final Function0<Unit> getChessBoardInitCb() {
        return this.boardInitCallback;
    }

    public final void setChessBoardInitCb(Function0<Unit> producer) {
        this.boardInitCallback = producer;
    }

    public final int getChessBoardMarginBottom() {
        // Same value as boardOffsetY, but rounded down to an int.
        return (this.viewHeight - this.boardHeight) / 2;
    }

    public final SoundPool getSoundPool() {
        return this.soundPool;
    }

    public final void setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    public final int getSoundIdChessMove() {
        return this.soundIdChessMove;
    }

    public final void setSoundIdChessMove(int soundId) {
        this.soundIdChessMove = soundId;
    }

    public final Rect getSrcRect() {
        return this.srcRect;
    }

    public final void setSrcRect(Rect rect) {
        this.srcRect = rect;
    }

    /**
     * Replacing the tile list clears the path-order cache, so the next read rebuilds it from the
     * new start tile.
     */
    private final void setChessItemLopperLists(ArrayList<ChessItem> arrayList) {
        this.allItems = arrayList;
        this.orderedItems.clear();
    }

    // Items in path order, beginning at the start item.
    private final ArrayList<ChessItem> getChessItemSequenceList() {
        // Rebuilds the order only while the cache is empty. It follows nextItem ids from the first
        // start tile found, for size minus 1 hops.
        if (this.orderedItems.isEmpty()) {
            ChessItem chessItem = null;
            for (ChessItem candidate : this.allItems) {
                if (candidate.isStart()) {
                    chessItem = candidate;
                    break;
                }
            }
            if (chessItem != null) {
                this.orderedItems.add(chessItem);
                // With the built board the walk yields 28, 1, 2 … 27, so position k in the list is
                // tile id k and position 0 is the start.
                int count = this.allItems.size() - 1;
                for (int i = 0; i < count; ++i) {
                    ChessItem nextItem = this.findItemByIndex(chessItem.getNextItem());
                    // A missing successor adds nothing and leaves chessItem unchanged, so the next
                    // hop looks up the same id again.
                    if (nextItem == null) continue;
                    this.orderedItems.add(nextItem);
                    chessItem = nextItem;
                }
            }
        }
        return this.orderedItems;
    }

    private final boolean getUseNewUserReward() {
        return this.stage == 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST. Each AT_MOST dimension takes the screen-based
        // size from the constructor, and any other mode takes the spec size.
        if (widthMode == Integer.MIN_VALUE && heightMode == Integer.MIN_VALUE) {
            this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
        } else if (widthMode == Integer.MIN_VALUE) {
            this.setMeasuredDimension(this.measuredWidth, heightSize);
        } else if (heightMode == Integer.MIN_VALUE) {
            this.setMeasuredDimension(widthSize, this.measuredHeight);
        } else {
            this.setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        this.centerX = this.viewWidth / 2;
        // Reading the saved board also sets stage from the saved round number, so
        // getUseNewUserReward below sees the restored stage.
        ArrayList<ChessItem> arrayList = this.getChessBoardDatasFromLocal();
        if (arrayList == null) {
            // With nothing saved, the board is built from the new view width, since centerX was
            // set just above.
            this.buildBoard();
            if (this.getUseNewUserReward()) {
                // Reward positions are drawn before dealing because assignKindToItems reads them
                // for coins, diamonds and cards.
                this.computeRewardThresholds();
            }
            // The order matters: each kind picks among tiles that are still empty, so earlier
            // kinds shrink the pool left for later ones.
            this.applyKindCount(kindCoin);
            this.applyKindCount(kindDiamond);
            this.applyKindCount(kindCard);
            this.applyKindCount(kindRoadblock);
            this.applyKindCount(kindFight);
            Function0<Unit> producer = this.boardInitCallback;
            if (producer != null) {
                producer.invoke();
            }
            // Persists the fresh deal at once, so the next size change restores it instead of
            // dealing again.
            this.saveChessData(this.stage);
            GamePrefs.INSTANCE.saveStage(this.stage);
            // Marks that this deal has run; a restored board without this flag gets one extra card
            // deal below.
            BaseStore.Companion.createDefault().putBoolean(prefsName, true);
        } else {
            this.setChessItemLopperLists(arrayList);
            if (!BaseStore.Companion.createDefault().getBoolean(prefsName, false)) {
                BaseStore.Companion.createDefault().putBoolean(prefsName, true);
                this.applyKindCount(kindCard);
            }
            // Tile 28 is the start tile that buildBoard placed lowest, so its bottom recovers the
            // boardBottom a fresh build would compute.
            ChessItem chessItem = this.findItemByIndex(28);
            Rect rect = chessItem != null ? chessItem.getDest() : null;
            this.boardBottom = rect.bottom;
        }
        int bottom = this.boardBottom;
        Context context = this.getContext();
        // Example: boardBottom 660 with 75 dp at 150 px gives boardHeight 810; a 1000 px tall view
        // then gives boardOffsetY 95.
        this.boardHeight = bottom + DipConverter.dipToPixels(context, 75);
        this.boardOffsetY = (this.viewHeight - this.boardHeight) / 2.0f;
        Function0<Unit> producer = this.sizeChangedCallback;
        if (producer != null) {
            producer.invoke();
        }
    }

    /**
     * Picks three increasing path positions for the stage-1 rewards: coin at 1–2, diamond 2–3
     * further on, card 1–3 further on, each requested as an inclusive range.
     */
    private final void computeRewardThresholds() {
        this.coinRewardCount = RandomUtils.nextInt(RandomUtils.createRange(1, 2), RangeKind.INCLUSIVE);
        this.diamondRewardCount = this.coinRewardCount + RandomUtils.nextInt(RandomUtils.createRange(2, 3), RangeKind.INCLUSIVE);
        this.cardRewardCount = this.diamondRewardCount + RandomUtils.nextInt(RandomUtils.createRange(1, 3), RangeKind.INCLUSIVE);
        // Example: coin 2, diamond 2+3=5, card 5+1=6 gives rewardEnd 7, so random dealing on stage
        // 1 starts at position 7.
        this.rewardEnd = this.cardRewardCount + 1;
        LogUtil.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + this.coinRewardCount
                + StringDecoder.decode("") + this.diamondRewardCount
                + StringDecoder.decode("") + this.cardRewardCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SafeHandler safeHandler = this.handler;
        if (safeHandler != null) {
            safeHandler.removeAll(null);
        }
        // Once released, steps that run later find no listener and report nothing.
        this.kindListener = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus restarts the bobbing ticker, and losing focus removes it from the handler.
        if (hasWindowFocus) {
            this.startTicker();
        } else {
            SafeHandler safeHandler = this.handler;
            if (safeHandler != null) {
                safeHandler.remove(this.frameTicker);
            }
        }
    }

    // Lays out the two zigzag paths of tiles (ids 14..1 and 15..28) from the top center.
    private final void buildBoard() {
        this.leftPathItems.clear();
        this.rightPathItems.clear();
        Rect rect = new Rect(0, 0, 0, 0);
        Rect rect2 = new Rect(0, 0, 0, 0);
        ChessItem chessItem = null;
        // Left path, placed from id 14 at the top centre down to id 1; each tile moves half a tile
        // sideways and tileHeight/2 − 10 px down.
        for (int i = 14; i >= 1; --i) {
            if (rect.top == 0 && rect.right == 0 && rect.left == 0 && rect.bottom == 0) {
                // The first tile is centred at the top. Example: centerX 540 and a 120×100 tile
                // give (480,0,600,100), and tile 13 then lands at (540,40,660,140).
                rect = new Rect(this.centerX - this.tileWidth / 2, 0, this.centerX + this.tileWidth / 2, this.tileHeight);
                chessItem = new ChessItem(i, false, kindEmpty, false, false, rect, -1);
                this.leftPathItems.add(chessItem);
                continue;
            }
            // Ids 13–9 and 5–4 step right and ids 8–6 and 3–1 step left; 14 never reaches these
            // tests because the first branch handles it.
            if (9 <= i && 13 >= i || 4 <= i && 5 >= i) {
                rect = new Rect(rect.left + this.tileWidth / 2, rect.top + this.tileHeight / 2 - 10,
                        rect.right + this.tileWidth / 2, rect.bottom + this.tileHeight / 2 - 10);
            }
            if (6 <= i && 8 >= i || 0 <= i && 3 >= i) {
                rect = new Rect(rect.left - this.tileWidth / 2, rect.top + this.tileHeight / 2 - 10,
                        rect.right - this.tileWidth / 2, rect.bottom + this.tileHeight / 2 - 10);
            }
            // Each left tile points to the id placed before it, so the chain runs 1→2→…→14; tile
            // 14 stays at -1 until linkItems joins it to 15.
            int previousId = chessItem.getId();
            chessItem = new ChessItem(i, false, kindEmpty, false, false, rect, previousId);
            this.leftPathItems.add(chessItem);
        }
        for (int i = 15; i <= 28; ++i) {
            String string = kindEmpty;
            if (rect2.top == 0 && rect2.right == 0 && rect2.left == 0 && rect2.bottom == 0) {
                // Tile 15 starts from the same centred rect but is shifted in the same pass, so it
                // sits one diagonal step below tile 14.
                rect2 = new Rect(this.centerX - this.tileWidth / 2, 0, this.centerX + this.tileWidth / 2, this.tileHeight);
            }
            // Right path: ids 15–19 and 23–24 step left, and ids 20–22 and 25–28 step right.
            if (15 <= i && 19 >= i || 23 <= i && 24 >= i) {
                rect2 = new Rect(rect2.left - this.tileWidth / 2, rect2.top + this.tileHeight / 2 - 10,
                        rect2.right - this.tileWidth / 2, rect2.bottom + this.tileHeight / 2 - 10);
            }
            boolean isEnd;
            boolean isStart;
            if (20 <= i && 22 >= i || 25 <= i && 28 >= i) {
                rect2 = new Rect(rect2.left + this.tileWidth / 2, rect2.top + this.tileHeight / 2 - 10,
                        rect2.right + this.tileWidth / 2, rect2.bottom + this.tileHeight / 2 - 10);
                // Tile 27 becomes the end tile with the complete kind and tile 28 the start tile;
                // all other right tiles start empty.
                if (i == 27) {
                    string = kindComplete;
                    isEnd = true;
                } else {
                    isEnd = false;
                }
                if (i == 28) {
                    // Tile 28 is 14 diagonal steps down: with a 100 px tile, 100 + 14 × 40 = 660
                    // px.
                    this.boardBottom = rect2.bottom;
                    string = kindStart;
                    isStart = true;
                } else {
                    isStart = false;
                }
            } else {
                isStart = false;
                isEnd = false;
            }
            // Right tiles are created unlinked (-1); linkItems chains them afterwards.
            this.rightPathItems.add(new ChessItem(i, false, string, isStart, isEnd, rect2, -1));
        }
        this.linkItems();
    }

    // Chains the right path in order and joins both paths into one loop.
    private final void linkItems() {
        this.allItems.clear();
        int last = this.rightPathItems.size() - 1;
        // Each right tile points to the following one, giving 15→16→…→28.
        for (int index = 0; index <= last; index++) {
            int nextIndex = index + 1;
            if (nextIndex <= this.rightPathItems.size() - 1) {
                ChessItem chessItem = this.rightPathItems.get(index);
                chessItem.setNextItem(this.rightPathItems.get(nextIndex).getId());
            }
        }
        // Tile 14, the last placed on the left, continues into tile 15.
        this.leftPathItems.get(0).setNextItem(this.rightPathItems.get(0).getId());
        // Tile 28 continues into tile 1, closing the loop: 28 (start) → 1 … 14 → 15 … 27 (end) →
        // 28.
        this.rightPathItems.get(this.rightPathItems.size() - 1).setNextItem(this.leftPathItems.get(this.leftPathItems.size() - 1).getId());
        this.allItems.addAll(this.leftPathItems);
        this.allItems.addAll(this.rightPathItems);
    }

    private final int randomInRange(int from, int to) {
        // An upper bound of 1 returns 1 directly, without a random draw and whatever the lower
        // bound, so one roadblock and one fight are dealt per deal.
        if (to == 1) {
            return to;
        }
        return RandomUtils.nextInt(RandomUtils.createRange(from, to), RangeKind.INCLUSIVE);
    }

    private final void applyKindCount(String string) {
        // Dispatches on the string's hash, then confirms with equals; unmatched kinds deal
        // nothing.
        switch (string.hashCode()) {
            case 3052620:
                if (string.equals(kindDeco)) {
                    // Deco tiles take no fixed position: the default form passes 0, so every deco
                    // tile is placed at random.
                    this.startCount = this.boardIndex;
                    assignKindToItems$default(this, this.startCount, string, 0, 4, null);
                }
                break;
            case 93832333:
                if (string.equals(kindRoadblock)) {
                    // Roadblock and fight also go through the default form, so on stage 1 they
                    // land at rewardEnd or later.
                    this.roadblockCount = this.randomInRange(1, 1);
                    assignKindToItems$default(this, this.roadblockCount, string, 0, 4, null);
                }
                break;
            case 97429520:
                if (string.equals(kindFight)) {
                    this.fightCount = this.randomInRange(1, 1);
                    assignKindToItems$default(this, this.fightCount, string, 0, 4, null);
                }
                break;
            case 106493697:
                if (string.equals(kindCoin)) {
                    // Coins, diamonds and cards pass their reward position on stage 1 and 0 on
                    // later stages.
                    this.coinCount = this.randomInRange(5, 8);
                    this.assignKindToItems(this.coinCount, string, this.getUseNewUserReward() ? this.coinRewardCount : 0);
                }
                break;
            case 110131274:
                if (string.equals(kindCard)) {
                    this.cardCount = this.randomInRange(1, 4);
                    this.assignKindToItems(this.cardCount, string, this.getUseNewUserReward() ? this.cardRewardCount : 0);
                }
                break;
            case 1655054676:
                if (string.equals(kindDiamond)) {
                    this.diamondCount = this.randomInRange(5, 11);
                    this.assignKindToItems(this.diamondCount, string, this.getUseNewUserReward() ? this.diamondRewardCount : 0);
                }
                break;
            default:
                break;
        }
    }

    // Empty tiles that are not both start and end.
    private final List<ChessItem> filterSelectable(List<ChessItem> list) {
        ArrayList<ChessItem> result = new ArrayList<ChessItem>();
        for (ChessItem item : list) {
            // Keeps a tile when its kind is empty and it is not flagged as both start and end, so
            // start, end and already dealt tiles are skipped.
            if (!(item.isEnd() && item.isStart() || !TextUtils.equals(item.getEventType(), kindEmpty))) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Bit 4 of mask replaces fixedIndex with 0; the marker argument is ignored.
     */
    static void assignKindToItems$default(HomeChessBoardView view, int count, String string, int fixedIndex, int mask, Object marker) {
        view.assignKindToItems(count, string, (mask & 4) != 0 ? 0 : fixedIndex);
    }

    // Puts the kind on the tile at fixedIndex (if any) and on random empty tiles past the reward range.
    private final void assignKindToItems(int count, String string, int fixedIndex) {
        // On stage 1 the random picks skip positions below rewardEnd, keeping the reward stretch
        // clear.
        int startIndex = this.getUseNewUserReward() ? this.rewardEnd : 0;
        // The fixed tile counts toward count. Example: 6 coins with coinRewardCount 2 marks
        // position 2 and leaves 5 random coins.
        if (fixedIndex > 0) {
            count--;
        }
        ArrayList<ChessItem> arrayList = this.getChessItemSequenceList();
        // The fixed tile is overwritten whatever its current kind; positions past the end of the
        // path mark nothing.
        if (fixedIndex > 0) {
            List<ChessItem> fixedItems = new ArrayList<ChessItem>();
            for (int index = 0; index < arrayList.size(); index++) {
                if (index == fixedIndex) {
                    fixedItems.add(arrayList.get(index));
                }
            }
            for (ChessItem item : fixedItems) {
                item.setEventType(string);
            }
        }
        List<ChessItem> inRange = new ArrayList<ChessItem>();
        for (int index = 0; index < arrayList.size(); index++) {
            if (index >= startIndex) {
                inRange.add(arrayList.get(index));
            }
        }
        // Candidates are empty tiles from startIndex onward; on stage 1 the end tile at position
        // 27 is excluded because it holds the complete kind.
        ArrayList<ChessItem> list = (ArrayList<ChessItem>) this.filterSelectable(inRange);
        int size = list.size();
        if (1 <= count) {
            int assigned = 1;
            while (size > 0) {
                // Partial shuffle: a marked tile is swapped to the end and size shrinks, so no
                // tile is picked twice. Example: size 5, pick 1 swaps with 4 and the next pick is
                // among 0–3.
                int picked = RandomUtils.nextInt(RandomUtils.createRange(0, size - 1), RangeKind.INCLUSIVE);
                ChessItem item = list.get(picked);
                item.setEventType(string);
                int lastIndex = size - 1;
                if (picked != lastIndex) {
                    list.set(picked, list.get(lastIndex));
                    list.set(lastIndex, item);
                }
                size--;
                // Stops after count tiles, or earlier when the candidates run out; a count of 0 or
                // less marks nothing at random.
                if (assigned == count) {
                    return;
                }
                assigned++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn in its own save/restore; the board translation below is left in
        // place for the tiles and icons.
        this.drawBackground(canvas);
        if (canvas != null) {
            // With the numbers above, 95 + (810 − 660) / 2 = 170 px. The board sits half the 75 dp
            // margin below the background's top.
            canvas.translate(0.0f, this.boardOffsetY + (this.boardHeight - this.boardBottom) / 2);
        }
        this.drawTiles(canvas);
        this.drawItems(canvas);
    }

    /**
     * Draws the whole background bitmap stretched to boardHeight and to 35 dp beyond each side of
     * the view, offset down by boardOffsetY.
     */
    private final void drawBackground(Canvas canvas) {
        if (canvas != null) {
            canvas.save();
        }
        if (canvas != null) {
            canvas.translate(0.0f, this.boardOffsetY);
        }
        Bitmap bitmap = this.homeBgBitmap;
        if (canvas != null) {
            int width = bitmap.getWidth();
            int height = this.homeBgBitmap.getHeight();
            Rect rect = new Rect(0, 0, width, height);
            Context context = this.getContext();
            int left = -DipConverter.dipToPixels(context, 35);
            int right = this.viewWidth + DipConverter.dipToPixels(this.getContext(), 35);
            canvas.drawBitmap(bitmap, rect, new Rect(left, 0, right, this.boardHeight), this.paint);
        }
        if (canvas != null) {
            canvas.restore();
        }
    }

    /**
     * Chooses one tile face per tile: roadblock, fight, start and card kinds have their own faces,
     * and everything else uses the general tile. Each is drawn from srcRect scaled into the tile's
     * dest rect.
     */
    private final void drawTiles(Canvas canvas) {
        for (ChessItem chessItem : this.allItems) {
            if (TextUtils.equals(chessItem.getEventType(), kindRoadblock)) {
                if (canvas != null) {
                    canvas.drawBitmap(this.roadblockBgBitmap, this.srcRect, chessItem.getDest(), this.paint);
                }
                continue;
            }
            if (TextUtils.equals(chessItem.getEventType(), kindFight)) {
                if (canvas != null) {
                    canvas.drawBitmap(this.fightBgBitmap, this.srcRect, chessItem.getDest(), this.paint);
                }
                continue;
            }
            if (TextUtils.equals(chessItem.getEventType(), kindStart)) {
                if (canvas != null) {
                    canvas.drawBitmap(this.startBitmap, this.srcRect, chessItem.getDest(), this.paint);
                }
                continue;
            }
            if (TextUtils.equals(chessItem.getEventType(), kindCard)) {
                if (canvas != null) {
                    canvas.drawBitmap(this.cardBgBitmap, this.srcRect, chessItem.getDest(), this.paint);
                }
                continue;
            }
            if (canvas != null) {
                canvas.drawBitmap(this.generalBitmap, this.srcRect, chessItem.getDest(), this.paint);
            }
        }
    }

    /**
     * Draws each tile's icon lifted above the tile, then the highlight for the selected tile, in
     * allItems order.
     */
    private final void drawItems(Canvas canvas) {
        int size = this.allItems.size();
        for (int i = 0; i < size; ++i) {
            ChessItem chessItem = this.allItems.get(i);
            if (canvas != null) {
                canvas.save();
            }
            // Roadblocks are lifted by diamondOffsetY and complete by roadblockOffsetY, and
            // neither bobs.
            if (TextUtils.equals(chessItem.getEventType(), kindRoadblock)) {
                if (canvas != null) {
                    canvas.translate(this.coinIconX, -this.diamondOffsetY);
                }
            } else if (TextUtils.equals(chessItem.getEventType(), kindComplete)) {
                if (canvas != null) {
                    canvas.translate(this.coinIconX, -this.roadblockOffsetY);
                }
            } else if (canvas != null) {
                // Other kinds are lifted by roadblockOffsetY plus |scrollOffset| dp, which gives
                // the bobbing motion.
                float x = this.coinIconX;
                float y = -this.roadblockOffsetY;
                Context context = this.getContext();
                canvas.translate(x, y - DipConverter.dipToPixels(context, Math.abs(this.scrollOffset)));
            }
            String eventType = chessItem.getEventType();
            // Dispatches on hash then equals. Empty and start tiles match no case, so they get no
            // icon; the start face comes from drawTiles.
            switch (eventType.hashCode()) {
                case -1274442605:
                    if (eventType.equals(kindComplete)) {
                        Bitmap bitmap = this.completeBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                case 3052620:
                    if (eventType.equals(kindDeco)) {
                        Bitmap bitmap = this.decoBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                case 93832333:
                    if (eventType.equals(kindRoadblock)) {
                        Bitmap bitmap = this.roadblockBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                case 97429520:
                    if (eventType.equals(kindFight)) {
                        Bitmap bitmap = this.fightBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                case 106493697:
                    if (eventType.equals(kindCoin)) {
                        Bitmap bitmap = this.coinIconBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                case 110131274:
                    if (eventType.equals(kindCard)) {
                        Bitmap bitmap = this.cardBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                case 1655054676:
                    if (eventType.equals(kindDiamond)) {
                        Bitmap bitmap = this.diamondBitmap;
                        if (bitmap != null && canvas != null) {
                            canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
                        }
                    }
                    break;
                default:
                    break;
            }
            if (canvas != null) {
                canvas.restore();
            }
            // The highlight is drawn after restore, so it is not affected by the icon lift.
            this.drawLight(canvas, chessItem);
        }
    }

    /**
     * Draws the light bitmap tileHeight + 18 px above the selected tile's top-left corner;
     * unselected tiles draw nothing.
     */
    private final void drawLight(Canvas canvas, ChessItem chessItem) {
        if (chessItem.isCurrentSelect()) {
            if (canvas != null) {
                canvas.save();
            }
            if (canvas != null) {
                canvas.translate(0.0f, -this.tileHeight / 1.0f - 18);
            }
            Bitmap bitmap = this.lightBitmap;
            if (bitmap != null && canvas != null) {
                canvas.drawBitmap(bitmap, chessItem.getDest().left / 1.0f, chessItem.getDest().top / 1.0f, this.paint);
            }
            if (canvas != null) {
                canvas.restore();
            }
        }
    }

    /**
     * Starts the bobbing loop; frameTicker keeps itself going after this first post.
     */
    public final void startTicker() {
        SafeHandler safeHandler = this.handler;
        if (safeHandler != null) {
            safeHandler.post(this.frameTicker);
        }
    }

    /**
     * Both counters take the step count: autoPlayRemaining paces run, while autoStepsLeft counts
     * actual moves for resumeAutoPlay.
     */
    public final void startAutoPlay(int steps) {
        this.autoPlayRemaining = steps;
        this.autoStepsLeft = steps;
        SafeHandler safeHandler = this.handler;
        if (safeHandler != null) {
            safeHandler.post((Runnable) this);
        }
    }

    @Override
    public void run() {
        // Example with 3 steps: moves happen at 0, 500 and 1000 ms, and the post at 1500 ms finds
        // 0 and saves the board.
        int remaining = this.autoPlayRemaining;
        if (remaining > 0) {
            // The counter is decremented before stepAutoPlay, so inside it a value of 0 means this
            // is the final move.
            remaining--;
            this.autoPlayRemaining = remaining;
            this.stepAutoPlay();
            this.playChessSound();
            this.invalidate();
            SafeHandler safeHandler = this.handler;
            if (safeHandler != null) {
                // It is reposted even when stepAutoPlay set the counter to -1, so the following
                // run saves the stopped board.
                safeHandler.postDelayed(this, 500L);
            }
        } else {
            this.saveChessData(this.stage);
        }
    }

    // Moves the selection one tile forward and reports roadblocks, completion or the last landing tile.
    private final void stepAutoPlay() {
        List<ChessItem> selectedItems = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (item.isCurrentSelect()) {
                selectedItems.add(item);
            }
        }
        // With nothing selected, the first move goes from the start tile to its successor.
        if (selectedItems.size() <= 0) {
            List<ChessItem> startItems = new ArrayList<ChessItem>();
            for (ChessItem item : this.allItems) {
                if (item.isStart()) {
                    startItems.add(item);
                }
            }
            if (!startItems.isEmpty()) {
                // The step is counted only when a start tile exists; with no start tile nothing
                // moves.
                --this.autoStepsLeft;
                ChessItem next = this.findItemByIndex(startItems.get(0).getNextItem());
                if (next != null) {
                    next.setCurrentSelect(true);
                }
                // Landing on a roadblock stops auto-play right away and reports it.
                if (TextUtils.equals(next != null ? next.getEventType() : null, kindRoadblock)) {
                    this.autoPlayRemaining = -1;
                    KindListener listener = this.kindListener;
                    if (listener != null) {
                        listener.onKindSelected(kindRoadblock);
                    }
                } else if (this.autoPlayRemaining == 0) {
                    KindListener listener = this.kindListener;
                    if (listener != null) {
                        listener.onKindSelected(next != null ? next.getEventType() : null);
                    }
                }
            }
        } else {
            // Clears every selection; the single selected tile is restored below or the selection
            // moves on.
            for (ChessItem item : this.allItems) {
                item.setCurrentSelect(false);
            }
            // A selected roadblock means the last move ended on it: the roadblock is reported
            // again, the selection stays and no step is counted, so moves stay blocked until
            // resumeAutoPlay clears it.
            if (TextUtils.equals(selectedItems.get(0).getEventType(), kindRoadblock)) {
                this.autoPlayRemaining = -1;
                KindListener listener = this.kindListener;
                if (listener != null) {
                    listener.onKindSelected(selectedItems.get(0).getEventType());
                }
                selectedItems.get(0).setCurrentSelect(true);
                return;
            }
            ChessItem next = this.findItemByIndex(selectedItems.get(0).getNextItem());
            --this.autoStepsLeft;
            // Reaching the end tile stops everything and reports complete. The end tile is not
            // selected, so nothing stays highlighted.
            if (next.isEnd()) {
                this.autoPlayRemaining = -1;
                this.autoStepsLeft = -1;
                KindListener listener = this.kindListener;
                if (listener != null) {
                    listener.onKindSelected(kindComplete);
                }
            } else {
                if (this.autoPlayRemaining >= 0 && TextUtils.equals(next.getEventType(), kindRoadblock)) {
                    this.autoPlayRemaining = -1;
                    KindListener listener = this.kindListener;
                    if (listener != null) {
                        listener.onKindSelected(next.getEventType());
                    }
                } else if (this.autoPlayRemaining == 0) {
                    KindListener listener = this.kindListener;
                    if (listener != null) {
                        listener.onKindSelected(next.getEventType());
                    }
                }
                // The selection moves to the successor even when a stop was reported.
                next.setCurrentSelect(true);
            }
        }
    }

    // Clears the path up to the end, makes the old end the new start and deals a fresh board.
    public final void nextStage() {
        List<ChessItem> startItems = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (item.isStart()) {
                startItems.add(item);
            }
        }
        ChessItem current = startItems.get(0);
        ChessItem next;
        // Walks from the start tile, emptying each tile, until the successor is the end. The tile
        // just before the end becomes the new end.
        while (true) {
            next = this.findItemByIndex(current.getNextItem());
            // Example on a fresh board: 28 and tiles 1–25 become empty, 26 becomes the end with
            // the complete kind, and the old end 27 becomes the start.
            if (next != null && next.isEnd()) {
                current.setStart(false);
                current.setEnd(true);
                current.setCurrentSelect(false);
                current.setEventType(kindComplete);
            } else {
                current.setStart(false);
                current.setEnd(false);
                current.setCurrentSelect(false);
                current.setEventType(kindEmpty);
            }
            if (next == null || next.isEnd()) {
                break;
            }
            current = next;
        }
        // The old end tile becomes the new start, so each stage shortens the loop by moving both
        // markers back one tile.
        if (next != null) {
            next.setStart(true);
        }
        if (next != null) {
            next.setEnd(false);
        }
        if (next != null) {
            next.setCurrentSelect(false);
        }
        if (next != null) {
            next.setEventType(kindStart);
        }
        // Stage becomes 2 or more here, so the deal below uses no reward positions and picks from
        // position 0 onward.
        ++this.stage;
        GamePrefs.INSTANCE.startStage(this.stage);
        // Fresh coins, diamonds, cards, a roadblock and a fight are dealt onto the tiles the walk
        // emptied.
        this.applyKindCount(kindCoin);
        this.applyKindCount(kindDiamond);
        this.applyKindCount(kindCard);
        this.applyKindCount(kindRoadblock);
        this.applyKindCount(kindFight);
        Function0<Unit> producer = this.boardInitCallback;
        if (producer != null) {
            producer.invoke();
        }
        this.saveChessData(this.stage);
        this.invalidate();
    }

    /**
     * Linear search of allItems by id; returns the first match, or null when none has that id.
     */
    private final ChessItem findItemByIndex(int id) {
        ChessItem result = null;
        List<ChessItem> matches = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (item.getId() == id) {
                matches.add(item);
            }
        }
        return !matches.isEmpty() ? matches.get(0) : result;
    }

    /**
     * Called after a roadblock stop. With clearRoadblock the first roadblock found becomes empty,
     * and the moves still owed are restarted.
     */
    public final boolean resumeAutoPlay(boolean clearRoadblock) {
        if (clearRoadblock) {
            List<ChessItem> roadblocks = new ArrayList<ChessItem>();
            for (ChessItem item : this.allItems) {
                if (Checks.areEqual(item.getEventType(), kindRoadblock)) {
                    roadblocks.add(item);
                }
            }
            if (roadblocks.size() > 0) {
                roadblocks.get(0).setEventType(kindEmpty);
                this.invalidate();
            }
        }
        int stepsLeft = this.autoStepsLeft;
        // Returns false when nothing is owed, for example after completion set autoStepsLeft to
        // -1.
        if (stepsLeft > 0) {
            this.startAutoPlay(stepsLeft);
            return true;
        }
        return false;
    }

    private final void saveChessData(int roundNum) {
        // The stored JSON holds the stage number and every tile's id, link, kind, flags and rect.
        BaseStore.Companion.create(prefsName).remove(chessDataKey);
        String string = JsonProvider.INSTANCE.getGson().toJson(new ChessDatas(roundNum, this.allItems));
        BaseStore.Companion.create(prefsName).putString(chessDataKey, string);
    }

    /**
     * Returns null when nothing is stored. Otherwise it returns the saved tiles and sets stage
     * from the saved round, or 1 when parsing gives null.
     */
    private final ArrayList<ChessItem> getChessBoardDatasFromLocal() {
        BaseStore store = BaseStore.Companion.create(prefsName);
        String string = store.getString(chessDataKey, null);
        ArrayList<ChessItem> arrayList = null;
        if (string != null) {
            Type type = new HomeChessBoardView$ChessDatasTypeToken().getType();
            ChessDatas chessDatas = (ChessDatas) JsonProvider.INSTANCE.getGson().fromJson(string, type);
            this.stage = chessDatas != null ? chessDatas.getRoundNum() : 1;
            arrayList = chessDatas != null ? chessDatas.getChessItemDatas() : null;
        }
        return arrayList;
    }

    /**
     * Bit 2 of mask makes onlyFirstStage default to true.
     */
    public static int countStepsTo$default(HomeChessBoardView homeChessBoardView, String string, boolean onlyFirstStage, int mask, Object marker) {
        return homeChessBoardView.countStepsTo(string, (mask & 2) != 0 ? true : onlyFirstStage);
    }

    // Number of steps from the current (or start) tile to the next tile of the given kind, or -1.
    public final int countStepsTo(String string, boolean onlyFirstStage) {
        // With onlyFirstStage set, later stages answer -1 straight away.
        if (onlyFirstStage && this.stage > 1) {
            return -1;
        }
        ArrayList<ChessItem> list = this.allItems;
        List<ChessItem> current = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (item.isCurrentSelect()) {
                current.add(item);
            }
        }
        List<ChessItem> starts = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (Checks.areEqual(item.getEventType(), kindStart)) {
                starts.add(item);
            }
        }
        // Origin is the selected tile, or the first tile with the start kind when nothing is
        // selected.
        List<ChessItem> startItems = !current.isEmpty() ? current : starts;
        int steps = 0;
        ChessItem chessItem = startItems.get(0);
        do {
            // Gives up with -1 once steps exceeds the tile count, which covers a kind missing from
            // the loop. Example on stage 1 with nothing selected: the walk 28→1→2 finds the fixed
            // coin at coinRewardCount 2 and returns 2.
            if (steps > list.size()) {
                return -1;
            }
            chessItem = this.findItemByIndex(chessItem.getNextItem());
            steps++;
        } while (!Checks.areEqual(chessItem != null ? chessItem.getEventType() : null, string));
        return steps;
    }

    // Step counts from the current (or start) tile to every tile of the given kind.
    public final List<Integer> findStepsTo(String string) {
        ArrayList<ChessItem> list = this.allItems;
        ArrayList<Integer> integerList = new ArrayList<Integer>();
        List<ChessItem> current = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (item.isCurrentSelect()) {
                current.add(item);
            }
        }
        List<ChessItem> starts = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (Checks.areEqual(item.getEventType(), kindStart)) {
                starts.add(item);
            }
        }
        List<ChessItem> startItems = !current.isEmpty() ? current : starts;
        ChessItem chessItem = startItems.get(0);
        int size = list.size();
        // Walks size + 1 hops from the same origin as countStepsTo and records each matching hop
        // as a 1-based step count.
        for (int i = 0; i <= size; i++) {
            chessItem = this.findItemByIndex(chessItem.getNextItem());
            if (Checks.areEqual(chessItem != null ? chessItem.getEventType() : null, string)) {
                integerList.add(i + 1);
            }
        }
        return integerList;
    }

    /**
     * True while the selected tile holds a roadblock, which is the state stepAutoPlay leaves after
     * a roadblock stop.
     */
    public final boolean hasActiveRoadblock() {
        List<ChessItem> selectedItems = new ArrayList<ChessItem>();
        for (ChessItem item : this.allItems) {
            if (item.isCurrentSelect()) {
                selectedItems.add(item);
            }
        }
        return !selectedItems.isEmpty()
                && TextUtils.equals(selectedItems.get(0).getEventType(), kindRoadblock);
    }

    public final void setListener(KindListener kindListener) {
        this.kindListener = kindListener;
    }

    /**
     * Stores the deco count, deals that many deco tiles onto empty tiles, then saves and redraws.
     */
    public final void setBoardIndex(int index) {
        this.boardIndex = index;
        this.applyKindCount(kindDeco);
        this.saveChessData(this.stage);
        this.invalidate();
    }

    /**
     * Plays the move sound only while FlagPrefs' second flag is set; with no SoundPool the
     * callback still gets stream id 0.
     */
    private final void playChessSound() {
        if (FlagPrefs.INSTANCE.getSecondFlag()) {
            SoundPool soundPool = this.soundPool;
            // Full left and right volume, priority 10, no loop, normal rate.
            int streamId = soundPool != null ? soundPool.play(this.soundIdChessMove, 1.0f, 1.0f, 10, 0, 1.0f) : 0;
            Function1<? super Integer, Unit> elementTransform = this.playSoundCallback;
            if (elementTransform != null) {
                elementTransform.invoke(streamId);
            }
        }
    }

    /**
     * Mask 6 makes the full constructor pass a null attribute set and a default style of 0.
     */
    public HomeChessBoardView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HomeChessBoardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HomeChessBoardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Paint flag 1 is ANTI_ALIAS_FLAG; anti-aliasing and dithering are then set explicitly as
        // well.
        this.paint = new Paint(1);
        Paint paint = this.paint;
        if (paint != null) {
            paint.setAntiAlias(true);
        }
        if ((paint = this.paint) != null) {
            paint.setDither(true);
        }
        this.defaultWidth = ScreenUtils.INSTANCE.getScreenWidth(context);
        this.measuredWidth = this.defaultWidth;
        // Wrap-content size: the screen width and 1.4 times it.
        this.measuredHeight = (int) (this.measuredWidth * this.scaleFactor);
        this.generalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_general);
        // The tile size comes from the general tile bitmap, and srcRect covers exactly that size,
        // so every tile face is scaled to it.
        this.tileWidth = this.generalBitmap.getWidth();
        this.tileHeight = this.generalBitmap.getHeight();
        this.srcRect = new Rect(0, 0, this.tileWidth, this.tileHeight);
        this.fightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_fight);
        this.fightBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_fight_bg);
        this.roadblockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_roadblock);
        this.roadblockBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_roadblock_bg);
        this.coinIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_coin_icon);
        this.diamondBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_diamonds);
        this.completeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_complete);
        this.startBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_start);
        this.lightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_light);
        this.decoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chip_deco);
        this.homeBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_home_bg);
        this.cardBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_card);
        this.cardBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_chess_card_bg);
        // The icon offsets are all measured against the coin icon's size, whatever icon is later
        // drawn with them.
        this.coinIconX = (this.tileWidth - this.coinIconBitmap.getWidth()) / 2.0f;
        this.roadblockOffsetY = (this.tileHeight - this.coinIconBitmap.getHeight()) * 1.5f;
        this.diamondOffsetY = (this.tileHeight - this.coinIconBitmap.getHeight()) * 1.0f;
        // The handler is created last; until then neither ticker can be posted.
        this.handler = new SafeHandler();
    }

    /**
     * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; marker
     * is ignored.
     */
    public HomeChessBoardView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, ConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Receives the kind that stops a move, which may be roadblock or complete, or the kind of the
     * last tile landed on (possibly null).
     */
    public static interface KindListener {
        public void onKindSelected(String kind);
    }

    /**
     * Holds no state; it is reached through the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

}
