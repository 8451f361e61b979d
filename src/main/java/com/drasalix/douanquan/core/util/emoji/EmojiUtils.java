/*
 * Wraps message text unchanged in a SpannableString; no emoji images are substituted, and the
 * context goes unused.
 */
package com.drasalix.douanquan.core.util.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 表情文字转换: 消息文字按原样转成 Spannable(没有表情图片资源)
 */
public class EmojiUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
