package com.ixnonex.messenger._shared.util.textview_links;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Turns a word inside a TextView's text into a link that runs an action when tapped.
 */
public class TextLinkFactory {

    public interface OnLinkClickListener {
        void onClick();
    }

    // Links the first occurrence of clickableText; the view is left as it is if the text lacks it.
    public static void clickify(TextView view, String clickableText, OnLinkClickListener listener) {
        CharSequence text = view.getText();
        int start = text.toString().indexOf(clickableText);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick();
            }
        }, start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
