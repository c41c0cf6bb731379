package to.jp.df.download;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视图加载计时器，记录页面加载各阶段耗时并上报统计
 * (Timer that records the stages of a page load and reports them as a statistic)
 */
public class ViewLoadTimer {

    public static final String TAG = StringDecoder.decode("");
    private WeakReference<View> viewRef; //目标视图弱引用 (Target view weak reference)
    private int position; //页面位置 (Page position)
    private ViewInfo viewInfo; //视图元数据信息 (View metadata information)
    private TimingRecord record; //计时记录数据 (Timing record data)
    private Handler handler; //用于定时任务的处理器 (Handler for timed tasks)
    private static ConcurrentHashMap<String, TimeBreakdown> sessions; //按父名称缓存的时间分解 (Time breakdowns cached by parent name)
    private boolean started = false; //是否已开始计时 (Whether timing has started)
    private boolean finished = false; //是否已完成计时 (Whether timing has finished)
    private boolean latencyRecorded = false; //是否已记录延迟 (Whether latency has been recorded)
    private ViewExposureTimer monitor; //可见性监控定时器 (Visibility monitor timer)
    private int retryCount = 0; //重试次数计数器 (Retry count counter)
    private String progressLog = ""; //过程日志 (Process log)
    private long prevStart = 0; //前一次开始时间 (Previous start time)
    private long prevEnd = 0; //前一次已过时间 (Previous elapsed time)
    private long prevLatency = 0; //前一次延迟 (Previous latency)

    public ViewLoadTimer(int position, ViewInfo info) {
        this.position = position; //设置页面位置 (Set page position)
        this.viewInfo = info; //设置视图信息 (Set view information)
        this.record = createRecord(viewInfo); //创建计时记录 (Create timing record)
        DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + describe()); //记录调试日志 (Log debug message)

        this.handler = new Handler() { //初始化消息处理器 (Initialize message handler)
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1001) { //处理启动超时消息 (Handle start timeout message)
                    DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + finished); //记录超时日志 (Log timeout message)
                    if (finished) {
                        return; //如果已完成则返回 (Return if already finished)
                    }
                    finished = true; //标记为已完成 (Mark as finished)
                    report(true); //启动超时提交 (Launch timeout submission)
                } else if (msg.what == 1002) { //处理加载检查消息 (Handle loading check message)
                    if (retryCount > 10 || finished) {
                        handler.removeMessages(1002); //移除所有检查消息 (Remove all check messages)
                        return; //如果重试次数超过10次或已完成则返回 (Return if retry count > 10 or already finished)
                    }
                    if (viewRef != null) { //如果视图引用存在 (If view reference exists)
                        View display = viewRef.get(); //获取目标视图 (Get target view)
                        if (display == null) {
                            return; //如果视图为空则返回 (Return if view is null)
                        }
                        ViewGroup group = (display instanceof ViewGroup) ? (ViewGroup) display : ((ViewGroup) display.getParent()); //获取视图组 (Get view group)
                        if (group == null) {
                            return; //如果视图组为空则返回 (Return if view group is null)
                        }
                        int or = ViewVisibilityChecker.checkVisibility(group, 1); //检查可见性 (Check visibility)
                        String old = progressLog; //保存旧的日志 (Save old log)
                        if (or != 0) { //结果非零时继续检查 (Keep checking while the result is non-zero)
                            handler.sendEmptyMessageDelayed(1002, 500); //延迟发送检查消息 (Delay send check message)
                            progressLog = old + or + StringDecoder.decode(""); //更新过程日志 (Update process log)
                            retryCount++; //增加重试次数 (Increment retry count)
                        }
                        DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + describe() + StringDecoder.decode("") + or + StringDecoder.decode("") + progressLog); //记录检查日志 (Log check message)
                    }
                }
            }
        };

        if (sessions == null) {
            sessions = new ConcurrentHashMap<>(); //初始化会话缓存 (Initialize session cache)
        }
    }

    /**
     * 附加视图到计时器，便于后续分析
     * (Attach view to timer for subsequent analysis)
     *
     * @param view 目标视图 (Target view)
     */
    public void attachView(View view) {
        DebugLog2.log(TAG, StringDecoder.decode("") + describe()); //记录调试日志 (Log debug message)

        this.viewRef = new WeakReference<View>(view); //设置视图弱引用 (Set view weak reference)
    }


    /**
     * 以当前时刻记录一个可见时间点
     * (Record a visible time point at the current moment)
     */
    public void pause() {
        if (record == null) {
            return; //如果记录为空则返回 (Return if record is null)
        }
        record.visibleTimes.add(SystemClock.elapsedRealtime() - record.endTime + record.startTime); //添加可见时间 (Add visible time)
        DebugLog2.log(TAG, StringDecoder.decode("") + describe()); //记录调试日志 (Log debug message)
    }

    /**
     * 开始计时，设置视图和屏幕属性
     * (Start timing, set view and screen properties)
     */
    public void start() {
        if (started || record == null) {
            return; //如果已开始或记录为空则返回 (Return if already started or record is null)
        }
        started = true; //标记为已开始 (Mark as started)
        handler.removeCallbacksAndMessages(null); // 清除未处理回调 (Clear pending callbacks)
        handler.sendEmptyMessageDelayed(1001, 300000); // 超时5分钟 (Timeout after 5 minutes)
        record.width = position; //设置宽度为位置 (Set width to position)
        record.depth = record.hashCode(); //设置深度为哈希码 (Set depth to hash code)
        record.elapsed = SystemClock.elapsedRealtime() - record.endTime + record.startTime; //计算已过时间 (Calculate elapsed time)

        if (viewRef != null) { //如果视图引用存在 (If view reference exists)
            View view = viewRef.get(); //获取视图 (Get view)
            if (view != null) { //如果视图不为空 (If view is not null)
                handler.sendEmptyMessage(1002); //发送检查消息 (Send check message)
                record.isForeground = DeviceStateUtils.isViewShown(view); //检查视图是否显示 (Check if view is shown)
                monitor = ViewExposureTimer.create(position, record.tag, record.parentName); //创建可见性监控器 (Create visibility monitor)
                monitor.startTiming(view); //开始可见性计时 (Start visibility timing)

                ViewBounds bounds = ViewBounds.getBounds(view); //获取视图边界 (Get view bounds)
                if (bounds.width == 0 && bounds.height == 0) {
                    view.postDelayed(new Runnable(){ //延迟获取边界 (Delay get bounds)
                        @Override
                        public void run() {
                            ViewBounds bounds = ViewBounds.getBounds(view); //重新获取边界 (Re-get bounds)
                            if (record != null) {
                                record.maxChildren = bounds.width; //设置最大子项 (Set max children)
                                record.childTotal = bounds.height; //设置子项总数 (Set total children)
                                record.childCount = bounds.x; //设置子项计数 (Set child count)
                                record.screenIndex = bounds.y; //设置屏幕索引 (Set screen index)
                                record.minDepth = ViewBounds.getScreenPercent(view); //设置最小深度 (Set min depth)
                            }
                        }
                    }, 300);
                } else {
                    record.maxChildren = bounds.width; //设置最大子项 (Set max children)
                    record.childTotal = bounds.height; //设置子项总数 (Set total children)
                    record.childCount = bounds.x; //设置子项计数 (Set child count)
                    record.screenIndex = bounds.y; //设置屏幕索引 (Set screen index)
                    record.minDepth = ViewBounds.getScreenPercent(view); //设置最小深度 (Set min depth)
                }
            }
        }
        record.networkAvailable = !AppLifecycleTracker.getInstance().isForeground(); //记录应用是否不在前台 (Record whether the app is not in foreground)
        if (AppLifecycleTracker.application != null) { //如果应用程序不为空 (If application is not null)
            record.visibleAtStart = DeviceStateUtils.isKeyguardLocked(AppLifecycleTracker.application); //检查键盘锁定 (Check keyguard locked)
            record.hasOverlay = DeviceStateUtils.isInteractive(AppLifecycleTracker.application); //检查交互性 (Check interactive)
            record.hasParent = DeviceStateUtils.isCharging(AppLifecycleTracker.application); //检查充电状态 (Check charging state)
        }
        if (record.parentName != null) { //如果父名称不为空 (If parent name is not null)
            TimeBreakdown breakdown = null; //声明分解对象 (Declare breakdown object)
            if (sessions.containsKey(record.parentName)) {
                breakdown = sessions.get(record.parentName); //获取已存在的分解 (Get existing breakdown)
                prevStart = breakdown.total; //设置前一次开始时间 (Set previous start time)
                prevEnd = breakdown.foreground; //设置前一次已过时间 (Set previous elapsed time)
                prevLatency = breakdown.background; //设置前一次延迟 (Set previous latency)
            } else {
                breakdown = new TimeBreakdown(); //创建新的分解 (Create new breakdown)
            }
            breakdown.total = record.startTime; //设置总开始时间 (Set total start time)
            breakdown.foreground = record.elapsed; //设置前台时间 (Set foreground time)
            sessions.put(record.parentName, breakdown); //添加到会话缓存 (Add to session cache)
            DebugLog2.log(TAG, StringDecoder.decode("") + (record.startTime - prevStart)); //记录差异日志 (Log difference log)
            DebugLog2.log(TAG, StringDecoder.decode("") + (record.elapsed - prevEnd)); //记录差异日志 (Log difference log)
        }
        DebugLog2.log(TAG, StringDecoder.decode("") + describe()); //记录调试日志 (Log debug message)
        DebugLog2.log(TAG, StringDecoder.decode("") + record.toString()); //记录记录日志 (Log record message)
    }

    /**
     * 记录帧计数，添加帧时间到记录并更新事件计数
     * (Record frame count, add frame time to record and update event count)
     */
    public void recordFrame() {
        if (record == null) {
            return; //如果记录为空则返回 (If record is null, return)
        }
        record.eventCount++; //增加事件计数 (Increment event count)
        record.frameTimes.add(SystemClock.elapsedRealtime() - record.endTime + record.startTime); //添加帧时间 (Add frame time)
        record.drawTimes.add(SystemClock.elapsedRealtime() - record.endTime + record.startTime); //添加绘制时间 (Add draw time)
        long longDraw = firstOrZero(record.frameTimes); //获取第一个帧时间或零 (Get first frame time or zero)
        if (!this.latencyRecorded) { //如果延迟未记录 (If latency not recorded)
            if (record.parentName != null && sessions.containsKey(record.parentName)) { //如果父名称不为空且存在于会话中 (If parent name is not null and exists in sessions)
                TimeBreakdown breakdown = sessions.get(record.parentName); //获取分解 (Get breakdown)
                breakdown.background = longDraw; //设置后台时间 (Set background time)
                sessions.put(record.parentName, breakdown); //更新会话 (Update session)
            }
            this.latencyRecorded = true; //标记为已记录延迟 (Mark as latency recorded)
        }
        DebugLog2.log(TAG, StringDecoder.decode("") + describe()); //记录调试日志 (Log debug message)
        DebugLog2.log(TAG, StringDecoder.decode("") + (longDraw - prevLatency) + StringDecoder.decode("") + record.eventCount); //记录差异日志 (Log difference log)
        DebugLog2.log(TAG, StringDecoder.decode("") + record.toString()); //记录记录日志 (Log record message)
    }

    /**
     * 结束计时，1秒后上报并清空记录
     * (Finish timing, report and clear the record after 1 second)
     */
    public void finish() {
        DebugLog2.log(TAG, StringDecoder.decode("") + describe()); //记录调试日志 (Log debug message)
        if (finished || !started) {
            return; //如果已完成或未开始则返回 (If finished or not started, return)
        }
        finished = true; //标记为已完成 (Mark as finished)
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                report(false); //提交结果 (Submit result)
                viewInfo = null; //清空视图信息 (Clear view info)
                record = null; //清空记录 (Clear record)
            }
        }, 1000); //延迟1秒执行 (Delay execution by 1 second)
    }

    private TimingRecord createRecord(ViewInfo info) {
        if (info == null) {
            return null; //如果信息为空则返回null (If info is null, return null)
        }
        TimingRecord record = TimingRecord.fromInfo(info); //从信息创建记录 (Create record from info)
        return record; //返回记录 (Return record)
    }

    private void report(boolean timeout) {
        if (this.record == null) {
            return; //如果记录为空则返回 (If record is null, return)
        }

        DebugLog2.log(TAG, StringDecoder.decode("") + this.position + StringDecoder.decode("") + timeout); //记录报告日志 (Log report log)
        DebugLog2.log(TAG, StringDecoder.decode("") + (this.record.duration - this.record.startTime)); //记录差异日志 (Log difference log)
        DebugLog2.log(TAG, StringDecoder.decode("") + (this.record.elapsed - this.record.duration)); //记录差异日志 (Log difference log)

        DebugLog2.log(TAG, StringDecoder.decode("") + (firstOrZero(this.record.frameTimes) - this.record.elapsed)); //记录差异日志 (Log difference log)
        Long longF = firstOrZero(this.record.visibleTimes); //获取第一个可见时间 (Get first visible time)
        DebugLog2.log(TAG, StringDecoder.decode("") + (longF - this.record.duration)); //记录差异日志 (Log difference log)

        Long longD = firstOrZero(this.record.drawTimes); //获取第一个绘制时间 (Get first draw time)
        DebugLog2.log(TAG, StringDecoder.decode("") + (longD - longF)); //记录差异日志 (Log difference log)

        if (this.monitor != null) { //如果监控器不为空 (If monitor is not null)
            this.record.maxDepth = this.monitor.maxScore(); //设置最大深度 (Set max depth)
            this.record.lastEventTime = this.monitor.getVisibleTime(); //设置最后事件时间 (Set last event time)
            this.record.totalTime = this.monitor.getInvisibleTime(); //设置总不可见时间 (Set total invisible time)
            DebugLog2.log(TAG, StringDecoder.decode("") + this.record.minDepth); //记录最小深度 (Log min depth)
            DebugLog2.log(TAG, StringDecoder.decode("") + this.record.maxDepth); //记录最大深度 (Log max depth)
            DebugLog2.log(TAG, StringDecoder.decode("") + this.record.lastEventTime); //记录最后事件时间 (Log last event time)
            DebugLog2.log(TAG, StringDecoder.decode("") + this.record.totalTime); //记录总时间 (Log total time)
        }

        if (!timeout) { //如果不是超时 (If not timeout)
            this.record.status = StringDecoder.decode(""); //设置非超时状态 (Set non-timeout status)
        } else {
            this.record.status = StringDecoder.decode(""); //设置超时状态 (Set timeout status)
        }

        submitRecord(this.record); //提交记录 (Submit record)
        DebugLog2.log(TAG, StringDecoder.decode("")); //记录结束日志 (Log end log)
    }

    private void submitRecord(TimingRecord record) {
        if (record == null) {
            return; //如果记录为空则返回 (If record is null, return)
        }
        HashMap<String, Object> values = new HashMap<>(); //创建值映射 (Create values map)
        values.put(StringDecoder.decode(""), record.depth); //添加深度 (Add depth)
        values.put(StringDecoder.decode(""), record.width); //添加宽度 (Add width)
        values.put(StringDecoder.decode(""), record.tag); //添加标签 (Add tag)
        values.put(StringDecoder.decode(""), record.viewCount); //添加视图计数 (Add view count)
        values.put(StringDecoder.decode(""), record.parentName); //添加父名称 (Add parent name)
        values.put(StringDecoder.decode(""), record.activityName); //添加活动名称 (Add activity name)
        values.put(StringDecoder.decode(""), record.startTime); //添加开始时间 (Add start time)
        values.put(StringDecoder.decode(""), record.duration); //添加持续时间 (Add duration)
        values.put(StringDecoder.decode(""), record.elapsed); //添加已过时间 (Add elapsed time)
        values.put(StringDecoder.decode(""), record.maxChildren); //添加最大子项 (Add max children)
        values.put(StringDecoder.decode(""), record.childTotal); //添加子项总数 (Add total children)
        values.put(StringDecoder.decode(""), record.childCount); //添加子项计数 (Add child count)
        values.put(StringDecoder.decode(""), record.screenIndex); //添加屏幕索引 (Add screen index)
        values.put(StringDecoder.decode(""), record.minDepth); //添加最小深度 (Add min depth)
        values.put(StringDecoder.decode(""), record.lastEventTime); //添加最后事件时间 (Add last event time)
        values.put(StringDecoder.decode(""), record.totalTime); //添加总不可见时间 (Add total invisible time)
        values.put(StringDecoder.decode(""), record.maxDepth); //添加最大深度 (Add max depth)
        values.put(StringDecoder.decode(""), prevStart); //添加前一次开始时间 (Add previous start time)
        values.put(StringDecoder.decode(""), prevEnd); //添加前一次已过时间 (Add previous elapsed time)
        values.put(StringDecoder.decode(""), prevLatency); //添加前一次延迟 (Add previous latency)
        values.put(StringDecoder.decode(""), record.eventCount); //添加事件计数 (Add event count)
        values.put(StringDecoder.decode(""), firstOrZero(record.frameTimes)); //添加第一个帧时间 (Add first frame time)
        values.put(StringDecoder.decode(""), firstOrZero(record.visibleTimes)); //添加第一个可见时间 (Add first visible time)
        values.put(StringDecoder.decode(""), record.visibleTimes == null ? 0 : record.visibleTimes.size()); //添加可见时间大小 (Add visible times size)
        values.put(StringDecoder.decode(""), DeviceStateUtils.listToCompactString(record.visibleTimes)); //添加可见时间列表字符串 (Add visible times list string)
        values.put(StringDecoder.decode(""), firstOrZero(record.drawTimes)); //添加第一个绘制时间 (Add first draw time)
        values.put(StringDecoder.decode(""), record.isForeground); //添加前台状态 (Add foreground state)
        values.put(StringDecoder.decode(""), record.networkAvailable); //添加网络可用性 (Add network availability)
        values.put(StringDecoder.decode(""), record.visibleAtStart); //添加开始时可见状态 (Add visible at start state)
        values.put(StringDecoder.decode(""), record.hasOverlay); //添加覆盖状态 (Add overlay state)
        values.put(StringDecoder.decode(""), record.hasParent); //添加父状态 (Add parent state)
        values.put(StringDecoder.decode(""), progressLog); //添加进度日志 (Add progress log)
        values.put(StringDecoder.decode(""), DeviceStateUtils.normalizeName(AppLifecycleTracker.processName)); //添加规范化进程名称 (Add normalized process name)
        values.put(StringDecoder.decode(""), record.status); //添加状态 (Add status)

        DebugLog2.log(TAG, StringDecoder.decode("") + prevStart + StringDecoder.decode("") + prevEnd + StringDecoder.decode("") + prevLatency); //记录前一次日志 (Log previous log)

        DebugLog2.log(TAG, StringDecoder.decode("") + record.toString()); //记录记录日志 (Log record message)
        AppLifecycleTracker.getInstance().recordStatistic(StringDecoder.decode(""), values); //记录统计信息 (Record statistic)
        handler.removeCallbacksAndMessages(null); //清除所有回调和消息 (Clear all callbacks and messages)
    }

    private Long firstOrZero(ArrayList<Long> list) {
        if (list != null && list.size() > 0) {
            return list.get(0); //返回第一个值 (Return first value)
        }
        return 0l; //返回零 (Return zero)
    }

    private String describe() {
        return (record != null ? (record.tag + StringDecoder.decode("") + record.hashCode() + StringDecoder.decode("")) : null); //返回描述字符串 (Return description string)
    }
}
