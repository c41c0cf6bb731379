/*
 * Supplies reward rows to a RecyclerView from a list of BoxInfo that setItems replaces, redrawing
 * every row. The item count, and so the view type, follows the current list size. A size of two or
 * less makes every row use the big layout, and a larger size makes every row use the small one.
 * onCreateViewHolder turns that view type into an inflated row, and onBindViewHolder hands the
 * item at the row's position to the holder.
 */
package feka.game.coins.house.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import feka.game.coins.R;
import feka.game.coins.house.model.bean.BoxInfo;

import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class HouseRewardAdapter
  extends RecyclerView.Adapter<VH>
{
  public static final Companion Companion = new Companion(null);
  private final Context context;
  private List<BoxInfo> items;
  
  public HouseRewardAdapter(Context paramContext)
  {
    Checks.checkParameterIsNotNull(paramContext, StringDecoder.decode(""));
    this.context = paramContext;
  }
  
  @Override
  public VH onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    Checks.checkParameterIsNotNull(paramViewGroup, StringDecoder.decode(""));
    // Any type other than 1 gets the small layout; getItemViewType returns a different type once
    // the list holds three or more items.
    if (paramInt != 1)
    {
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_house_reward_small, paramViewGroup, false);
      Checks.checkExpressionValueIsNotNull(view, StringDecoder.decode(""));
      return new VH(view);
    }
    View view = LayoutInflater.from(this.context).inflate(R.layout.item_house_reward_big, paramViewGroup, false);
    Checks.checkExpressionValueIsNotNull(view, StringDecoder.decode(""));
    return new VH(view);
  }
  
  @Override
  public int getItemCount()
  {
    List<BoxInfo> localList = this.items;
    // A list that was never set counts as empty, so no rows are created or bound.
    if (localList != null) {
      return localList.size();
    }
    return 0;
  }
  
  // Up to two rewards use the big item layout, more use the small one.
  @Override
  public int getItemViewType(int paramInt)
  {
    if (getItemCount() <= 2) {
      return 1;
    }
    return 2;
  }
  
  @Override
  public void onBindViewHolder(VH paramVH, int paramInt)
  {
    Checks.checkParameterIsNotNull(paramVH, StringDecoder.decode(""));
    List<BoxInfo> localList = this.items;
    paramVH.bind(localList != null ? localList.get(paramInt) : null);
  }
  
  public final void setItems(List<BoxInfo> paramList)
  {
    this.items = paramList;
    notifyDataSetChanged();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(ConstructorMarker marker)
    {
      this();
    }
  }
}
