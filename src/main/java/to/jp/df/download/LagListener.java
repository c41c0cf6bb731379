package to.jp.df.download;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

public interface LagListener {

    /**
     * 耗时函数回调
     *
     * @param lag_type        耗时函数类型
     * @param stackTraceElement 耗时函数堆栈
     * @param time            耗时时间
     */
    void onLagDetected(long takenTimeMillis, LooperMonitor.LAG_TYPE lag_type, StackTraceElement stackTraceElement[], double time);

    /**
     * 获取耗时函数的堆栈方法类型方法
     *
     * @param element 当前栈
     * @return 方法类型
     */
    LooperMonitor.METHOD_TYPE getMethodType(StackTraceElement element);

    /**
     * 获取单个 message 结束时的繁忙百分比
     *
     * @param cpuRate 繁忙百分比
     */
    void onLagPercent(int cpuRate);

    /**
     * 耗时方法信息
     *
     * @param type 信息类型
     * @param log  具体日志
     */
    void onLagDetail(int type, String log);

    /**
     * message 开始
     *
     * @param count message 个数
     */
    void onMessageStart(long count);

    /**
     * meesage 结束
     *
     * @param count  message 个数
     */
    void onMessageEnd(long count);
}
