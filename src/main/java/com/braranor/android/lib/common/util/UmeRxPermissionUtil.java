/*
 * Requests Android runtime permissions through RxPermissions and checks whether they are already
 * granted, with callback types that turn a denial into a dialog leading to the app's settings
 * page. The public request methods pick a fixed permission array and hand it to
 * requestPermissions, which subscribes on the UI thread and routes each emitted result by callback
 * type: an ICallback gets onSucceed or onFailed(activity), and any other Callback gets onResult.
 * The abstract callback classes implement onFailed by calling showGoToSettingsDialog with a
 * message for their permission group. The has-methods check the current grant state through
 * checkPermissions without prompting.
 */
package com.braranor.android.lib.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsabex.sdk.common.base.permission.RxPermissions;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.UmeDialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UmeRxPermissionUtil {

    /**
     * @descrip 请求权限
     */
    private static void requestPermissions(final FragmentActivity activity,
                                           final String[] permissions,
                                           final Callback callback) {
        // A null activity or an empty array returns without any callback, so the caller hears
        // nothing in that case; a null permissions array throws NullPointerException on this
        // check.
        if (activity == null || permissions.length == 0) {
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so the callbacks below may fire after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RxPermissions(activity)
                        .request(permissions)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                UmeLog.getInstance().i(UmeRxPermissionUtil.class.getSimpleName(), "onSubscribe:" + permissions.toString());
                            }

                            @Override
                            public void onNext(@NonNull Boolean granted) {
                                UmeLog.getInstance().i(UmeRxPermissionUtil.class.getSimpleName(), "onNext:" + granted + ":" + permissions.toString());
                                if (callback != null) {
                                    // ICallback is tested first because it extends Callback; a
                                    // granted StorageCallback, for example, gets onSucceed, and a
                                    // denied one gets onFailed with the activity, which by default
                                    // shows the settings dialog.
                                    if (callback instanceof ICallback) {
                                        if (granted) {
                                            ((ICallback) callback).onSucceed();
                                        } else {
                                            ((ICallback) callback).onFailed(activity);
                                        }
                                    } else {
                                        callback.onResult(granted);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                UmeLog.getInstance().e(UmeRxPermissionUtil.class.getSimpleName(), "onError:" + permissions.toString());
                                UmeLog.getInstance().e(UmeRxPermissionUtil.class.getSimpleName(), e);
                                // A stream error counts as a denial: the same type dispatch runs
                                // with the result taken as false.
                                if (callback != null) {
                                    if (callback instanceof ICallback) {
                                        ((ICallback) callback).onFailed(activity);
                                    } else {
                                        callback.onResult(false);
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                UmeLog.getInstance().i(UmeRxPermissionUtil.class.getSimpleName(), "onComplete:" + permissions.toString());
                            }
                        });
            }
        });

    }


    /**
     * @descrip 请求存储权限
     */
    public static void requestStoragePermissions(FragmentActivity activity,
                                                 StorageCallback callback) {
        // Only StorageCallback is accepted here, so a denial reaches an onFailed that, unless a
        // subclass overrides it, shows the storage settings dialog.
        requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                callback);
    }

    /**
     * @descrip 请求相机和存储权限
     */
    public static void requestCameraAndStoragePermissions(FragmentActivity activity,
                                                          Callback callback) {
        // Any Callback is accepted; a plain Callback receives onResult with no dialog, while a
        // CameraCallback shows its settings dialog on denial.
        requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                callback);
    }

    public static void showGoToSettingsDialog(final Context context,
                                              String msg) {
        // Passes null as the second argument, then the message, the button texts "去设置" (go to
        // settings) and "取消" (cancel), a callback that opens the app settings through
        // UmeLocation.goToAppSetting with the same context, and null as the last callback.
        UmeDialogUtil.getInstance().showPermissionMaterialDialog(context,
                null,
                msg,
                "去设置", "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        UmeLocation.goToAppSetting(context);
                    }
                },
                null);
    }

    /**
     * @return boolean 是否有存储权限
     * @descrip 是否有存储权限
     */
    public static boolean hasStoragePermissions(Context context) {
        // Both storage permissions must be granted; for example, write granted and read denied
        // gives false.
        return checkPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * @descrip 是否有相机权限
     */
    public static boolean hasCameraPermission(Context context) {
        return checkPermissions(context, new String[]{Manifest.permission.CAMERA});
    }

    private static boolean checkPermissions(Context context, String[] permissions) {
        // A null context counts as not granted, and this is checked before the API level, so it
        // yields false even below API 23.
        if (context == null) {
            return false;
        }
        // Runtime permissions start at Android 6.0 (API 23); below it every requested permission
        // is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 请求权限的回调
     */
    @Keep
    public interface Callback {

        /**
         * requestPermissions calls this only for callbacks that are not ICallback, with true when
         * granted and false on denial or stream error.
         */
        @Keep
        void onResult(boolean result);

    }

    /**
     * For an ICallback, requestPermissions calls onSucceed or onFailed and never onResult.
     */
    public interface ICallback extends Callback {
        /**
         * 授权成功
         */
        @Keep
        void onSucceed();

        /**
         * 授权失败
         */
        @Keep
        void onFailed(Context context);
    }

    /**
     * 存储权限抽象类
     */
    @Keep
    public abstract static class StorageCallback implements ICallback {
        /**
         * Does nothing by default; subclasses override it to act on the grant.
         */
        @Override
        @Keep
        public void onSucceed() {
        }

        @Override
        @Keep
        public void onFailed(Context context) {
            // On denial, shows the settings dialog with a storage read/write message, using the
            // activity passed by requestPermissions as the context.
            showGoToSettingsDialog(context, "请到设置中为示例出行开启存储读写权限！");
        }

        /**
         * Left empty because requestPermissions does not call onResult on an ICallback.
         */
        @Override
        @Keep
        public void onResult(boolean result) {

        }
    }

    /**
     * 相机和存储权限抽象类
     */
    @Keep
    public abstract static class CameraCallback implements ICallback {
        @Override
        @Keep
        public void onSucceed() {
        }

        @Override
        @Keep
        public void onFailed(Context context) {
            // Same as StorageCallback.onFailed, but with a message naming the camera and storage
            // permissions.
            showGoToSettingsDialog(context, "请到设置中为示例出行开启相机和存储权限！");
        }

        @Override
        @Keep
        public void onResult(boolean result) {

        }
    }

    /**
     * 定位权限抽象类
     */
    public abstract static class LocationCallBack implements ICallback {

        @Override
        @Keep
        public void onSucceed() {

        }

        @Override
        @Keep
        public void onFailed(Context context) {
            // Shows the settings dialog with a message about the location permission.
            showGoToSettingsDialog(context, "请到设置中为示例出行开启获取位置权限！");
        }

        @Override
        @Keep
        public void onResult(boolean result) {

        }
    }

}
