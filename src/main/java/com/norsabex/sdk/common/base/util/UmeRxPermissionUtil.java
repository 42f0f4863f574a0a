/*
 * Requests Android runtime permissions, checks whether they are held, and opens the app's system
 * settings page when a request is refused. The callback path runs through
 * request(FragmentActivity, String[], Callback), which moves to the UI thread and asks through
 * RxPermissions. It routes each Boolean to onSucceed or onFailed for an ICallback, or to onResult
 * for a plain Callback. CameraCallback, LocationCallBack and StorageCallback fill onFailed with
 * showPermissionDialog, whose settings action calls goToAppSetting. The int-requestCode overloads
 * instead call ActivityCompat directly and leave the answer to the Activity.
 */
package com.norsabex.sdk.common.base.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsabex.android.umeutils.ActivityUtils;
import com.norsabex.sdk.common.base.permission.RxPermissions;
import com.norsabex.sdk.common.base.umeshare.data.ShareData;
import com.norsabex.sdk.common.base.umeshare.sms.MmsShareHelper;
import com.norsabex.sdk.common.base.umeshare.sms.SmsShareUtil;
import com.norsabex.sdk.common.base.umeshare.util.ShareListener;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.UmeDialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @用途 权限工具类.<br>
 * 回调类： {@link Callback}、 {@link ICallback}、 {@link CameraCallback}、 {@link LocationCallBack}和 {@link StorageCallback}.<br>
 * Level1，实现 {@link Callback}，只有运行成功与失败回调；<br>
 * Level2，实现 {@link ICallback}，成功与失败分别回调；<br>
 * Level3，继承 {@link CameraCallback}等，在运行失败时会自带常规弹框提示。<br>
 */
public class UmeRxPermissionUtil {

    private static final String TAG = "UmeRxPermissionUtil";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";


    /**
     * Distinct request codes 1001 to 1009; passed as the requestCode of the int-based request
     * overloads, they let the Activity's onRequestPermissionsResult tell requests apart.
     */
    public static final int PERMISSIONS_NEED = 1001;  //基础权限
    public static final int PERMISSIONS_PHONE = 1002; //电话权限
    public static final int PERMISSIONS_CONTACTS = 1003;  //通讯录权限
    public static final int PERMISSIONS_SMS = 1004;   //短信
    public static final int PERMISSIONS_MMS = 1005;   //彩信
    public static final int PERMISSIONS_CAMERA = 1006;  //相机
    public static final int PERMISSIONS_NFC = 1007;
    public static final int PERMISSIONS_CALENDAR = 1008;
    public static final int PERMISSIONS_LOCATION = 1009;

    @Keep
    public interface Callback {
        @Keep
        void onResult(boolean isSuccess);
    }

    /**
     * When a callback implements this, request(FragmentActivity, …) never calls onResult: it calls
     * onSucceed on a grant and onFailed(act) on a refusal or an error.
     */
    public interface ICallback extends Callback {
        /**
         * @用途 请求失败回调.
         */
        @Keep
        void onFailed(Context ctx);

        /**
         * @用途 请求成功回调.
         */
        @Keep
        void onSucceed();
    }

    /**
     * @用途 相机请求权限失败回调类.
     */
    @Keep
    abstract public static class CameraCallback implements ICallback {
        /**
         * Left empty because request routes any ICallback to onSucceed or onFailed and never to
         * this method.
         */
        @Keep
        public void onResult(boolean isSuccess) {

        }

        @Keep
        public void onSucceed() {

        }

        @Override
        @Keep
        public void onFailed(Context ctx) {
            // The default refusal handling is the settings dialog with a camera-and-storage
            // message.
            showPermissionDialog(ctx, "请到设置中为示例旅行开启相机和存储权限！");

        }
    }

    /**
     * @用途 定位请求权限失败回调类.
     */
    public static abstract class LocationCallBack implements ICallback {
        @Keep
        public void onResult(boolean isSuccess) {

        }

        @Keep
        public void onSucceed() {

        }

        @Override
        @Keep
        public void onFailed(Context ctx) {
            // A location refusal shows the same settings dialog with a location message.
            showPermissionDialog(ctx, "请到设置中为示例旅行开启获取位置权限！");
        }

    }

    @Keep
    abstract public static class StorageCallback implements ICallback {
        @Keep
        public void onResult(boolean isSuccess) {

        }

        @Keep
        public void onSucceed() {

        }

        @Override
        @Keep
        public void onFailed(Context ctx) {
            // A storage refusal shows the same settings dialog with a storage message.
            showPermissionDialog(ctx, "请到设置中为示例旅行开启存储读写权限！");
        }
    }


    public static void request(final FragmentActivity act,
                               final String[] permissions, final Callback callback) {
        // Returns without ever calling the callback when act is null or the array is null or
        // empty, so a caller waiting on the callback hears nothing in those cases.
        if (act == null || permissions == null || permissions.length == 0) {
            return;
        }
        // RxPermissions is built on act and subscribed inside runOnUiThread, so this method can be
        // called from a background thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(act);
                rxPermissions.request(permissions)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                UmeLog.getInstance().i(TAG, "onSubscribe:" + permissions.toString());
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                UmeLog.getInstance().i(TAG, "onNext:" + aBoolean + ":" + permissions.toString());
                                // Routing example: a CameraCallback receiving false gets
                                // onFailed(act), which shows the camera settings dialog, while a
                                // plain Callback receiving false gets onResult(false).
                                if (callback != null) {
                                    if (callback instanceof ICallback) {
                                        ICallback result = (ICallback) callback;
                                        if (aBoolean) {
                                            result.onSucceed();
                                        } else {
                                            result.onFailed(act);
                                        }
                                    } else {
                                        callback.onResult(aBoolean);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                UmeLog.getInstance().e(TAG, "onError:" + permissions.toString());
                                UmeLog.getInstance().e(TAG, e);
                                // An error is treated as a refusal: an ICallback gets
                                // onFailed(act) and a plain Callback gets onResult(false).
                                if (callback != null) {
                                    if (callback instanceof ICallback) {
                                        ICallback result = (ICallback) callback;
                                        result.onFailed(act);
                                    } else {
                                        callback.onResult(false);
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                UmeLog.getInstance().i(TAG, "onComplete:" + permissions.toString());
                            }
                        });
            }
        });
    }

    /**
     * @用途 请求定位权限.
     */
    public static void requestLocationPermission(FragmentActivity act,
                                                 Callback callback) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        request(act, permissions, callback);
    }

    /**
     * @用途 请求SDCard相关权限.
     */
    public static void requestStoragePermissions(FragmentActivity act, StorageCallback callback) {
        // Same array and call as the Callback overload; Java picks this more specific overload for
        // a StorageCallback, whose onFailed shows the storage settings dialog.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        request(act, permissions, callback);
    }

    /**
     * @用途 请求SDCard相关权限.
     */
    public static void requestStoragePermissions(FragmentActivity act,
                                                 Callback callback) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        request(act, permissions, callback);
    }

    /**
     * @用途 请求相机权限.
     */
    public static void requestCameraPermission(FragmentActivity act, Callback callback) {
        // Camera is asked together with both storage permissions, matching the camera-and-storage
        // wording of CameraCallback's dialog.
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        request(act, permissions, callback);
    }

    /**
     * @用途 请求录音权限.
     */
    public static void requestRecordAudioPermission(FragmentActivity act, Callback callback) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        request(act, permissions, callback);
    }

    /**
     * @用途 请求蓝牙连接权限.
     */
    public static void requestBluetoothPermission(FragmentActivity act, Callback callback) {
        String[] permissions = new String[]{Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN};
        request(act, permissions, callback);
    }

    /**
     * @用途 请求录像权限.
     */
    public static void requestRecordVideoPermission(FragmentActivity act, Callback callback) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        request(act, permissions, callback);
    }

    /**
     * Uses a plain Callback, so the outcome arrives in onResult. A grant places the call to
     * phoneNo through UmeSystem, and a refusal shows the settings dialog. Nothing happens if act
     * is null.
     */
    public static void requestPhonePermission(final FragmentActivity act, final String phoneNo) {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        request(act, permissions, new Callback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    UmeSystem.getInstance().call(phoneNo, act);
                } else {
                    showPermissionDialog(act, "请到设置中为示例旅行开启打电话权限！");
                }
            }
        });
    }

    /**
     * @用途 打开请求权限时候用户点击拒绝弹出对话框.
     */
    public static void showPermissionDialog(final Context ctx, String title) {
        // Only one button callback is supplied, and it opens the app's settings page through
        // goToAppSetting; the last argument is null.
        UmeDialogUtil.getInstance()
                .showPermissionMaterialDialog(ctx,
                        null, title, "去设置", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        goToAppSetting(ctx);
                    }
                }, null);
    }


    /**
     * @用途 请求通讯录相关的权限.
     */
    public static void requestContactsPermission(final FragmentActivity act,
                                                 final Intent intent, final int requestCode) {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};
        request(act, permissions, new Callback() {

            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    // The caller's intent starts only after the contacts permissions are granted,
                    // and its result returns to act under requestCode.
                    act.startActivityForResult(intent, requestCode);
                } else {
                    showPermissionDialog(act, "请到设置中为示例旅行开启读取通讯录权限！");
                }
            }
        });
    }

    /**
     * @用途 判断是否有存储空间的权限.
     */
    public static boolean hasStoragePermission(Context ctx) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        return hasPermissions(ctx, permissions);
    }

    /**
     * Single-permission checks delegate to hasPermissions and follow its null and pre-6.0 rules.
     */
    public static boolean hasCameraPermission(Context ctx) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        return hasPermissions(ctx, permissions);
    }

    public static boolean hasPermission(Context ctx, String permission) {
        return hasPermissions(ctx, new String[]{permission});
    }

    /**
     * A null ctx or a null array yields false, and below Android 6.0 everything counts as granted.
     * The loop returns false at the first permission not granted, so an empty array yields true.
     * Example: {CAMERA} with camera denied on API 23 or later returns false.
     */
    public static boolean hasPermissions(Context ctx, String[] permissions) {
        if (ctx == null || permissions == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下默认能够使用需要的权限
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @用途 判断应用是否有所需的权限.
     */
    public static boolean hasNeededPermissions(Context ctx) {
        // All four permissions must be granted for true, under the same null and pre-6.0 rules as
        // hasPermissions.
        String[] permissionsTemp = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET};
        return hasPermissions(ctx, permissionsTemp);
    }

    /**
     * @用途 请求权限.
     */
    public static boolean request(Activity act, String[] permissions, int requestCode) {
        // Returns true when nothing needs asking: below Android 6.0, or when every permission is
        // already held. Otherwise it requests only the missing ones and returns false, and the
        // answer later reaches act's onRequestPermissionsResult with requestCode. Example:
        // {CAMERA, RECORD_AUDIO} with camera held requests only RECORD_AUDIO and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> rqPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                    rqPermissions.add(permission);
                }
            }
            if (rqPermissions.size() > 0) {
                ActivityCompat.requestPermissions(act,
                        rqPermissions.toArray(new String[rqPermissions.size()]), requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * @用途 请求权限.
     */
    public static boolean request(Activity act, String permission, int requestCode) {
        // Single-permission form: returns true if the permission is held or the device is below
        // 6.0, otherwise starts the request and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * @用途 展示缺少权限的提示.
     */
    public static void showDialog(final Activity act,
                                  String permission, String strNeedPermission) {
        // The rationale check is also false before the permission was ever requested, so the
        // dialog can appear then too; when it is true, nothing is shown.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(act, permission)) {//拒绝并且打上不在显示
            new AlertDialog.Builder(act).setMessage(strNeedPermission)
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the
                            // permission can be granted by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", act.getPackageName(), null));
                            ActivityUtils.start(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
        }
    }

    /**
     * 检测是否允许消息通知
     */

    public static boolean hasNotificationPermission(Context context) {
        // The package name and uid are the two arguments the reflective
        // areNotificationsEnabledForPackage call takes.
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Reaches the notification service through its non-public getService method by
            // reflection. Any failure along the way, such as a missing method, lands in the catch
            // and returns true, so the check reports enabled when it cannot tell.
            Method m = mNotificationManager.getClass().getDeclaredMethod("getService");
            m.setAccessible(true);
            Object service = m.invoke(mNotificationManager);
            Method checkOpNoThrowMethod = service.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            checkOpNoThrowMethod.setAccessible(true);
            return (boolean) checkOpNoThrowMethod.invoke(service, pkg, uid);
        } catch (Exception e) {
            return true;
        }

    }

    private static void goToAppSetting(final Context mContext) {
        Intent intent = new Intent();
        // NEW_TASK is needed because ctx may be a non-Activity context, where startActivity
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the app details screen for this package; API 8 and earlier use the
        // legacy InstalledAppDetails component with the package passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package",
                    mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(intent);
    }

    /**
     * Opens the SMS composer with the share text once SEND_SMS is granted; a refusal is a share
     * failure.
     */
    public static void requestSendSMSPermission(FragmentActivity act, final ShareListener listener, final ShareData shareData) {
        // Goes through the RxPermissions flow with a plain Callback, so nothing runs at all if act
        // is null.
        request(act, new String[]{Manifest.permission.SEND_SMS}, new Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    SmsShareUtil.sendSms(shareData, "");
                } else if (listener != null) {
                    listener.shareFailure(new Exception("SEND_SMS refused"));
                }
            }
        });
    }

    /**
     * Hands the share image and text to a messaging app once SEND_SMS is granted; a refusal is a
     * share failure.
     */
    public static void requestSendMMSPermission(FragmentActivity act, final ShareListener listener, final ShareData shareData) {
        request(act, new String[]{Manifest.permission.SEND_SMS}, new Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    // As with the SMS share, a grant goes straight to sending and only a refusal
                    // reaches the listener.
                    new MmsShareHelper(shareData).sendMmsTo("");
                } else if (listener != null) {
                    listener.shareFailure(new Exception("SEND_SMS refused"));
                }
            }
        });
    }

}
