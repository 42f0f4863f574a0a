// Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core, built on the support library, which cannot run beside androidx here): the Builder members the app calls, over androidx AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder builder;
    private EditText inputView;
    private ListView listView;
    private int selectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(colored(builder.title, builder.titleColorRes));
        setMessage(colored(builder.content, builder.contentColorRes));
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        addButton(BUTTON_POSITIVE, builder.positiveText, DialogAction.POSITIVE);
        addButton(BUTTON_NEGATIVE, builder.negativeText, DialogAction.NEGATIVE);
        addButton(BUTTON_NEUTRAL, builder.neutralText, DialogAction.NEUTRAL);
        if (builder.inputCallback != null) {
            inputView = new EditText(builder.context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            if (builder.inputType != -1) {
                inputView.setInputType(builder.inputType);
            }
            setView(inputView);
        } else if (builder.items != null) {
            listView = new ListView(builder.context);
            selectedIndex = builder.selectedIndex;
            if (builder.singleChoiceCallback != null) {
                listView.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice, builder.items));
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (selectedIndex >= 0) {
                    listView.setItemChecked(selectedIndex, true);
                }
            } else {
                listView.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_1, builder.items));
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (MaterialDialog.this.builder.singleChoiceCallback != null) {
                        // A tap here only records the index, and the single-choice callback runs
                        // later from the positive button; with no positive text there is no
                        // button, so the callback never runs, whereas Material Dialogs calls it
                        // and dismisses as soon as an item is tapped.
                        selectedIndex = position;
                    } else {
                        if (MaterialDialog.this.builder.listCallback != null) {
                            MaterialDialog.this.builder.listCallback.onSelection(MaterialDialog.this, view, position, MaterialDialog.this.builder.items.get(position));
                        }
                        dismiss();
                    }
                }
            });
            setView(listView);
        }
    }

    private CharSequence colored(CharSequence text, int colorRes) {
        if (text == null || colorRes == 0) {
            return text;
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(builder.context, colorRes)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void addButton(int whichButton, CharSequence text, final DialogAction action) {
        if (text == null || text.length() == 0) {
            return;
        }
        setButton(whichButton, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAction(action);
            }
        });
    }

    /**
     * The positive button first hands over the typed text or the chosen item, then fires its
     * callback; the dialog closes after any button.
     */
    private void onAction(DialogAction action) {
        SingleButtonCallback callback;
        if (action == DialogAction.POSITIVE) {
            if (inputView != null) {
                builder.inputCallback.onInput(this, inputView.getText());
            }
            if (builder.singleChoiceCallback != null && selectedIndex >= 0) {
                View itemView = listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition());
                builder.singleChoiceCallback.onSelection(this, itemView, selectedIndex, builder.items.get(selectedIndex));
            }
            callback = builder.onPositive;
        } else if (action == DialogAction.NEGATIVE) {
            callback = builder.onNegative;
        } else {
            callback = builder.onNeutral;
        }
        if (callback != null) {
            callback.onClick(this, action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorButton(BUTTON_POSITIVE, builder.positiveColorRes);
        colorButton(BUTTON_NEGATIVE, builder.negativeColorRes);
        colorButton(BUTTON_NEUTRAL, builder.neutralColorRes);
        TextView message = findViewById(android.R.id.message);
        if (message != null && builder.contentGravity == GravityEnum.CENTER) {
            message.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void colorButton(int whichButton, int colorRes) {
        Button button = getButton(whichButton);
        if (button != null && colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected int titleColorRes;
        protected CharSequence content;
        protected int contentColorRes;
        protected GravityEnum contentGravity;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected int positiveColorRes;
        protected int negativeColorRes;
        protected int neutralColorRes;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected SingleButtonCallback onNeutral;
        protected boolean cancelable = true;
        protected DialogInterface.OnDismissListener dismissListener;
        protected List<CharSequence> items;
        protected ListCallback listCallback;
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice singleChoiceCallback;
        protected int inputType = -1;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColorRes = colorRes;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder neutralColorRes(int colorRes) {
            this.neutralColorRes = colorRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder items(Collection<?> collection) {
            this.items = new ArrayList<>();
            for (Object item : collection) {
                this.items.add(String.valueOf(item));
            }
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
