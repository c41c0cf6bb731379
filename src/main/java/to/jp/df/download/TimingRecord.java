package to.jp.df.download;

import java.util.ArrayList;

public class TimingRecord {
  public String viewName; //视图名称 (View name)
  public int depth; //深度 (Depth)
  public int width; //宽度 (Width)
  public int viewCount; //视图计数 (View count)
  public String tag; //标签 (Tag)
  public String parentName; //父视图名称 (Parent view name)
  public long duration; //持续时间 (Duration)
  public long startTime; //开始时间 (Start time)
  public long endTime; //结束时间 (End time)
  public long elapsed; //已用时间 (Elapsed time)
  public String activityName; //活动名称 (Activity name)
  public ArrayList<Long> visibleTimes = new ArrayList<>();  //可见时间列表 (Visible times list)
  public ArrayList<Long> drawTimes = new ArrayList<>();  //绘制时间列表 (Draw times list)
  public int maxChildren; //最大子视图数 (Max children)
  public int childTotal; //子视图总数 (Total children)
  public int childCount; //子视图计数 (Child count)
  public long maxGap; //最大间隔 (Max gap)
  public int screenIndex; //屏幕索引 (Screen index)
  public long busyTime; //忙碌时间 (Busy time)
  public long cpuTime; //CPU时间 (CPU time)
  public long idleTime; //空闲时间 (Idle time)
  public long lastEventTime; //最后事件时间 (Last event time)
  public long totalTime; //总时间 (Total time)
  public boolean wasCached; //是否被缓存 (Whether it was cached)
  public long loadEndTime; //加载结束时间 (Load end time)
  public ArrayList<Long> frameTimes = new ArrayList<>(); //帧时间列表 (Frame times list)
  public long firstFrameTime; //第一帧时间 (First frame time)
  public long lastFrameTime; //最后一帧时间 (Last frame time)
  public int eventCount; //事件计数 (Event count)
  public int minDepth; //最小深度 (Min depth)
  public int maxDepth; //最大深度 (Max depth)
  public boolean isForeground; //是否在前台 (Whether it is in foreground)
  public boolean networkAvailable; //网络是否可用 (Whether network is available)
  public boolean visibleAtStart; //开始时是否可见 (Whether visible at start)
  public boolean hasOverlay; //是否有覆盖 (Whether has overlay)
  public boolean hasParent; //是否有父布局 (Whether has parent)
  public String status; //状态 (Status)

  /**
   * 返回计时记录的字符串表示
   * (Returns string representation of timing record)
   *
   * @return 包含所有计时记录的字符串 (String containing all timing records)
   */
  @Override
  public String toString() {
    return StringDecoder.decode("") + width + StringDecoder.decode("") + viewCount + StringDecoder.decode("") + parentName + "'" + StringDecoder.decode("") + activityName + "'" + StringDecoder.decode("") + depth + StringDecoder.decode("") + startTime +
        StringDecoder.decode("") + endTime + StringDecoder.decode("") + tag + "'" + StringDecoder.decode("") + duration + StringDecoder.decode("") + visibleTimes + StringDecoder.decode("") + drawTimes + StringDecoder.decode("") + maxGap + StringDecoder.decode("") + busyTime + StringDecoder.decode("") + elapsed + StringDecoder.decode("") + lastEventTime + 
        StringDecoder.decode("") + totalTime + StringDecoder.decode("") + maxChildren + StringDecoder.decode("") + childTotal + StringDecoder.decode("") + childCount + StringDecoder.decode("") + screenIndex + StringDecoder.decode("") + minDepth + StringDecoder.decode("") + 
        maxDepth + StringDecoder.decode("") + wasCached + StringDecoder.decode("") + lastFrameTime + StringDecoder.decode("") + firstFrameTime + StringDecoder.decode("") + idleTime + StringDecoder.decode("") + loadEndTime + StringDecoder.decode("") + cpuTime + StringDecoder.decode("") + frameTimes + StringDecoder.decode("") + eventCount + StringDecoder.decode("") + isForeground + StringDecoder.decode("") + networkAvailable + StringDecoder.decode("") + visibleAtStart + StringDecoder.decode("") + hasParent + StringDecoder.decode("") + hasOverlay + StringDecoder.decode("") + status + "'}";
  }

  /**
   * 从ViewInfo创建TimingRecord
   * (Creates TimingRecord from ViewInfo)
   *
   * @param info 视图信息 (View information)
   * @return 新创建的计时记录 (Newly created timing record)
   */
  public static TimingRecord fromInfo(ViewInfo info) {
    if (info == null) {
      return new TimingRecord();
    }
    TimingRecord record = new TimingRecord();
    record.viewCount = info.viewCount;
    record.parentName = info.parentName;
    record.activityName = info.viewName;
    record.startTime = info.startTime;
    record.endTime = info.endTime;
    record.tag = info.tag;
    record.duration = info.duration;
    return record;
  }
}
