package com.star.client.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可插入标签的输入框（短信模版）
 * <p>
 * A tag is plain bracketed text such as "[运单号]", so getText().toString() keeps the bracket form
 * the server expects; on screen it is marked with a {@link TagSpan} and behaves as one piece: the
 * delete key removes a whole tag at once ({@link #handleDelete}).
 */
public class SpanEditText extends AppCompatEditText {

    /** A tag: "[" + 1 to 10 characters without brackets + "]". */
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]{1,10}\\]");

    /** The mark of one tag in the text. */
    public static class TagSpan extends BackgroundColorSpan {
        public TagSpan() {
            super(Color.parseColor("#D6E9FF"));
        }
    }

    public SpanEditText(Context context) {
        super(context);
    }

    public SpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts the tag at the cursor (replacing a selection) and puts the cursor after it.
     */
    public void insertTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, tag);
        text.setSpan(new TagSpan(), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + tag.length());
    }

    /**
     * The text with every tag in it marked, for showing a template from the server.
     */
    public CharSequence toSpanText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        Matcher matcher = TAG.matcher(builder);
        while (matcher.find()) {
            builder.setSpan(new TagSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The delete key: when the cursor (no selection) stands at the end of, or inside, a tag, the
     * whole tag is removed and true is returned (the key is consumed); otherwise false, and the
     * key deletes one character as usual.
     */
    public static boolean handleDelete(Editable text) {
        if (text == null) {
            return false;
        }
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || start != end || start == 0) {
            return false;
        }
        TagSpan[] spans = text.getSpans(start - 1, start, TagSpan.class);
        for (TagSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart < start && start <= spanEnd) {
                text.removeSpan(span);
                text.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }
}
