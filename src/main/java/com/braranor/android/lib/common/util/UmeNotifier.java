/*
 * Turns a pushed message into a system notification. notify(MsgBean) asks UmeRouter for the
 * activity class behind the action's page id and wraps it in a one-shot PendingIntent. It then
 * parses the JSON body for title and content and hands these to the second notify. That method
 * derives an int notification id from the message id and posts through a path chosen by Android
 * version. The application context and NotificationManager are captured once in the constructor
 * and used by both calls, while the bitmap and icon helpers stand apart from this flow.
 */
package com.braranor.android.lib.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.umechannel.entity.MsgBean;
import com.example.umechannel.entity.NotificationMsgBean;
import com.google.gson.JsonSyntaxException;
import com.braranor.android.lib.common.R;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.router.UmeRouter;

import java.util.Random;

public class UmeNotifier {

    private static final String TAG="UmeNotifier";

    /**
     * Static, so every instance draws request codes from one time-seeded sequence.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private NotificationManager notificationManager;

    private Context context;

    /**
     * Takes the application context from UmeSystem, which must therefore be set up before an
     * instance is created.
     */
    public UmeNotifier() {
        this.context = UmeSystem.getInstance().getApp();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(MsgBean bean) {

        if(bean == null){
            return ;
        }

        String pageId = null;
        String parameter = null;

        // Without an action, pageId stays null, which takes the plain-intent branch below.
        if(bean.getAction() != null){
            pageId = bean.getAction().getPageId();
            parameter = bean.getAction().getParams();
        }

        PendingIntent pendingIntent = null;
        Intent intent = new Intent();

        if(!TextUtils.isEmpty(pageId)){
            String clsName = UmeRouter.getInstance().getClassName(pageId);
            if(!TextUtils.isEmpty(clsName)) {
                intent.setClassName(context.getApplicationContext(), clsName);
                // The raw params string travels under the "Parameter" extra for the target
                // activity to read.
                intent.putExtra("Parameter",parameter);
                // A random request code is used for routed pages, so each keeps its own
                // parameters, and 124 for the plain intent. If
                // pageId is set but the router knows no class, pendingIntent stays null and
                // tapping the notification does nothing.
                pendingIntent = PendingIntent.getActivity(context, random.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            }
        }else{
            // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE, added from Android
            // 6.0, stops the intent's receiver from filling it in, and Android 12 and later reject
            // a PendingIntent that states neither mutability flag.
            pendingIntent = PendingIntent.getActivity(context, 124, intent, PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        }

        String body = bean.getBody();
        String originMsgId = bean.getMsgId();
        NotificationMsgBean msgBean = null;
        // An empty body, or JSON that does not parse, leaves msgBean null; the notification is
        // still posted, but with null title and content.
        if(!TextUtils.isEmpty(body)) {
            try {
                msgBean = GsonHelper.build().fromJson(body, NotificationMsgBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Log.e("UmeNotifier","message body format error!");
            }
        }

        this.notify(
                null,
                msgBean != null ? msgBean.getTitle() : null,
                msgBean != null ? msgBean.getContent() : null,
                pendingIntent,
                originMsgId
        );

    }

    public void notify(String packageName, String title, String content, PendingIntent pendingIntent,String originMsgId) {
        // Every notification shares this one channel id, and with it one set of channel settings.
        String id = "my_channel_01";

        int transformId = 0;
        XlogUtil.debug(TAG," origin msgId is "+originMsgId);
        try {
            // The message id becomes the notification id. Because a repeated id replaces the
            // earlier notification, equal ids collapse. Up to 8 characters are parsed as int. From
            // 9 to 17 characters the value is parsed as long and cast to int, which keeps the low
            // 32 bits: "4294967297" becomes 1. A null id, or one of 18 or more characters, gets a
            // random id from 0 to 9999. A non-numeric id also gets a random id.
            if (originMsgId != null && originMsgId.length() < 9) {
                transformId = Integer.parseInt(originMsgId);
            } else if (originMsgId != null && originMsgId.length() < 18) {
                transformId=(int)Long.parseLong(originMsgId);
            } else {
                transformId = (int) (Math.random() * 10000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            transformId = (int) (Math.random() * 10000);
        }
        XlogUtil.debug(TAG,"after parsing ,msgId is "+transformId);
        // From Android 8.0 a channel is required. Creating a channel whose id already exists does
        // not change its importance or vibration where it was made before, so edits to these
        // settings only reach devices that have not created it yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, "我是渠道名字", NotificationManager.IMPORTANCE_DEFAULT);

            //显示通知时会震动手机
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

            // setOnlyAlertOnce keeps a repost under the same id from alerting again, and setGroup
            // puts every notification from here into one group.
            Notification notification = new Notification.Builder(context, id)
                    .setChannelId(id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.push_icon)
                    .setAutoCancel(true)
                    .setGroupSummary(false)
                    .setGroup("group")
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .build();

            // All paths set auto-cancel without ongoing, so swipe dismisses the
            // notification.
            if (notification != null) {
                notificationManager.notify(transformId, notification);
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NotificationManager mNManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification mNotification = new NotificationCompat.Builder(context, id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setGroupSummary(false)
                    .setVibrate(new long[]{0})
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.push_icon)
                    .setContentIntent(pendingIntent)
                    .build();
            if(mNManager!=null){
                mNManager.notify(transformId, mNotification);
            }
        }else {
            // Below Android 6.0 the notification is built exactly as in the branch above; only the
            // version check separates the two.
            NotificationManager mNManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification mNotification = new NotificationCompat.Builder(context, id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setGroupSummary(false)
                    .setVibrate(new long[]{0})
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.push_icon)
                    .setContentIntent(pendingIntent)
                    .build();
            if(mNManager!=null){
                mNManager.notify(transformId, mNotification);
            }
        }

    }

    /**
     * A BitmapDrawable returns its own bitmap. A NinePatchDrawable is drawn at its intrinsic size
     * into a new bitmap: ARGB_8888 when it has any transparency, RGB_565 (no alpha, half the bytes
     * per pixel) when opaque. Any other drawable type, and null, give null.
     */
    Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Loads the icon of the given installed package; an unknown package name is printed and
     * returns null.
     */
    private Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            drawable = appInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }
}
