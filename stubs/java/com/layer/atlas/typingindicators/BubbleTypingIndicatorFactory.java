// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.typingindicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.layer.atlas.AtlasTypingIndicator;
import com.layer.sdk.listeners.LayerTypingIndicatorListener.TypingIndicator;

import java.util.Map;

/** Three grey dots in a row: full while someone types, faint while all typists paused. */
public class BubbleTypingIndicatorFactory implements AtlasTypingIndicator.TypingIndicatorFactory<LinearLayout> {
    private static final int DOT_DP = 8;

    @Override
    public LinearLayout onCreateView(Context context) {
        int dot = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DOT_DP,
                context.getResources().getDisplayMetrics());
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setPadding(dot * 2, dot, dot * 2, dot);
        for (int i = 0; i < 3; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.GRAY);
            View view = new View(context);
            view.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            params.setMargins(dot / 4, 0, dot / 4, 0);
            bubble.addView(view, params);
        }
        return bubble;
    }

    @Override
    public void onBindView(LinearLayout view, Map<String, TypingIndicator> typingUserIds) {
        float alpha = typingUserIds.containsValue(TypingIndicator.STARTED) ? 1f : 0.4f;
        for (int i = 0; i < view.getChildCount(); i++) view.getChildAt(i).setAlpha(alpha);
        view.setVisibility(typingUserIds.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
