/*
 * Records how the main thread's message loop spends its time. A background ticker moves a shared
 * tick counter forward every tickInterval ms. Begin and end printers, installed through
 * LooperHooks, compare tick values and log idle gaps and busy spans into a fixed-size ring of
 * MessageRecord objects. Each record holds the tick, uptime and main-thread CPU deltas since the
 * previous record, plus a kind code and a count of messages merged within one tick. start must run
 * first, since it creates the list and installs the printers. Readers export the ring, the pending
 * main-queue messages and a summary as JSON.
 */
package to.jp.df.download;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainThreadMonitor {

    /**
     * Capacity of the ring. start only replaces it with values above 10.
     */
    private static int maxRecords = 100;
    private static HandlerThread tickThread = null;
    private static Handler tickHandler = null;
    /**
     * Written by the ticker thread and read by the printers and readers. It stays -1 until the
     * first tick is set.
     */
    private static volatile AtomicLong tickCount = new AtomicLong(-1);
    private static long startUptime = 0;
    private static long tickInterval = 100;
    private static boolean monitorStarted = false;
    /**
     * Counts messages merged into the current run. It is reset to 1 after a begin record and to 0
     * after an end record.
     */
    private static int repeatCount = 0;

    private static List<MessageRecord> records = null;
    private static volatile String lastMessage = null;
    private static boolean logEnabled = false;
    /**
     * Set while snapshotRecords copies the list. Both printers skip writing a record while it is
     * true.
     */
    private static volatile boolean reading = false;
    private static boolean enabled = true;
    /**
     * Thread id captured on the first begin call. Until then, currentCpuTime passes -1.
     */
    private static int mainThreadId = -1;
    private static long lastCpuTime = 0;
    private static long lastUptime = 0;

    /**
     * Tick at which the current message began, or -1 once its end has been recorded.
     */
    public static long startTick = -1;
    /**
     * Tick at which the last message ended. It stays -1 until the first end call.
     */
    public static long endTick = -1;

    /**
     * Arguments of 10 or less keep the current values, which default to 100 records and 100 ms.
     * Calling getQueueHead here looks up and caches the reflected head field before the first
     * pending-message dump.
     */
    public static void start(int maxRecords, int tickInterval) {
        if(!enabled) return;
        if(maxRecords > 10) {
            MainThreadMonitor.maxRecords = maxRecords;
        }
        if(tickInterval > 10) {
            MainThreadMonitor.tickInterval = tickInterval;
        }
        records = new ArrayList<>();
        installPrinters();
        getQueueHead(getMainQueue());
    }

    /**
     * Index of the most recently handed-out record. It is -1 while the list is empty.
     */
    private static int ringIndex = -1;

    /**
     * Resets LooperHooks and replaces both printers. It then seeds the CPU and uptime baselines
     * that the first record's deltas are measured from.
     */
    public static void installPrinters() {
        Tracer.addFlags(4);
        LooperHooks.getInstance().reset();
        LooperHooks.getInstance().setBeginPrinter(new Printer() {

            @Override
            public void println(String x) {
                if(!enabled) return;
                lastMessage = x;
                // The first begin call stores the calling thread's id as mainThreadId and starts
                // the ticker. This happens only once.
                if(!monitorStarted) {
                    monitorStarted = true;
                    mainThreadId = android.os.Process.myTid();
                    startTicker();
                }
                startTick = tickCount.get();
                // No end has been seen yet, so there is no idle gap to measure.
                if(endTick == -1) return;
                long idleBlock = startTick - endTick;
                int status = 0;
                // This begin falls in the same tick as the previous end, so the message joins the
                // current run by bumping repeatCount. The baselines are left alone, so the next
                // record's deltas cover the whole run.
                if(idleBlock <= 0) {
                    repeatCount++;
                    return;
                } else {
                    // Kind codes for the gap. A one-tick gap gives 7 after several merged
                    // messages, 3 after one and 0 after none. A longer gap gives 5, 6 or 1 for the
                    // same cases. For example, endTick 8, startTick 10 and repeatCount 0 give a
                    // gap of 2 and kind 1.
                    if(idleBlock == 1) {
                        if(repeatCount > 1) status = 7;
                        else if(repeatCount == 1) status = 3;
                    } else {
                        if(repeatCount > 1) status = 5;
                        else if(repeatCount == 1) status = 6;
                        else status = 1;
                    }
                }
                long curCpuTime = currentCpuTime();
                long curUptime = SystemClock.uptimeMillis();
                // Skipped while a snapshot is being copied. The baselines below still move, so the
                // skipped span is dropped rather than folded into the next record.
                if(!reading) {
                    fillRecord(
                            nextRecord(),
                            curCpuTime - lastCpuTime,
                            curUptime - lastUptime,
                            idleBlock,
                            status,
                            repeatCount,
                            null
                    );
                }
                lastCpuTime = curCpuTime;
                lastUptime = curUptime;
                // This message now counts as the first of a new run.
                repeatCount = 1;
            }

        });
        LooperHooks.getInstance().setEndPrinter(new Printer() {
            @Override
            public void println(String x) {
                endTick = tickCount.get();
                // Ignores an end with no matching begin, since startTick is -1 after each recorded
                // end. An end when startTick is 0 is ignored too.
                if(startTick <= 0) return;
                long blocking = endTick - startTick;
                // Begin and end fell in the same tick. Nothing is recorded and repeatCount is
                // kept, so a following begin in that tick extends the run.
                if(blocking <= 0) {
                    return;
                }
                long curCpuTime = currentCpuTime();
                long curUptime = SystemClock.uptimeMillis();
                int status = 0;
                // Kinds for the busy span. One tick gives 9 or 2, and more ticks give 4 or 8, for
                // several or one message in the run. With repeatCount 0 the kind stays 0. For
                // example, startTick 10, endTick 13 and repeatCount 1 give blocking 3 and kind 8.
                if(blocking == 1) {
                    if(repeatCount > 1) status = 9;
                    else if(repeatCount == 1) status = 2;
                } else if(blocking > 1){
                    if(repeatCount > 1) status = 4;
                    else if(repeatCount == 1) status = 8;
                }
                if(!reading) {
                    fillRecord(
                            nextRecord(),
                            curCpuTime - lastCpuTime,
                            curUptime - lastUptime,
                            blocking,
                            status,
                            repeatCount,
                            x
                    );
                }
                lastCpuTime = curCpuTime;
                lastUptime = curUptime;
                // Ends the run and marks that no message is in progress, so getCurrentTime
                // measures from endTick.
                repeatCount = 0;
                startTick = -1;
            }
        });
        lastCpuTime = currentCpuTime();
        lastUptime = SystemClock.uptimeMillis();
    }

    /**
     * Grows the list until it holds maxRecords, then reuses entries in a circle. With 100 records,
     * the 100th append leaves ringIndex at 99. The next call wraps to (99+1) % 100 = 0 and returns
     * that entry to be overwritten.
     */
    private static MessageRecord nextRecord() {
        if(records.size() == maxRecords) {
            ringIndex = (ringIndex+1) % maxRecords;
            return records.get(ringIndex);
        } else {
            MessageRecord rec = new MessageRecord();
            records.add(rec);
            ringIndex ++;
            return rec;
        }
    }

    /**
     * Overwrites every field of a possibly reused record except message, which changes only when
     * the argument is non-null. A reused record filled from a begin call therefore keeps whatever
     * message it held before.
     */
    private static void fillRecord(MessageRecord rec, long cpuDelta, long rtimeDelta, long tickDelta, int status, int repeat, String message) {
        rec.cpuDelta = cpuDelta;
        rec.tickDelta = tickDelta;
        rec.uptimeDelta = rtimeDelta;
        rec.inUse = false;
        rec.count = repeat;
        if(message != null) rec.message = message;
        rec.kind = status;
    }

    /**
     * Positions count only non-null records and start at 1. A JSONException leaves a partly filled
     * object that is still added.
     */
    public static JSONArray recordsToJson() {
        int i = 0;
        JSONArray a = new JSONArray();
        List<MessageRecord> recs = snapshotRecords();
        if(recs == null) return a;
        for(MessageRecord r : recs) {
            if(r == null) continue;
            i++;
            JSONObject o = new JSONObject();
            try {
                o.put(StringDecoder.decode(""), r.message);
                o.put(StringDecoder.decode(""), r.cpuDelta);
                o.put(StringDecoder.decode(""), r.uptimeDelta);
                o.put(StringDecoder.decode(""), r.tickDelta);
                o.put(StringDecoder.decode(""), r.kind);
                o.put(StringDecoder.decode(""), r.count);
                o.put(StringDecoder.decode(""), i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.put(o);
        }
        return a;
    }

    /**
     * Returns null before start. Once the ring is full, it copies from ringIndex to the end and
     * then from 0 up to ringIndex. With 100 records and ringIndex 40, it copies 40..99 and then
     * 0..39. Before the ring is full, the list is copied as is.
     */
    public static List<MessageRecord> snapshotRecords() {
        if(records == null) {
            return null;
        }
        List<MessageRecord> recs = new ArrayList<>();
        reading = true;
        if(records.size() == maxRecords) {
            for(int i = ringIndex; i < records.size(); i++) {
                recs.add(records.get(i));
            }
            for(int i = 0; i < ringIndex; i++) {
                recs.add(records.get(i));
            }
        } else {
            recs.addAll(records);
        }
        reading = false;
        return recs;
    }

    // tick counter advanced every tickInterval ms on a background thread
    private static void startTicker() {
        // Ticks count whole intervals of uptime since startUptime rather than callbacks run, so a
        // late callback does not make the count drift.
        tickThread = TickThreads.newTickThread();
        startUptime = SystemClock.uptimeMillis();
        tickHandler = new Handler(tickThread.getLooper());
        Tracer.addFlags(8);
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long uptime = SystemClock.uptimeMillis();
                long count = (uptime - startUptime) / tickInterval;
                tickCount.set(count);
                uptime = SystemClock.uptimeMillis();
                long nexttick;

                // A remainder of 95 ms or more counts the next boundary now and targets the one
                // after. With a 100 ms interval and 1297 ms elapsed, the count goes from 12 to 13
                // and the delay is 200 - 97 = 103 ms, landing on 1400. At 1250 ms the delay is 50,
                // landing on 1300. With an interval of 95 ms or less, the remainder never reaches
                // 95.
                long expectedElapsed = (uptime - startUptime) % tickInterval;
                if(expectedElapsed >= 95) {
                        tickCount.incrementAndGet();
                        nexttick =((tickInterval<<1) - ((uptime - startUptime) % tickInterval));
                } else nexttick = tickInterval - ((uptime - startUptime) % tickInterval);

                tickHandler.postDelayed(this, nexttick);
            }
        }, tickInterval);
    }


    /**
     * One ring entry, where kind picks the toString layout. Kinds 2, 4 and 8 include the message,
     * kinds 4, 5 and 6 print tickDelta minus one, and kind 4 prints count minus one. Codes outside
     * 0 to 9 print kind, tickDelta and count.
     */
    public static class MessageRecord {
        public long cpuDelta;
        public long tickDelta;
        public long uptimeDelta;
        public boolean inUse;
        public String message;
        public int kind;
        public int count;

        @Override
        public String toString() {
            if(kind == 0) {
                return StringDecoder.decode("") + tickDelta + StringDecoder.decode("") + uptimeDelta + StringDecoder.decode("") + cpuDelta;
            } else if(kind == 1) {
                return StringDecoder.decode("") + tickDelta + StringDecoder.decode("") + uptimeDelta + StringDecoder.decode("") + cpuDelta;
            } else if(kind == 2) {
                return StringDecoder.decode("") + tickDelta + StringDecoder.decode("") + uptimeDelta + StringDecoder.decode("") + cpuDelta + StringDecoder.decode("") + message;
            } else if(kind == 3) {
                return StringDecoder.decode("")+ tickDelta +StringDecoder.decode("") + uptimeDelta +StringDecoder.decode("") + cpuDelta;
            } else if(kind == 4) {
                return StringDecoder.decode("")+(count-1) +StringDecoder.decode("")+(tickDelta-1) +StringDecoder.decode("") + uptimeDelta +StringDecoder.decode("") + cpuDelta+ StringDecoder.decode("") + message;
            } else if(kind == 5) {
                return StringDecoder.decode("") +count +StringDecoder.decode("")+(tickDelta-1) +StringDecoder.decode("") + uptimeDelta +StringDecoder.decode("") + cpuDelta;
            } else if(kind == 6) {
                return StringDecoder.decode("")+(tickDelta-1) + StringDecoder.decode("")+uptimeDelta +StringDecoder.decode("") + cpuDelta;
            } else if(kind == 7) {
                return StringDecoder.decode("") +count +StringDecoder.decode("") + uptimeDelta +StringDecoder.decode("") + cpuDelta;
            } else if(kind == 8) {
                return StringDecoder.decode("")+tickDelta +StringDecoder.decode("") + uptimeDelta +StringDecoder.decode("") + cpuDelta+ StringDecoder.decode("") + message;
            } else if(kind == 9) {
                return StringDecoder.decode("") +count + StringDecoder.decode("")+uptimeDelta +StringDecoder.decode("") + cpuDelta;
            } else {
                return StringDecoder.decode("")+this.kind+ StringDecoder.decode("")+tickDelta+StringDecoder.decode("")+count;
            }
        }
    }

    /**
     * Caches the queue on first success. On the main looper's thread it uses myQueue. Elsewhere,
     * API 23 and up use getQueue, and older versions read a declared field by reflection. If that
     * fails, the cache stays null and the next call tries again.
     */
    public static MessageQueue getMainQueue() {
        if(mainQueue == null) {
            if(Looper.getMainLooper() != null) {
                Looper l = Looper.getMainLooper();
                if(l == Looper.myLooper()) {
                    mainQueue = Looper.myQueue();
                } else {
                    if(Build.VERSION.SDK_INT >= 23) {
                        mainQueue = l.getQueue();
                    } else {
                        try {
                            Class<?> looperClass = l.getClass();
                            Field queueField = looperClass.getDeclaredField(StringDecoder.decode(""));
                            queueField.setAccessible(true);
                            mainQueue = (MessageQueue)queueField.get(l);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return mainQueue;
    }

    private static MessageQueue mainQueue = null;
    private static Field messagesField = null;
    private static Field nextField = null;

    /**
     * Reads the queue's head message through a reflected field. The field is cached only after a
     * successful lookup, so a failed lookup returns null and is retried next call. A failed read
     * also returns null.
     */
    private static Message getQueueHead(MessageQueue q) {
        if(messagesField == null) {
            try {
                Class<?> msgQueueClass = Class.forName(StringDecoder.decode(""));
                messagesField = msgQueueClass.getDeclaredField(StringDecoder.decode(""));
                messagesField.setAccessible(true);
                Message m = (Message) messagesField.get(q);
                return m;
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                Message m = (Message) messagesField.get(q);
                return m;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Walks the queue's linked messages from the head while holding the queue object's monitor. At
     * most limit messages are listed, each with a 1-based index. A null queue, an empty head or a
     * limit of 0 or less gives an empty array.
     */
    public static JSONArray getPendingMessages(int limit, long tickZeroUptime) {
        MessageQueue q = getMainQueue();
        JSONArray a = new JSONArray();
        if(q == null) return a;
        Message head;
        synchronized (q) {
            head = getQueueHead(q);
            if(head == null) {
                return a;
            }
            int i = 0;
            int index= 0;
            while((head != null) && i < limit) {
                i++;
                index++;
                JSONObject m = messageToJson(head, tickZeroUptime);
                try {
                    m.put(StringDecoder.decode(""), index);
                } catch (JSONException ignore) {
                }
                a.put(m);
                head = getNextMessage(head);
            }
        }
        return a;
    }

    /**
     * Before the first begin call, mainThreadId is still -1 when passed to ThreadCpuClock.
     */
    private static long currentCpuTime() {
        return ThreadCpuClock.threadCpuTime(mainThreadId);
    }

    /**
     * The CPU figure is main-thread CPU time since the last record. Any failure goes to
     * ErrorReporter, and the partly filled object is still returned.
     */
    public static JSONObject buildSummary(long tickZeroUptime) {
        JSONObject o = new JSONObject();
        try {
            o.put(StringDecoder.decode(""), lastMessage);
            o.put(StringDecoder.decode(""), getCurrentTime());
            o.put(StringDecoder.decode(""), currentCpuTime() - lastCpuTime);
            o.put(StringDecoder.decode(""), tickCount.get());
        } catch(Throwable t) {
            ErrorReporter.report(t);
        }
        return o;
    }

    /**
     * Stores dispatch time relative to uptimeZero, so a when of 5300 with uptimeZero 5000 gives
     * 300. Without a target, arg1 is stored in the target's place, and arg1 is also stored on the
     * following line.
     */
    private static JSONObject messageToJson(Message m, long uptimeZero) {
        JSONObject o = new JSONObject();
        if(m == null) return o;
        try {
            long dispatchThen = (m.getWhen());
            o.put(StringDecoder.decode(""), dispatchThen-uptimeZero);
            if(m.getCallback() != null) {
                o.put(StringDecoder.decode(""), m.getCallback());
            }
            o.put(StringDecoder.decode(""), m.what);
            if(m.getTarget() != null) {
                o.put(StringDecoder.decode(""), m.getTarget());
            } else o.put(StringDecoder.decode(""), m.arg1);
            o.put(StringDecoder.decode(""), m.arg1);
            o.put(StringDecoder.decode(""), m.arg2);
            if(m.obj != null) {
                o.put(StringDecoder.decode(""), m.obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Milliseconds past the tick boundary where the current message began, or past the last end
     * tick when no message is in progress. For example, startUptime 0, uptime 1234, startTick 12
     * and interval 100 give 1234 - 1200 = 34.
     */
    public static long getCurrentTime() {
        if(startTick < 0)
            return SystemClock.uptimeMillis() - startUptime - (endTick * tickInterval);
        else return SystemClock.uptimeMillis() - startUptime - (startTick * tickInterval);
    }

    /**
     * Follows a message's reflected next link, caching the field the same way getQueueHead does.
     * Only the lookup path logs, and only when logEnabled is set.
     */
    private static Message getNextMessage(Message m) {
        if(nextField == null) {
            try {
                Class<?> msgClass = Class.forName(StringDecoder.decode(""));
                nextField = msgClass.getDeclaredField(StringDecoder.decode(""));
                nextField.setAccessible(true);
                Message next = (Message) nextField.get(m);
                if(logEnabled) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + next);
                }
                return next;
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                Message next = (Message) nextField.get(m);
                return next;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
