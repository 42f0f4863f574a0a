/*
 * Implements IDialogUtil with MaterialDialog builders that share the theme button colours, plus
 * helpers that show or dismiss a plain Dialog and a builder for a Dialog wrapping a custom view.
 * Most builders catch any exception and log it, and some also show the message as a toast so the
 * text still reaches the user. Two static fields keep the most recent permission dialog and the
 * most recent non-cancelable login-style dialog, and each is dismissed before it is replaced. Show
 * and dismiss calls go through checks on the Context type and whether an Activity is finishing.
 */
package com.braranor.android.lib.common.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.android.lib.common.R;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.IDialogUtil;
import com.norsabex.sdk.common.util.UmeDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil extends IDialogUtil{
    /**
     * Static, so one permission dialog is tracked across all instances and activities;
     * showPermissionMaterialDialog dismisses it before building the next, so prompts never stack.
     */
    private static MaterialDialog permissionDialog;
    /**
     * Set only by showMaterialDialogNotCancelable here; being public and static, other code can
     * read or clear it.
     */
    public static MaterialDialog loginDialog;

    /**
     * 显示权限弹出框，已有的权限弹出框会先被关闭
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public MaterialDialog showPermissionMaterialDialog(Context context, String title, String message,
                                                       String positiveText, String negText,
                                                       MaterialDialog.SingleButtonCallback positiveCallback,
                                                       MaterialDialog.SingleButtonCallback negCallback) {
        try {
            if (permissionDialog != null) {
                // The previous dialog is dismissed with the Context passed now, not the one it was
                // shown with.
                UmeDialogUtil.getInstance().dismissDialog(context, permissionDialog);
                permissionDialog = null;

                UmeLog.getInstance().d(DialogUtil.class.getSimpleName(), "permissionDialog not null");
            }
            // show() builds and displays in one step, so a failure here is caught below with the
            // field already cleared.
            permissionDialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .show();
        } catch (Exception e) {
            // The toast keeps the message visible when the dialog cannot be built, for example
            // when the Context cannot host a window.
            ToastUtils.showToast(message);
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
        // Returns null when building failed after an earlier dialog was cleared; otherwise returns
        // the dialog just shown.
        return permissionDialog;
    }

    /**
     * 显示材料弹出框
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public MaterialDialog showMaterialDialog(Context context, String title, String message,
                                             String positiveText, String negText,
                                             MaterialDialog.SingleButtonCallback positiveCallback,
                                             MaterialDialog.SingleButtonCallback negCallback) {
        try {
            // Returns the shown dialog so the caller can dismiss it; unlike the permission
            // variant, nothing keeps a reference.
            return new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .show();
        } catch (Exception e) {
            ToastUtils.showToast(message);
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
        // Reached only after the catch, so null means the dialog was not shown and the message
        // went to a toast.
        return null;
    }

    /**
     * 显示自定义按钮文字颜色的材料弹出框
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public void showMaterialDialogCustomTextColor(Context context, String title, String message,
                                                  String positiveText, String negText,
                                                  int positiveColor, int negTextColor,
                                                  MaterialDialog.SingleButtonCallback positiveCallback,
                                                  MaterialDialog.SingleButtonCallback negCallback) {
        try {
            // positiveColor and negTextColor go to the ...ColorRes methods, so they must be colour
            // resource ids, not ARGB values.
            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .positiveColorRes(positiveColor)
                    .negativeColorRes(negTextColor)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .show();
        } catch (Exception e) {
            ToastUtils.showToast(message);
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
    }

    /**
     * Same dialog as showMaterialDialog but with content text centred; a failure is only logged,
     * with no toast fallback.
     */
    @Override
    public void showMaterialDialogContentCenter(Context context, String title, String message,
                                                String positiveText, String negText,
                                                MaterialDialog.SingleButtonCallback positiveCallback,
                                                MaterialDialog.SingleButtonCallback negCallback) {
        try {
            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .contentGravity(GravityEnum.CENTER)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .show();
        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
    }

    /**
     * 显示材料弹出框
     * only show material dialog non-cancel
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public void showNotCancelableMaterialDialog(Context context, String title, String message,
                                                String positiveText, String negText,
                                                MaterialDialog.SingleButtonCallback positiveCallback,
                                                MaterialDialog.SingleButtonCallback negCallback) {
        try {
            // cancelable(false) stops the back key and outside taps from closing it, so only the
            // buttons end it.
            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .cancelable(false)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .show();
        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
    }

    /**
     * 显示材料弹出框
     * only show material dialog non-cancel
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public MaterialDialog showMaterialDialogNotCancelable(Context context, String title, String message,
                                                          String positiveText, String negText,
                                                          MaterialDialog.SingleButtonCallback positiveCallback,
                                                          MaterialDialog.SingleButtonCallback negCallback) {
        try {
            if (loginDialog != null) {
                // Resolves to this class's Dialog overload, which dismisses only a showing dialog
                // whose Activity is not finishing.
                dismissDialog(context, loginDialog);
                loginDialog = null;
                UmeLog.getInstance().d(DialogUtil.class.getSimpleName(), "loginDialog not null");
            }
            // Built with build() instead of show(), so displaying goes through showDialog and its
            // finishing-Activity check.
            loginDialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .cancelable(false)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .build();
            // showDialog shows only for an Activity context; with any other Context the dialog is
            // stored and returned but never displayed.
            showDialog(context, loginDialog);

        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
        // Null when building failed, since the field was cleared beforehand.
        return loginDialog;
    }

    /**
     * 显示带三个按钮的材料弹出框
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public void showMaterialDialogWith3Btn(Context context, String title, String message,
                                           String positiveText, String negText, String neutralText,
                                           MaterialDialog.SingleButtonCallback positiveCallback,
                                           MaterialDialog.SingleButtonCallback negCallback,
                                           MaterialDialog.SingleButtonCallback neutralCallback) {
        try {
            // The neutral button takes the same black colour as the negative button; only the
            // positive button uses the theme colour.
            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .neutralText(neutralText)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .neutralColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .onNeutral(neutralCallback)
                    .show();
        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
    }


    /**
     * 显示材料列表弹出框
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public MaterialDialog showMaterialList(Context context, List<String> data,
                                           MaterialDialog.ListCallback callback) {
        MaterialDialog dialog = null;
        try {
            // A bare item list with no title or buttons; the callback gets the tapped position and
            // text.
            dialog = new MaterialDialog.Builder(context)
                    .items(data)
                    .itemsCallback(callback)
                    .show();
        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
        // Null when building or showing threw.
        return dialog;
    }


    /**
     * 显示材料单选列表弹出框
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public void showMaterialList(Context context, String title, int selectedIndex,
                                 List<String> data, String positiveCallback,
                                 MaterialDialog.ListCallbackSingleChoice callback) {
        try {
            // The String named positiveCallback is passed as the positive button's text; the
            // choice itself reaches callback, with selectedIndex as the initial selection.
            new MaterialDialog.Builder(context)
                    .title(title)
                    .items(data)
                    .itemsCallbackSingleChoice(selectedIndex, callback)
                    .positiveText(positiveCallback)
                    .show();
        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }

    }


    /**
     * 显示材料输入弹出框
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public void showMaterialInputDialog(Context context, String title, String message, String hintMessage,
                                        String preInputMessage, int inputType,
                                        String positiveText, String negText,
                                        MaterialDialog.InputCallback inputCallback,
                                        MaterialDialog.SingleButtonCallback positiveCallback,
                                        MaterialDialog.SingleButtonCallback negCallback) {
        try {
            // inputType is applied before input() so the field uses it from creation;
            // inputCallback receives the entered text and preInputMessage is the prefilled text.
            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .inputType(inputType)
                    .input(hintMessage, preInputMessage, inputCallback)
                    .positiveText(positiveText)
                    .negativeText(negText)
                    .positiveColorRes(R.color.theme_color)
                    .negativeColorRes(R.color.general_text_black)
                    .onPositive(positiveCallback)
                    .onNegative(negCallback)
                    .show();
        } catch (Exception e) {
            UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
        }
    }

    /**
     * 图片上传方式dialog
     *
     * @param context 该方法适用于任意activity中直接调用
     */
    @Override
    public void showUpLoadPhotoDialg(Context context, MaterialDialog.ListCallback callback) {
        List<String> data = new ArrayList<String>();
        // Positions 0, 1 and 2 are take photo, choose from the phone album and cancel; the cancel
        // item is just the third entry, and callback must handle it itself.
        data.add("拍照");
        data.add("从手机相册选择");
        data.add("取消");
        showMaterialList(context, data, callback);
    }

    /**
     * 用于异常后显示错误信息
     */
    @Override
    public void showErrorMsgDialog(Activity context, String errorMsg) {

        // Title and negative button are null, so only the OK button appears; tapping it finishes
        // the Activity that was passed in.
        showMaterialDialog(context
                , null
                , errorMsg
                , context.getResources().getString(R.string.dialog_ok)
                , null
                , new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                        context.finish();
                    }
                },
                null);
    }

    /**
     * 对话框的隐藏
     * 这样发现对话框是activity的属性，而不属于对话框自身的属性
     * 那么，dialog.dismiss的时候，如果很不幸context被销毁掉了，那么这个调用可能就会出现异常
     */
    @Override
    public void dismissDialog(Context context, Dialog dialog) {
        // Nothing happens for a null context, a null dialog or a dialog already hidden.
        if (context != null) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    // Only Activity and Application contexts dismiss; any other Context type falls
                    // through and leaves the dialog open.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            dialog.dismiss();
                        } else {
                            UmeLog.getInstance().debug(DialogUtil.class.getSimpleName(), "Activity is finishing, stop dismiss dialog.");
                        }
                    } else if (context instanceof Application) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
                }

            }
        }
    }

    /**
     * 对话框的隐藏
     * 这样发现对话框是activity的属性，而不属于对话框自身的属性
     * 那么，dialog.dismiss的时候，如果很不幸context被销毁掉了，那么这个调用可能就会出现异常
     */
    @Override
    public void dismissDialog(Context context, DialogInterface dialog) {
        if (context != null) {
            // DialogInterface has no isShowing, so this overload calls dismiss without first
            // checking whether it is visible.
            if (dialog != null) {
                try {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            dialog.dismiss();
                        } else {
                            UmeLog.getInstance().debug(DialogUtil.class.getSimpleName(), "Activity is finishing, stop dismiss dialog.");
                        }
                    } else if (context instanceof Application) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
                }

            }
        }

    }

    /**
     * 对话框的显示
     */
    @Override
    public void showDialog(Context context, Dialog dialog) {
        // Skips null arguments and dialogs already showing, so repeated calls do not show twice.
        if (context != null && dialog != null && !dialog.isShowing()) {
            try {
                // Only an Activity that is not finishing shows the dialog; Application and other
                // contexts are skipped without a log.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    } else {
                        UmeLog.getInstance().debug(DialogUtil.class.getSimpleName(), "Activity is finishing, stop show dialog.");
                    }
                }
            } catch (Exception e) {
                UmeLog.getInstance().e(DialogUtil.class.getSimpleName(), e);
            }
        }

    }

    /**
     * 提供一个统一的dialog弹出方法，方便在此处统一控制在不同的平台上的对话框样式
     */
    @Override
    public Dialog showCustomDialog(Context context, int width, int height, int gravity, View contentView, boolean isCanceledOnTouch) {
        // Defaults to an opaque white background.
        return showCustomDialog(context, width, height, gravity, contentView, isCanceledOnTouch, false);
    }

    /**
     * 提供一个统一的dialog弹出方法，方便在此处统一控制在不同的平台上的对话框样式<br />
     * 参数说明：<br />
     * width     宽度（单位：像素）<br />
     * height    高度（单位：像素）<br />
     * gravity    位置（使用Gravity的常量）<br />
     * contentView 视图View<br />
     * isCanceledOnTouch 点击其他地方是否取消对话框<br />
     * isTransparent 是否透明背景的对话框<br />
     */
    @Override
    public Dialog showCustomDialog(Context context, int width, int height, int gravity, View contentView, boolean isCanceledOnTouch,
                                   boolean isTransparent) {
        // Theme id 0 makes the Dialog constructor use the Context's default dialog theme.
        return showCustomDialog(context, width, height, gravity, contentView, isCanceledOnTouch, isTransparent, 0);
    }

    /**
     * 此方法用于弹出自定义View的对话框
     * width     宽度（单位：像素）<br />
     * height    高度（单位：像素）<br />
     * gravity    位置（使用Gravity的常量）<br />
     * contentView 视图View<br />
     * isCanceledOnTouch 点击其他地方是否取消对话框<br />
     * isTransparent 是否透明背景的对话框，为true时背景透明，否则为白色背景<br />
     * themeStyle dialog主题
     */
    @Override
    public Dialog showCustomDialog(Context context, int width, int height, int gravity, View contentView, boolean isCanceledOnTouch,
                                   boolean isTransparent, int themeStyle) {

        // Returns null instead of throwing when there is nothing to host or show.
        if (context == null || contentView == null) {
            return null;
        }
        Dialog dialog;
        dialog = new Dialog(context, themeStyle);
        // A View can have only one parent, and setContentView throws if it is still attached
        // elsewhere, so reused views are detached first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouch);

        Window window = dialog.getWindow();
        // The window attributes below are applied after show(), and setAttributes updates the
        // visible window.
        dialog.show();
        if (window != null) {
            ColorDrawable background = new ColorDrawable();
            if (isTransparent) {
                background.setColor(Color.TRANSPARENT);
            } else {
                background.setColor(ColorUtil.parseColor("#ffffff"));
            }
            window.setBackgroundDrawable(background);
            //去除上下左右的空隙
            window.getDecorView().setPadding(0, 0, 0, 0);

            // width and height are in pixels or layout constants; for example MATCH_PARENT for
            // width makes the dialog span the window, and gravity places it.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            window.setAttributes(lp);
        }

        // The dialog is already showing; the caller keeps it to dismiss later.
        return dialog;
    }
}
