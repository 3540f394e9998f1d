package com.xiaofeng.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.List;

/**
 * Message editor in which inserted titles carry a link (news URL or id) as a URLSpan, so the
 * text keeps the value behind each title.
 */
public class ContactEditText extends AppCompatEditText {

    public ContactEditText(Context context) {
        super(context);
    }

    public ContactEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Links the title just inserted before the cursor to value: the text after the previous
     * link (or after the last double space) up to the cursor, trailing spaces left out.
     */
    public void addSpan(String value) {
        Editable text = getEditableText();
        int end = Math.min(Math.max(getSelectionStart(), 0), text.length());
        while (end > 0 && text.charAt(end - 1) == ' ') {
            end--;
        }
        int start = 0;
        for (URLSpan span : text.getSpans(0, end, URLSpan.class)) {
            start = Math.max(start, Math.min(text.getSpanEnd(span), end));
        }
        int sep = text.toString().lastIndexOf("  ", end - 1);
        if (sep >= start) {
            start = sep + 2;
        }
        while (start < end && text.charAt(start) == ' ') {
            start++;
        }
        if (start < end) {
            text.setSpan(new URLSpan(value), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Shows text with every occurrence of each value linked to itself. */
    public void setAllSpan(String content, List<String> values) {
        SpannableString s = new SpannableString(content == null ? "" : content);
        if (values != null) {
            for (String value : values) {
                if (value == null || value.isEmpty()) {
                    continue;
                }
                int from = 0;
                int at;
                while ((at = s.toString().indexOf(value, from)) >= 0) {
                    s.setSpan(new URLSpan(value), at, at + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = at + value.length();
                }
            }
        }
        setText(s);
        setSelection(s.length());
    }

    public void setMaxWidthForView(int width) {
        setMaxWidth(width);
    }
}
