/*
 * Abstract base that declares dialog operations. These include custom-layout dialogs built from
 * int ids and a View, show and dismiss helpers, and many MaterialDialog builders that take a
 * title, content, button texts and one callback per button. Apart from one shared static field it
 * holds no logic, so all behavior comes from subclasses. The methods that return a Dialog or
 * MaterialDialog give the caller a handle to the shown instance; the void variants give none.
 */
package com.norsabex.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public abstract class IDialogUtil {

    /**
     * Shared by every subclass and instance. Nothing here assigns it, so it starts null and must
     * be checked before use.
     */
    public static MaterialDialog loginDialog;

    /**
     * The three overloads grow by trailing arguments. The first has only cancelable, the second
     * adds canceledOnTouchOutside, and the third adds an int position. All three take a layout id,
     * an image id, a content id and a View.
     */
    public abstract Dialog showCustomDialog(Context activity, int businessLayoutId, int imageId,
                                            int contentId, View view, boolean cancelable);

    public abstract Dialog showCustomDialog(Context activity, int businessLayoutId, int imageId,
                                            int contentId, View view,
                                            boolean cancelable, boolean canceledOnTouchOutside);

    public abstract Dialog showCustomDialog(Context activity, int businessLayoutId, int imageId,
                                            int contentId, View view,
                                            boolean cancelable, boolean canceledOnTouchOutside, int position);

    /**
     * The material-dialogs ListCallback reports the chosen list item, so the choice arrives
     * through the callback rather than as a return value.
     */
    public abstract void showUpLoadPhotoDialg(Context context,
                                              MaterialDialog.ListCallback listCallback);

    public abstract void showDialog(Context activity, Dialog dialog);

    /**
     * There are two dismiss overloads: one takes a Dialog, and the other takes a DialogInterface,
     * the type Android passes to dialog listeners.
     */
    public abstract void dismissDialog(Context activity, Dialog dialog);

    public abstract void dismissDialog(Context activity, DialogInterface dialog);

    public abstract void showErrorMsgDialog(Activity activity, String msg);

    /**
     * Returns the built MaterialDialog. showMaterialDialogNotCancelable and
     * showPermissionMaterialDialog take this exact parameter list and also return a dialog.
     * showNotCancelableMaterialDialog and showMaterialDialogContentCenter take the same list but
     * return nothing.
     */
    public abstract MaterialDialog showMaterialDialog(
            Context context,
            String title,
            String content,
            String positiveText,
            String negativeText,
            MaterialDialog.SingleButtonCallback onPositive,
            MaterialDialog.SingleButtonCallback onNegative);

    public abstract MaterialDialog showMaterialDialogNotCancelable(Context context,
                                                                   String title, String content,
                                                                   String positiveText, String negativeText,
                                                                   MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative);

    public abstract MaterialDialog showPermissionMaterialDialog(
            Context context,
            String title,
            String content,
            String positiveText,
            String negativeText,
            MaterialDialog.SingleButtonCallback onPositive,
            MaterialDialog.SingleButtonCallback onNegative);

    public abstract void showNotCancelableMaterialDialog(Context context,
                                                         String title, String content,
                                                         String positiveText, String negativeText,
                                                         MaterialDialog.SingleButtonCallback onPositive,
                                                         MaterialDialog.SingleButtonCallback onNegative);

    /**
     * There are two showMaterialList overloads. This one returns the dialog and reports picks
     * through ListCallback. The later one adds a title, an int default_selected and a positive
     * label, reports through ListCallbackSingleChoice, and returns nothing.
     */
    public abstract MaterialDialog showMaterialList(Context context, List<String> items,
                                                    MaterialDialog.ListCallback onSelected);

    public abstract void showMaterialDialogContentCenter(
            Context context,
            String title,
            String content,
            String positiveText,
            String negativeText,
            MaterialDialog.SingleButtonCallback onPositive,
            MaterialDialog.SingleButtonCallback onNegative);

    /**
     * 带输入键盘的dialog
     *
     * @param context       context
     * @param title         title
     * @param content       content
     * @param positiveText  positiveText
     * @param negativeText  negativeText
     * @param inputType     inputType
     * @param inputHint     inputHint
     * @param inputPrefill  inputPrefill
     * @param inputCallback inputCallback
     * @param onPositive    onPositive
     * @param onNegative    onNegative
     */
    public abstract void showMaterialInputDialog(
            Context context,
            String title,
            String content,
            String positiveText,
            String negativeText,
            int inputType,
            String inputHint,
            String inputPrefill,
            MaterialDialog.InputCallback inputCallback,
            MaterialDialog.SingleButtonCallback onPositive,
            MaterialDialog.SingleButtonCallback onNegative);

    public abstract void showMaterialList(Context context, String title, int default_selected,
                                          List<String> list, String positiveText,
                                          MaterialDialog.ListCallbackSingleChoice listCallbackSingleChoice);

    /**
     * Declares three texts, str1 to str3, and three callbacks, callback1 to callback3, in matching
     * order. How they pair up is left to the subclass.
     */
    public abstract void showMaterialDialogWith3Btn(Context context, String title,
                                                    String content, String str1, String str2,
                                                    String str3,
                                                    MaterialDialog.SingleButtonCallback callback1,
                                                    MaterialDialog.SingleButtonCallback callback2,
                                                    MaterialDialog.SingleButtonCallback callback3);

    /**
     * Takes the same arguments as showMaterialDialog plus two int colors for the positive and
     * negative buttons, and returns nothing.
     */
    public abstract void showMaterialDialogCustomTextColor(
            Context context,
            String title,
            String content,
            String positiveText,
            String negativeText,
            int positiveColor,
            int negativeColor,
            MaterialDialog.SingleButtonCallback onPositive,
            MaterialDialog.SingleButtonCallback onNegative);

}
