/*
 * Shows one chip row: an image picked by chip type, the chip name, a formatted balance/total text
 * and a rounded fill bar drawn by RoundClipIV. The three-argument constructor inflates the layout
 * and sets the bar's corner radius to 5 dp. setChipInfo stores the model and, when it is non-null,
 * pushes it into the child views through updateView. Child views are reached through a lazily
 * built id-to-view cache.
 */
package feka.game.coins.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;
import feka.game.coins.game.model.ChipInfo;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.ScreenUtils;
import to.jp.df.download.StringDecoder;

public final class ChipListItemView
  extends ConstraintLayout
{
  /**
   * Maps view ids to child views; it stays null until the first lookup.
   */
  private HashMap _$_findViewCache;
  private ChipInfo chipInfo;
  
  public ChipListItemView(Context context)
  {
    this(context, null, 0, 6, null);
  }
  
  public ChipListItemView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0, 4, null);
  }
  
  // Replaces the arguments flagged in defaultsMask by their default values
  public ChipListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, ConstructorMarker marker)
  {
    // Bit 2 selects a null attrs and bit 4 a zero defStyleAttr. The one-argument constructor
    // passes 6, defaulting both, and the two-argument one passes 4, keeping attrs.
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public ChipListItemView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // The layout is attached to this view before the progress bar lookup on the next line, because
    // that lookup searches this view's children.
    LayoutInflater.from(context).inflate(R.layout.chip_list_item_view, (ViewGroup)this, true);
    ((RoundClipIV)_$_findCachedViewById(R.id.iv_progress)).setRound(ScreenUtils.INSTANCE.dpToPixels(context, 5.0F));
  }
  
  public final ChipInfo getChipInfo()
  {
    return this.chipInfo;
  }
  
  public final void setChipInfo(ChipInfo chipInfo)
  {
    this.chipInfo = chipInfo;
    // A null chip is stored but leaves the child views showing whatever they showed before.
    if (chipInfo != null) {
      updateView(chipInfo);
    }
  }
  
  private final void updateView(ChipInfo info)
  {
    Object view = (ImageView)_$_findCachedViewById(R.id.iv_goods);
    if (view != null)
    {
      int imageRes = 0;
      // Type 1 picks the iphone image and type 2 the airpod image; any other type passes resource
      // id 0.
      switch (info.getType())
      {
      default: 
        break;
      case 2: 
        imageRes = R.drawable.img_chip_airpod;
        break;
      case 1: 
        imageRes = R.drawable.img_chip_iphone;
      }
      ((ImageView)view).setImageResource(imageRes);
    }
    view = (TextView)_$_findCachedViewById(R.id.tv_name);
    if (view != null) {
      ((TextView)view).setText((CharSequence)info.getName());
    }
    view = (TextView)_$_findCachedViewById(R.id.tv_progress);
    if (view != null)
    {
      // The decoded format string takes two arguments, the balance and the total, each first
      // turned into text by its own DecimalFormat.
      String format = StringDecoder.decode("");
      Object[] values = new Object[2];
      values[0] = new DecimalFormat(StringDecoder.decode("")).format(Float.valueOf(info.getBalance()));
      values[1] = new DecimalFormat(StringDecoder.decode("")).format(Float.valueOf(info.getTotal()));
      Object[] formatArgs = Arrays.copyOf(values, values.length);
      String text = String.format(format, formatArgs);
      ((TextView)view).setText((CharSequence)text);
    }
    int hasTotal;
    // A zero total gives progress 0 instead of dividing by zero. For example, balance 3 and total
    // 10 give 0.3, and balance 12 and total 10 give 1.2, which RoundClipIV caps at 1.
    if (info.getTotal() != 0.0F) {
      hasTotal = 1;
    } else {
      hasTotal = 0;
    }
    float progress;
    if (hasTotal != 0) {
      progress = info.getBalance() / info.getTotal();
    } else {
      progress = 0.0F;
    }
    ((RoundClipIV)_$_findCachedViewById(R.id.iv_progress)).setProgress(progress);
  }
  
  // Looks up a child view once and keeps it for later calls
  public View _$_findCachedViewById(int id)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(id);
    if (view == null)
    {
      // A miss calls findViewById and stores the result even when it is null; a stored null reads
      // back as a miss, so that id is searched again on the next call.
      view = findViewById(id);
      this._$_findViewCache.put(id, view);
    }
    return view;
  }
}
