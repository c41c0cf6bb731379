/*
 * Holds a round number and an optional list of ChessItem entries, filled by Gson through the
 * serialized names and passed as a Parcelable. writeToParcel and ChessDatasCreator must keep the
 * same order: the round, a flag for whether the list exists, then its size and each item in turn.
 */
package feka.game.coins.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import to.jp.df.download.ConstructorMarker;

public final class ChessDatas
  implements Parcelable
{
  @SerializedName("round")
  private int roundNum;
  @SerializedName("chess_item_datas")
  private ArrayList<ChessItem> chessItemDatas;
  public static final Parcelable.Creator CREATOR = new ChessDatasCreator();
  
  public ChessDatas()
  {
    // Mask 3 defaults both arguments, giving round 0 and a null list.
    this(0, null, 3, null);
  }
  
  public ChessDatas(int roundNum, ArrayList<ChessItem> chessItemDatas)
  {
    this.roundNum = roundNum;
    this.chessItemDatas = chessItemDatas;
  }
  
  // Replaces the arguments flagged in defaultsMask by their default values
  public ChessDatas(int roundNum, ArrayList<ChessItem> chessItemDatas, int defaultsMask, ConstructorMarker marker)
  {
    // Bit 1 replaces roundNum with 0 and bit 2 replaces the list with null.
    this((defaultsMask & 1) != 0 ? 0 : roundNum, (defaultsMask & 2) != 0 ? null : chessItemDatas);
  }
  
  public final int getRoundNum()
  {
    return this.roundNum;
  }
  
  public final ArrayList<ChessItem> getChessItemDatas()
  {
    return this.chessItemDatas;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.roundNum);
    ArrayList<ChessItem> items = this.chessItemDatas;
    if (items != null)
    {
      // The flag lets the reader tell a null list apart from an empty one. Two items give the ints
      // roundNum, 1, 2 followed by two item records, while a null list writes only roundNum and 0.
      parcel.writeInt(1);
      parcel.writeInt(items.size());
      for (ChessItem item : items) {
        item.writeToParcel(parcel, 0);
      }
    }
    else
    {
      parcel.writeInt(0);
    }
  }
  
  public static final class ChessDatasCreator
    implements Parcelable.Creator<ChessDatas>
  {
    @Override
    public ChessDatas createFromParcel(Parcel parcel)
    {
      int roundNum = parcel.readInt();
      ArrayList<ChessItem> items;
      if (parcel.readInt() != 0)
      {
        int count = parcel.readInt();
        items = new ArrayList<>(count);
        // Reads exactly count items by counting down; a count of 0 yields an empty list, not null.
        for (; count != 0; count--)
        {
          items.add((ChessItem)ChessItem.CREATOR.createFromParcel(parcel));
        }
      }
      else
      {
        items = null;
      }
      return new ChessDatas(roundNum, items);
    }
    
    @Override
    public ChessDatas[] newArray(int size)
    {
      return new ChessDatas[size];
    }
  }
}
