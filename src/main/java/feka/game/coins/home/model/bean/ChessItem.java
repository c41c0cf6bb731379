/*
 * Describes one board cell: an id, a selection flag, an event type string, start and end flags, a
 * destination Rect and an int next_item value. Gson fills the fields by their serialized names,
 * and the class travels between components as a Parcelable. equals and hashCode cover all seven
 * fields. writeToParcel and ChessItemCreator must use the same field order.
 */
package feka.game.coins.home.model.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class ChessItem
  implements Parcelable
{
  @SerializedName("id")
  private int id;
  @SerializedName("is_current_select")
  private boolean isCurrentSelect;
  @SerializedName("event_type")
  private String eventType;
  @SerializedName("start")
  private boolean isStart;
  @SerializedName("end")
  private boolean isEnd;
  /**
   * The JSON key drst fills dest; Gson builds the Rect from the object's fields by their names.
   */
  @SerializedName("drst")
  private Rect dest;
  @SerializedName("next_item")
  private int nextItem;
  /**
   * Raw Creator type, so callers such as ChessDatas cast what it returns.
   */
  public static final Parcelable.Creator CREATOR = new ChessItemCreator();
  
  public ChessItem(int id, boolean isCurrentSelect, String eventType, boolean isStart, boolean isEnd, Rect dest, int nextItem)
  {
    this.id = id;
    this.isCurrentSelect = isCurrentSelect;
    this.eventType = eventType;
    this.isStart = isStart;
    this.isEnd = isEnd;
    this.dest = dest;
    this.nextItem = nextItem;
  }

  public final int getId() { return this.id; }

  public final boolean isCurrentSelect() { return this.isCurrentSelect; }

  public final void setCurrentSelect(boolean isCurrentSelect) { this.isCurrentSelect = isCurrentSelect; }

  public final void setEventType(String eventType)
  {
    this.eventType = eventType;
  }

  public final String getEventType() { return this.eventType; }

  public final boolean isStart() { return this.isStart; }

  public final void setStart(boolean isStart) { this.isStart = isStart; }

  public final boolean isEnd() { return this.isEnd; }

  public final void setEnd(boolean isEnd) { this.isEnd = isEnd; }

  public final Rect getDest() { return this.dest; }

  public final int getNextItem() { return this.nextItem; }

  public final void setNextItem(int nextItem) { this.nextItem = nextItem; }

  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public boolean equals(Object object)
  {
    boolean result = true;
    // The same instance is equal at once; anything that is not a ChessItem is unequal.
    if (this != object)
    {
      if ((object instanceof ChessItem))
      {
        ChessItem other = (ChessItem)object;
        // The fields that may be null go through Checks.areEqual. Because the setters change
        // fields this reads, an item's equality and hash change after calls such as
        // setCurrentSelect.
        if ((this.id != other.id) || (this.isCurrentSelect != other.isCurrentSelect) || (!Checks.areEqual(this.eventType, other.eventType)) || (this.isStart != other.isStart) || (this.isEnd != other.isEnd) || (!Checks.areEqual(this.dest, other.dest)) || (this.nextItem != other.nextItem)) {
          result = false;
        }
      }
      else
      {
        result = false;
      }
      return result;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // Uses a multiply-by-31 chain in field order, counting booleans as 1 or 0 and null references
    // as 0. An item with all fields zero, false or null and nextItem 2 hashes to 2.
    int hash = Integer.hashCode(this.id) * 31;
    hash = (hash + (this.isCurrentSelect ? 1 : 0)) * 31;
    String eventType = this.eventType;
    hash = (hash + (eventType != null ? eventType.hashCode() : 0)) * 31;
    hash = (hash + (this.isStart ? 1 : 0)) * 31;
    hash = (hash + (this.isEnd ? 1 : 0)) * 31;
    Rect dest = this.dest;
    return (hash + (dest != null ? dest.hashCode() : 0)) * 31 + Integer.hashCode(this.nextItem);
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // Interleaves decoded label strings with the seven field values in declaration order.
    builder.append(StringDecoder.decode(""));
    builder.append(this.id);
    builder.append(StringDecoder.decode(""));
    builder.append(this.isCurrentSelect);
    builder.append(StringDecoder.decode(""));
    builder.append(this.eventType);
    builder.append(StringDecoder.decode(""));
    builder.append(this.isStart);
    builder.append(StringDecoder.decode(""));
    builder.append(this.isEnd);
    builder.append(StringDecoder.decode(""));
    builder.append(this.dest);
    builder.append(StringDecoder.decode(""));
    builder.append(this.nextItem);
    builder.append(StringDecoder.decode(""));
    return builder.toString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.id);
    // Booleans are written as 1 or 0; the creator reads any non-zero int back as true.
    parcel.writeInt(this.isCurrentSelect ? 1 : 0);
    parcel.writeString(this.eventType);
    parcel.writeInt(this.isStart ? 1 : 0);
    parcel.writeInt(this.isEnd ? 1 : 0);
    // The creator reads dest with Rect.CREATOR at this same position, so this write must stay
    // between isEnd and nextItem.
    this.dest.writeToParcel(parcel, 0);
    parcel.writeInt(this.nextItem);
  }
  
  public static final class ChessItemCreator
    implements Parcelable.Creator<ChessItem>
  {
    @Override
    public ChessItem createFromParcel(Parcel parcel)
    {
      int id = parcel.readInt();
      boolean isCurrentSelect = parcel.readInt() != 0;
      String eventType = parcel.readString();
      boolean isStart = parcel.readInt() != 0;
      boolean isEnd = parcel.readInt() != 0;
      // Java evaluates arguments left to right, so the Rect is read before the last readInt, which
      // matches the write order.
      return new ChessItem(id, isCurrentSelect, eventType, isStart, isEnd, Rect.CREATOR.createFromParcel(parcel), parcel.readInt());
    }
    
    @Override
    public ChessItem[] newArray(int size)
    {
      return new ChessItem[size];
    }
  }
}
