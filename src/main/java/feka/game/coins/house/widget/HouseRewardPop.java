/*
 * Shows a list of rewards as a full-screen overlay added straight to the WindowManager rather than
 * placed in a parent layout. The constructor inflates the content, reads the screen size, prepares
 * the window parameters and the reward adapter, then wires the claim and close buttons. setRewards
 * sizes the list for the reward count, fills the adapter and adds or updates the window.
 * dismissWithResult removes the window and passes a result string to the single Listener.
 */
package feka.game.coins.house.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feka.game.coins.R;
import feka.game.coins.house.model.bean.BoxInfo;

import java.util.HashMap;
import java.util.List;

import kotlin.TypeCastException;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public final class HouseRewardPop
  extends LinearLayout
{
  private HashMap _$_findViewCache;
  private HouseRewardAdapter adapter;
  private WindowManager.LayoutParams layoutParams;
  private Listener listener;
  private int screenHeight;
  private int screenWidth;
  private WindowManager windowManager;
  
  public HouseRewardPop(Context paramContext, AttributeSet paramAttributeSet, int paramInt, int paramMask, ConstructorMarker paramMarker)
  {
    // Uses 0 as the style attribute when the mask has its 4 bit set, which is how the two-argument
    // constructor calls it.
    this(paramContext, paramAttributeSet, (paramMask & 4) != 0 ? 0 : paramInt);
  }
  
  public HouseRewardPop(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0, 4, null);
  }
  
  public HouseRewardPop(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    Checks.checkParameterIsNotNull(paramContext, StringDecoder.decode(""));
    // Inflation must come first, because setupWindow and initListeners look up views from this
    // layout.
    LayoutInflater.from(paramContext).inflate(R.layout.layout_house_reward_pop, (ViewGroup)this);
    setupWindow();
    initListeners();
  }
  
  /**
   * Both views must exist in the inflated layout, since the looked-up views are cast and used
   * directly.
   */
  private final void initListeners()
  {
    ((TextView)_$_findCachedViewById(R.id.btn_claim)).setOnClickListener(new HouseRewardPop$ClaimClickListener(this));
    ((ImageView)_$_findCachedViewById(R.id.iv_close)).setOnClickListener(new HouseRewardPop$CloseClickListener(this));
  }
  
  private final void setupWindow()
  {
    // Without a context nothing is set up and windowManager and adapter stay null. setRewards then
    // adds no window, and dismissing only notifies the listener.
    if (getContext() == null) {
      return;
    }
    Context context = getContext();
    Checks.checkExpressionValueIsNotNull(context, StringDecoder.decode(""));
    Resources resources = context.getResources();
    Checks.checkExpressionValueIsNotNull(resources, StringDecoder.decode(""));
    this.screenWidth = resources.getDisplayMetrics().widthPixels;
    Context heightContext = getContext();
    Checks.checkExpressionValueIsNotNull(heightContext, StringDecoder.decode(""));
    Resources heightResources = heightContext.getResources();
    Checks.checkExpressionValueIsNotNull(heightResources, StringDecoder.decode(""));
    this.screenHeight = heightResources.getDisplayMetrics().heightPixels;
    Object systemService = ContextCompat.getSystemService(getContext(), WindowManager.class);
    if (systemService == null) {
      throw new TypeCastException(StringDecoder.decode(""));
    }
    this.windowManager = (WindowManager)systemService;
    // Not focusable sub-window that covers the whole screen, centered
    this.layoutParams = new WindowManager.LayoutParams();
    WindowManager.LayoutParams params = this.layoutParams;
    if (params != null) {
      params.type = 1003;
    }
    params = this.layoutParams;
    if (params != null) {
      params.x = 0;
    }
    params = this.layoutParams;
    if (params != null) {
      params.y = 0;
    }
    params = this.layoutParams;
    if (params != null) {
      params.width = this.screenWidth;
    }
    params = this.layoutParams;
    if (params != null) {
      params.height = this.screenHeight;
    }
    params = this.layoutParams;
    if (params != null) {
      params.flags = 264;
    }
    params = this.layoutParams;
    if (params != null) {
      params.gravity = 17;
    }
    params = this.layoutParams;
    if (params != null) {
      // -2 is the translucent pixel format, so transparent parts of the pop show what lies
      // beneath.
      params.format = -2;
    }
    Context adapterContext = getContext();
    Checks.checkExpressionValueIsNotNull(adapterContext, StringDecoder.decode(""));
    this.adapter = new HouseRewardAdapter(adapterContext);
    RecyclerView rewardList = (RecyclerView)_$_findCachedViewById(R.id.rv_reward);
    if (rewardList != null) {
      rewardList.setAdapter(this.adapter);
    }
  }
  
  public final void dismissWithResult(String paramString)
  {
    Checks.checkParameterIsNotNull(paramString, StringDecoder.decode(""));
    try
    {
      WindowManager manager = this.windowManager;
      if (manager != null) {
        // Removing a view that is not attached throws. The exception is printed and swallowed, so
        // the dismissal still goes on to reset the offsets and notify the listener.
        manager.removeViewImmediate((View)this);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Both offsets go back to 0, since x is then copied from the freshly zeroed y, so the next
    // show starts from the origin.
    WindowManager.LayoutParams params = this.layoutParams;
    if (params != null) {
      params.y = 0;
    }
    params = this.layoutParams;
    if (params != null) {
      params.x = params != null ? params.y : null;
    }
    Listener currentListener = this.listener;
    if (currentListener != null) {
      // The listener is told even when the window was never shown or its removal failed.
      currentListener.onDismiss(paramString);
    }
  }
  
  public View _$_findCachedViewById(int paramInt)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    // Each found view is cached by id. A null result is stored too, but get then returns null, so
    // that lookup repeats on the next call.
    View localView2 = (View)this._$_findViewCache.get(Integer.valueOf(paramInt));
    View localView1 = localView2;
    if (localView2 == null)
    {
      localView1 = findViewById(paramInt);
      this._$_findViewCache.put(Integer.valueOf(paramInt), localView1);
    }
    return localView1;
  }
  
  public final void clearListener()
  {
    // Dismissing after this still removes the window but reports the result to no one.
    this.listener = ((Listener)null);
  }
  
  public final void dismiss()
  {
    dismissWithResult(StringDecoder.decode(""));
  }
  
  public final void setListener(Listener paramListener)
  {
    Checks.checkParameterIsNotNull(paramListener, StringDecoder.decode(""));
    this.listener = paramListener;
  }
  
  public final void setRewards(List<BoxInfo> paramList)
  {
    Checks.checkParameterIsNotNull(paramList, StringDecoder.decode(""));
    RecyclerView rewardList = (RecyclerView)_$_findCachedViewById(R.id.rv_reward);
    if (rewardList != null)
    {
      ViewGroup.LayoutParams listParams = rewardList.getLayoutParams();
      if (listParams == null) {
        throw new TypeCastException(StringDecoder.decode(""));
      }
      // rv_reward must sit in a ConstraintLayout. Null layout params raise a TypeCastException
      // before the list is updated or shown.
      ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams)listParams;
      // Few rewards wrap their content, more get a fixed height
      constraintParams.height = paramList.size() <= 2 ? -2 : DeviceInfo2.dpToPx(getContext(), 204.0F);
      rewardList.setLayoutParams(constraintParams);
    }
    RecyclerView gridList = (RecyclerView)_$_findCachedViewById(R.id.rv_reward);
    if (gridList != null)
    {
      Context context = getContext();
      // The column count is the reward count clamped to 1..3: 0 rewards give 1 column, 2 give 2,
      // and 5 give 3. Orientation 1 is vertical, so extra rewards wrap into more rows inside the
      // fixed-height list.
      int i = Math.max(Math.min(3, paramList.size()), 1);
      gridList.setLayoutManager(new GridLayoutManager(context, i, 1, false));
    }
    HouseRewardAdapter rewardAdapter = this.adapter;
    if (rewardAdapter != null) {
      // Handing over the list also switches the adapter between big and small rows, using the same
      // two-item threshold as the height above.
      rewardAdapter.setItems(paramList);
    }
    // getWindowVisibility returns GONE (8) while the view is not attached to a window. The first
    // call therefore adds the window, and later calls only update its layout.
    if (getWindowVisibility() != 8) {
      try
      {
        WindowManager manager = this.windowManager;
        if (manager != null) {
          manager.updateViewLayout((View)this, (ViewGroup.LayoutParams)this.layoutParams);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    } else {
      try
      {
        WindowManager manager = this.windowManager;
        if (manager != null) {
          manager.addView((View)this, (ViewGroup.LayoutParams)this.layoutParams);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public static abstract interface Listener
  {
    /**
     * Receives the result string given to dismissWithResult, after removal of the window has been
     * tried.
     */
    public abstract void onDismiss(String paramString);
  }
}
