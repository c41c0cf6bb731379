package to.jp.df.download;

import java.util.HashMap;

public class ViewInfo {
  public String viewName; //视图名称 (View name)
  public String parentName; //父视图名称 (Parent view name)
  public long startTime; //开始时间 (Start time)
  public long endTime; //结束时间 (End time)
  public String tag; //标签 (Tag)
  public String className; //类名 (Class name)
  public long duration; //持续时间 (Duration)
  public long createdAt; //创建时间 (Created at)
  public int height; //高度 (Height)
  public int width; //宽度 (Width)
  public int viewCount; //视图计数 (View count)
  public int depth; //深度 (Depth)
  public String text; //文本内容 (Text content)
  public String title; //标题 (Title)
  public int childCount; //子视图计数 (Child view count)
  public HashMap<Integer, Object> extras = new HashMap<>(); //额外数据的键值对 (Key-value pairs for extra data)

  /**
   * 返回视图信息的字符串表示
   * (Returns string representation of view information)
   *
   * @return 包含所有视图信息的字符串 (String containing all view information)
   */
  @Override
  public String toString() {
    return StringDecoder.decode("") + viewName + "'" + StringDecoder.decode("")
        + className + "'" + StringDecoder.decode("") + width + StringDecoder.decode("")
        + viewCount + StringDecoder.decode("") + parentName + "'" + StringDecoder.decode("") 
        + startTime + StringDecoder.decode("") + createdAt + StringDecoder.decode("") 
        + endTime + StringDecoder.decode("") + tag + "'" + StringDecoder.decode("") 
        + childCount + StringDecoder.decode("") + duration + StringDecoder.decode("") + height 
        + StringDecoder.decode("") + depth + StringDecoder.decode("") + text + "'" 
        + StringDecoder.decode("") + title + "'" + StringDecoder.decode("") + extras + "}";
  }

}
