/*
 * Null-tolerant helpers that put text into a TextView, showing a fallback such as "--" when the
 * content is null. A null TextView is ignored. Only null triggers the fallback: an empty string is
 * shown as it is.
 */
package com.braranor.android.lib.common.util;

import android.widget.TextView;

import com.norsabex.android.umeutils.Optional;
import com.norsabex.android.umeutils.function.Function;

public class TextHelper {
    public static final String TAG = "TextHelper";
    public static final String PLACE_HOLDER = "--";

    /**
     * 设置空字符串的默认显示
     * @param textView
     * @param content
     * @param defaultContent
     */
    public static void setText(TextView textView, String content, String defaultContent) {
        if (textView != null) {
            // For example, content null with default "N/A" shows "N/A", while content "" shows an
            // empty view.
            textView.setText(Optional.ofNullable(content).orElse(defaultContent));
        }
    }

    public static void setText(TextView textView, String content) {
        if (textView != null) {
            textView.setText(Optional.ofNullable(content).orElse(PLACE_HOLDER));
        }
    }

    /**
     * The suffix is added only when the content is present. For example, "5" with "kg" gives
     * "5kg", "5" with null gives "5", and null content gives "--" with no suffix.
     */
    private void setTextAppend(TextView textView, String content, String append) {
        if (textView == null) {
            return;
        }
        textView.setText(Optional.ofNullable(content).map(new Function<String, String>() {
            @Override
            public String apply(String content) {
                return content + Optional.ofNullable(append).orElse("");
            }
        }).orElse(PLACE_HOLDER));
    }

}
