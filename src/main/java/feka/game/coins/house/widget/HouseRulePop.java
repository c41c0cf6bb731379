/*
 * Shows a rules panel as a full-screen overlay added straight to the WindowManager. The
 * constructor inflates the layout, reads the screen size, prepares the window parameters and wires
 * the close and OK buttons. showRule stores the rule text and adds or updates the window.
 * dismissWithResult removes the window and hands a result string to the single Listener; the OK
 * button reports the stored text as that result.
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

import feka.game.coins.R;

import java.util.HashMap;

import kotlin.TypeCastException;

import to.jp.df.download.AppLogger;
import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public final class HouseRulePop
  extends LinearLayout
{
  private HashMap _$_findViewCache;
  private WindowManager.LayoutParams layoutParams;
  private Listener listener;
  private int screenHeight;
  private int screenWidth;
  /**
   * Set only by showRule and read by the OK button through access$getRuleText$p; null before the
   * first showRule.
   */
  private String ruleText;
  private WindowManager windowManager;
  
  public static final String access$getRuleText$p(HouseRulePop paramHouseRulePop)
  {
    return paramHouseRulePop.ruleText;
  }
  
  public HouseRulePop(Context paramContext, AttributeSet paramAttributeSet, int paramInt, int paramMask, ConstructorMarker paramMarker)
  {
    // A set 4 bit in the mask replaces the style attribute with 0, which is what the two-argument
    // constructor asks for.
    this(paramContext, paramAttributeSet, (paramMask & 4) != 0 ? 0 : paramInt);
  }
  
  public HouseRulePop(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0, 4, null);
  }
  
  public HouseRulePop(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    Checks.checkParameterIsNotNull(paramContext, StringDecoder.decode(""));
    // Inflation must come before initListeners, which looks up the two buttons in this layout.
    LayoutInflater.from(paramContext).inflate(R.layout.layout_house_rule_pop, (ViewGroup)this);
    setupWindow();
    initListeners();
  }
  
  /**
   * Both views must exist in the inflated layout, because the looked-up views are cast and used
   * directly.
   */
  private final void initListeners()
  {
    ((ImageView)_$_findCachedViewById(R.id.imgv_house_rule_close)).setOnClickListener(new HouseRulePop$CloseClickListener(this));
    ((TextView)_$_findCachedViewById(R.id.tv_house_rule__ok)).setOnClickListener(new HouseRulePop$OkClickListener(this));
  }
  
  private final void setupWindow()
  {
    // Without a context the window manager and parameters stay null. showRule then adds nothing,
    // and dismissing only notifies the listener.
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
    // Not focusable sub-window that covers the whole screen, anchored top-start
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
      params.gravity = 8388659;
    }
    params = this.layoutParams;
    if (params != null) {
      // -2 is the translucent pixel format, so transparent parts of the panel show what lies
      // beneath.
      params.format = -2;
    }
  }
  
  public View _$_findCachedViewById(int paramInt)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    // Each id is looked up once and cached. A null result is stored too, but get then returns
    // null, so that lookup repeats next time.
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
    // Dismissing after this still removes the window but reports no result.
    this.listener = ((Listener)null);
  }
  
  public final void dismiss()
  {
    dismissWithResult(StringDecoder.decode(""));
  }
  
  public final void dismissWithResult(String paramString)
  {
    Checks.checkParameterIsNotNull(paramString, StringDecoder.decode(""));
    try
    {
      WindowManager manager = this.windowManager;
      if (manager != null) {
        // Removing a view that is not attached throws. The exception is printed and swallowed, so
        // dismissing twice, or before showRule, still reaches the listener.
        manager.removeViewImmediate((View)this);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Offsets go back to 0, since x is copied from the zeroed y, so the next showRule places the
    // window at the origin.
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
      currentListener.onDismiss(paramString);
    }
  }
  
  public final void setListener(Listener paramListener)
  {
    Checks.checkParameterIsNotNull(paramListener, StringDecoder.decode(""));
    this.listener = paramListener;
  }
  
  public final void showRule(String paramString)
  {
    Checks.checkParameterIsNotNull(paramString, StringDecoder.decode(""));
    // The text is stored before the window is shown, so a later OK tap reports the latest value
    // even if the window was already up.
    this.ruleText = paramString;
    AppLogger.instance.log(StringDecoder.decode(""));
    // getWindowVisibility reports GONE (8) while the view is detached. The first call therefore
    // adds the window, and later calls update it in place.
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
     * Receives the dismiss result after removal of the window has been tried; for the OK button
     * this is the rule text.
     */
    public abstract void onDismiss(String paramString);
  }
}
