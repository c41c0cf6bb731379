/*
 * Shows up to two chips in the chip_list_view layout, feeding the first list entry to child item_1
 * and the second to item_2. The constructor seeds the list with two placeholder chips of types 1
 * and 2 with zero amounts, so both rows render before real data arrives. setChipList replaces the
 * list. updateChip edits the balance and total of entries whose type matches, changing them in
 * place. Both end in refreshItems, which pushes the entries back into the item views.
 */
package feka.game.coins.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import feka.game.coins.R;
import feka.game.coins.game.model.ChipInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class ChipListView
  extends FrameLayout
{
  private HashMap _$_findViewCache;
  /**
   * May be null; entries after the second are kept but never shown.
   */
  private List<ChipInfo> chipList;
  
  public ChipListView(Context context)
  {
    this(context, null, 0, 6, null);
  }
  
  public ChipListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0, 4, null);
  }
  
  // Replaces the arguments flagged in defaultsMask by their default values
  public ChipListView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, ConstructorMarker marker)
  {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public ChipListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.chip_list_view, (ViewGroup)this, true);
    // The placeholders are added only after the layout is inflated, so refreshItems can find
    // item_1 and item_2.
    ArrayList<ChipInfo> defaultChips = new ArrayList<>();
    defaultChips.add(new ChipInfo(0.0F, 0.0F, StringDecoder.decode(""), 0.0F, 1, 0.0F));
    defaultChips.add(new ChipInfo(0.0F, 0.0F, StringDecoder.decode(""), 0.0F, 2, 0.0F));
    setChipList((List)defaultChips);
  }
  
  public final List<ChipInfo> getChipList()
  {
    return this.chipList;
  }
  
  /**
   * Returns the balance of the first entry with the given type, or 0 when the list is null or has
   * no such entry.
   */
  public final float getBalanceByType(int type)
  {
    List<ChipInfo> chips = this.chipList;
    if (chips != null)
    {
      for (ChipInfo chip : chips) {
        if (chip.getType() == type) {
          return chip.getBalance();
        }
      }
      return 0.0F;
    }
    return 0.0F;
  }
  
  public final void setChipList(List<ChipInfo> chipList)
  {
    this.chipList = chipList;
    refreshItems();
  }
  
  public final void updateChip(ChipInfo info)
  {
    List<ChipInfo> chips = this.chipList;
    if (chips != null)
    {
      // Every entry with a matching type is changed, not only the first. Only balance and total
      // are copied; the list's own objects are changed, so anyone holding the same list sees the
      // new values.
      for (ChipInfo chip : chips)
      {
        if (info.getType() == chip.getType())
        {
          chip.setBalance(info.getBalance());
          chip.setTotal(info.getTotal());
        }
      }
    }
    // Runs even when no entry matched or the list is null; in the null case it does nothing.
    refreshItems();
  }
  
  private final void refreshItems()
  {
    List chips = this.chipList;
    if (chips != null)
    {
      // An empty list leaves both rows as they were; a one-entry list updates item_1 only.
      if (!chips.isEmpty()) {
        ((ChipListItemView)_$_findCachedViewById(R.id.item_1)).setChipInfo((ChipInfo)chips.get(0));
      }
      if (chips.size() > 1) {
        ((ChipListItemView)_$_findCachedViewById(R.id.item_2)).setChipInfo((ChipInfo)chips.get(1));
      }
    }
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
      view = findViewById(id);
      this._$_findViewCache.put(id, view);
    }
    return view;
  }
}
