/*
 * Builds and posts custom-layout notifications for several game features and reports each attempt
 * to AppLogger. Each public notify method returns early on a null context or when FlagPrefs' third
 * flag is off, then picks title and body string resources, targets a broadcast to
 * CPNotifyReceiver, and passes everything to postNotification with its own fixed id (30001 to
 * 30010, skipping 30002). postNotification returns whether posting went through and whether the
 * app's notifications are enabled, and reportNotification turns that pair into one or two log
 * events. The class holds no state beyond its single shared instance.
 */
package to.jp.df.download;

import kotlin.ranges.IntRange;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import feka.game.coins.R;
import feka.game.coins.fight.bean.FighterInfo;
import feka.game.coins.service.CPNotifyReceiver;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * 用途：显示提示通知
 *
 */
public final class PushNotifier {

    /**
     * Single shared instance; the private constructor below keeps callers from creating others.
     */
    public static final PushNotifier INSTANCE = new PushNotifier();

    private PushNotifier() {
    }

    public final void notifyLuckyWheel(Context context, boolean fromAlert) {

        if (context == null) return;

        // When this flag is off nothing is posted and nothing is reported.
        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        // -1 means no variant: only when fromAlert is true is ran drawn from 0..1, and the
        // ternaries below map 0 and 1 to the two first-day strings and any other value to the
        // regular lucky wheel strings.
        int ran = -1;
        if(fromAlert){
            ran = RandomUtils.randomIn(new IntRange(0, 1), RangeKind.DEFAULT);
        }

        String title = context.getResources().getString(ran == 0 ? R.string.first_day_push_rotate_title1 : (ran == 1 ? R.string.first_day_push_rotate_title2 : R.string.push_luckly_wheel_title));
        String content = context.getResources().getString(ran == 0 ? R.string.first_day_push_rotate_desc1 : (ran == 1 ? R.string.first_day_push_rotate_desc2 : R.string.push_luckly_wheel_content));

        // Id 30001 serves as both the notification id and the PendingIntent request code, so a
        // newer lucky wheel notification replaces the one still showing.
        Pair<Boolean, Boolean> result = postNotification(context, intent, 30001,
                title,
                content,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_lucky_wheel,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_02);

        // Reporting happens even when postNotification rejected the input and returned false for
        // both values.
        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * Same flow as notifyLuckyWheel with the daily sign strings, id 30003 and its own icon and
     * button background.
     */
    public final void notifyDailySign(Context context, boolean fromAlert) {

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        int ran = -1;
        if(fromAlert){
            ran = RandomUtils.randomIn(new IntRange(0, 1), RangeKind.DEFAULT);
        }

        String title = context.getResources().getString(ran == 0 ? R.string.first_day_push_sign_title1 : (ran == 1 ? R.string.first_day_push_sign_title2 : R.string.push_daily_sign_title));
        String content = context.getResources().getString(ran == 0 ? R.string.first_day_push_sign_desc1 : (ran == 1 ? R.string.first_day_push_sign_desc2 : R.string.push_daily_sign_content));

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30003,
                title,
                content,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_sign_day,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_03);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * type selects among treasure box strings only when fromAlert yields a variant; without one,
     * type is ignored and the regular treasure box title and body are used.
     */
    public final void notifyTreasureBox(Context context, boolean fromAlert, int type) {

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        int ran = -1;
        if(fromAlert){
            ran = RandomUtils.randomIn(new IntRange(0, 1), RangeKind.DEFAULT);
        }

        String title = "";
        // Variant 5 is shared: it is the title and body for ran 0 with type 2 and for ran 1 with
        // type 1.
        int failed = R.string.first_day_push_treasure_title5;
        int failed2 = R.string.first_day_push_treasure_desc5;

        // Example: ran 0 with type 0 gives title1, type 1 gives title3, type 2 gives title5, and
        // any other type, such as 3 or -1, gives title7; ran 1 maps the same types to title2,
        // title5, title6 and title8.
        if(ran == 0){
            title = context.getResources().getString(type == 0 ? R.string.first_day_push_treasure_title1 : (type == 1 ? R.string.first_day_push_treasure_title3 : type == 2 ? failed : R.string.first_day_push_treasure_title7));
        } else if(ran == 1){
            title = context.getResources().getString(type == 0 ? R.string.first_day_push_treasure_title2 : (type == 1 ? failed : type == 2 ? R.string.first_day_push_treasure_title6 : R.string.first_day_push_treasure_title8));
        } else {
            title = context.getResources().getString(R.string.push_treasure_box_title);
        }

        String content = "";
        // The body follows the same mapping as the title, so each title number is paired with the
        // desc of the same number.
        if(ran == 0){
            content = context.getResources().getString(type == 0 ? R.string.first_day_push_treasure_desc1 : (type == 1 ? R.string.first_day_push_treasure_desc3 : type == 2 ? failed2 : R.string.first_day_push_treasure_desc7));
        } else if(ran == 1){
            content = context.getResources().getString(type == 0 ? R.string.first_day_push_treasure_desc2 : (type == 1 ? failed2 : type == 2 ? R.string.first_day_push_treasure_desc6 : R.string.first_day_push_treasure_desc8));
        } else {
            content = context.getResources().getString(R.string.push_treasure_box_content);
        }

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30004,
                title,
                content,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_gift,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_02);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * Same flow as notifyLuckyWheel with the knife hit strings and id 30005.
     */
    public final void notifyKnifeHit(Context context, boolean fromAlert) {

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        int ran = -1;
        if(fromAlert){
            ran = RandomUtils.randomIn(new IntRange(0, 1), RangeKind.DEFAULT);
        }

        String title = context.getResources().getString(ran == 0 ? R.string.first_day_push_knife_title1 : (ran == 1 ? R.string.first_day_push_knife_title2 : R.string.push_knife_hit_title));
        String content = context.getResources().getString(ran == 0 ? R.string.first_day_push_knife_desc1 : (ran == 1 ? R.string.first_day_push_knife_desc2 : R.string.push_knife_hit_content));

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30005,
                title,
                content,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_knife_hit,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_01);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * Same flow with the board strings and id 30006.
     */
    public final void notifyMonopolyBoard(Context context, boolean fromAlert) {

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        int ran = -1;
        if(fromAlert){
            ran = RandomUtils.randomIn(new IntRange(0, 1), RangeKind.DEFAULT);
        }

        String title = context.getResources().getString(ran == 0 ? R.string.first_day_push_board_title1 : (ran == 1 ? R.string.first_day_push_board_title2 : R.string.push_monopoly_global_title));
        String content = context.getResources().getString(ran == 0 ? R.string.first_day_push_board_desc1 : (ran == 1 ? R.string.first_day_push_board_desc2 : R.string.push_monopoly_global_content));

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30006,
                title,
                content,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_monopoly,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_03);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * Takes no fromAlert; the text depends only on timing.
     */
    public final void notifyMonopolyTiming(Context context, int timing) {

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));

        String title = null;
        String content = null;

        // Only 8, 12, 16 and 20 have text. Any other value, say 10, leaves title null, so
        // postNotification returns false for both values and only the first report event is sent.
        if(timing == 8){
            title = context.getResources().getString(R.string.push_monopoly_timing_title_01);
            content = context.getResources().getString(R.string.push_monopoly_timing_content_01);
        } else if(timing == 12){
            title = context.getResources().getString(R.string.push_monopoly_timing_title_02);
            content = context.getResources().getString(R.string.push_monopoly_timing_content_02);
        } else if(timing == 16){
            title = context.getResources().getString(R.string.push_monopoly_timing_title_03);
            content = context.getResources().getString(R.string.push_monopoly_timing_content_03);
        } else if(timing == 20){
            title = context.getResources().getString(R.string.push_monopoly_timing_title_04);
            content = context.getResources().getString(R.string.push_monopoly_timing_content_04);
        }

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30007,
                title,
                content,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_monopoly,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_03);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * Never picks a variant; title, body and the go button text are fixed, and the fighter info
     * rides along in the intent.
     */
    public final void notifyFight(Context context, FighterInfo fighterInfo) {

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        // Stored as a Serializable extra under a key from StringDecoder; because the PendingIntent
        // is built with FLAG_UPDATE_CURRENT, a repeat call replaces the extra in the pending
        // broadcast.
        intent.putExtra(StringDecoder.decode(""), (Serializable) fighterInfo);

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30008,
                context.getResources().getString(R.string.push_fight_title),
                context.getResources().getString(R.string.push_fight_content),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_fight,
                context.getResources().getString(R.string.go),
                R.drawable.img_push_btn_01);

        reportNotification(result, StringDecoder.decode(""));

    }

    /**
     * The icon always follows level, while the text follows it only when no variant is picked.
     */
    public final void notifyHouse(Context context, int level, boolean fromAlert){

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));

        int ran = -1;
        if(fromAlert){
            ran = RandomUtils.randomIn(new IntRange(0, 1), RangeKind.DEFAULT);
        }

        // Example: fromAlert false and level 3 give house_push_title_2 and content_2 with icon
        // img_push_house_02; level 0 or negative switches both to the _1 strings and
        // img_push_house_01.
        Pair<Boolean, Boolean> result = postNotification(context, intent, 30009,
                context.getResources().getString(ran == 0 ? R.string.first_day_push_house_title1 : (ran == 1 ? R.string.first_day_push_house_title2 : level <= 0 ? R.string.house_push_title_1 : R.string.house_push_title_2)),
                context.getResources().getString(ran == 0 ? R.string.first_day_push_house_desc1 : (ran == 1 ? R.string.first_day_push_house_desc2 : level <= 0 ? R.string.house_push_content_1 : R.string.house_push_content_2)),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                level <= 0 ? R.drawable.img_push_house_01 : R.drawable.img_push_house_02,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_green);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * Fixed text with no variant or parameters, posted under id 30010.
     */
    public final void notifyHouseTreasure(Context context){

        if (context == null) return;

        if (!FlagPrefs.INSTANCE.getThirdFlag()) return;
        Intent intent = new Intent(context, CPNotifyReceiver.class);
        intent.setAction(StringDecoder.decode(""));

        Pair<Boolean, Boolean> result = postNotification(context, intent, 30010,
                context.getString(R.string.house_treasure_push_title),
                context.getString(R.string.house_treasure_push_content),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                R.drawable.img_push_house_treasure,
                context.getResources().getString(R.string.check),
                R.drawable.img_push_btn_02);

        reportNotification(result, StringDecoder.decode(""));
    }

    /**
     * 发送提醒
     *
     * @return <显示结果, 通知开启结果>
     */
    private Pair<Boolean, Boolean> postNotification(Context context, Intent intent, int notiId, String title, String content,
                                                    String channelId, String channelName, int iconId, String buttonText, int bgImg) {

        // Rejects a null context or intent, id -1, a null or empty title, a null body and a null
        // or empty channel name; an empty body is allowed. Returns false for both values without
        // touching the system.
        if ((context == null) || (intent == null) || (notiId == -1) || TextUtils.isEmpty(title) || (content == null) || TextUtils.isEmpty(channelName)){
            return new Pair<>(false, false);
        }

        // Request code equals the notification id so each feature keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one instead of keeping stale
        // ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Two separate RemoteViews from the same layout are filled identically, one for the
        // expanded view and one for the collapsed view.
        RemoteViews remoteBigViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_opt);
        RemoteViews remoteSmallViews = new RemoteViews(context.getPackageName(),R.layout.layout_notification_opt);

        if(buttonText != null){
            remoteBigViews.setTextViewText(R.id.tv_notify_check_go, buttonText);
            remoteSmallViews.setTextViewText(R.id.tv_notify_check_go, buttonText);
        }
        remoteBigViews.setTextViewText(R.id.tv_notify_title, title);
        remoteBigViews.setTextViewText(R.id.tv_notify_content, content);

        // An icon id of -1 falls back to the app's notify logo.
        if(iconId != -1){
            remoteBigViews.setImageViewResource(R.id.imgv_step_notify_icon, iconId);
        } else {
            remoteBigViews.setImageViewResource(R.id.imgv_step_notify_icon, R.mipmap.ic_logo_notify);
        }

        // With -1 the button background stays whatever the layout defines.
        if(bgImg != -1){
            remoteBigViews.setImageViewResource(R.id.imgv_check_bg, bgImg);
        }

        remoteSmallViews.setTextViewText(R.id.tv_notify_title, title);
        remoteSmallViews.setTextViewText(R.id.tv_notify_content, content);

        if(iconId != -1){
            remoteSmallViews.setImageViewResource(R.id.imgv_step_notify_icon, iconId);
        } else {
            remoteSmallViews.setImageViewResource(R.id.imgv_step_notify_icon, R.mipmap.ic_logo_notify);
        }

        if(bgImg != -1){
            remoteSmallViews.setImageViewResource(R.id.imgv_check_bg, bgImg);
        }

        // The NotificationManager is looked up by a service name from StringDecoder and may be
        // null, so both uses of it below are guarded.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));

        // Channels exist only on Android O and later; creating a channel whose id already exists
        // does not reset the importance the user set on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // On older versions the channel id passed to the builder is ignored by the system.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentIntent(pendingIntent)
                .setTicker(title)
                .setSmallIcon(R.mipmap.ic_logo_notify)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true);
        Notification notification = builder.build();

        // The auto-cancel flag is also set on the built notification, so tapping it removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The expanded layout is attached only on KitKat and later; the collapsed layout is
        // attached on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notification.bigContentView = remoteBigViews;
        }
        notification.contentView = remoteSmallViews;

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Read before posting and returned as the second value regardless of whether posting
        // succeeds.
        boolean isNotificationEnabled = manager.areNotificationsEnabled();

        // Within this block the first value is false only if notify throws; the exception is
        // printed and not rethrown.
        try {
            if (notificationManager != null) {
                notificationManager.notify(notiId, notification);
            }
            return new Pair<>(true, isNotificationEnabled);
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(false, isNotificationEnabled);
        }
    }

    /**
     * 上报通知显示
     */
    private void reportNotification(Pair<Boolean, Boolean> showResult, String notiTitle) {
        // The show event is sent for every call, whatever the pair holds; notiTitle is the label
        // the caller passes, not the notification title.
        String showEvent = StringDecoder.decode("");
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, Object> showParams = new LinkedHashMap<>();
        showParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        showParams.put(StringDecoder.decode(""), notiTitle);
        AppLogger.instance.report(showEvent, showParams);
        // The second event needs both values true: posted without an exception and notifications
        // enabled for the app.
        if (showResult.getFirst() && showResult.getSecond()) {
            String enabledEvent = StringDecoder.decode("");
            Map<String, Object> enabledParams = new LinkedHashMap<>();
            enabledParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            enabledParams.put(StringDecoder.decode(""), notiTitle);
            AppLogger.instance.report(enabledEvent, enabledParams);
        }
    }

}
