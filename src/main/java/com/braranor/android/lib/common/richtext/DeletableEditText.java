/*
 * Makes a single-character backspace from a soft keyboard reach the view as a delete key press. It
 * does this by wrapping the input connection that the input method receives. Many keyboards delete
 * text through deleteSurroundingText, which key listeners never see. This wrapper turns the
 * one-character case into KEYCODE_DEL down and up events.
 */
package com.braranor.android.lib.common.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeletableEditText extends EditText {

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection the framework creates for this view is wrapped, so the remapping
        // applies to whatever keyboard attaches.
        return new DeletableInputConnection(super.onCreateInputConnection(outAttrs));
    }

    final class DeletableInputConnection extends InputConnectionWrapper {

        public DeletableInputConnection(InputConnection target) {
            // The second argument marks the wrapped connection as mutable.
            super(target, true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a deletion of exactly one character before the cursor and none after is
            // remapped; for example (1, 0) becomes a key press, while (2, 0) or (1, 1) passes
            // through unchanged. Because of the short-circuit and, the up event is not sent if the
            // down event fails, and the result is true only when both are accepted.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
