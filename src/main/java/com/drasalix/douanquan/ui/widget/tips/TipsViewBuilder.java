/*
 * Collects the overlay's settings and hands them to the TipsView constructor in build; each setter
 * returns the builder for chaining. Colours left unset stay 0, which is fully transparent ARGB,
 * and an unset target is null, so no circle is drawn.
 */
package com.drasalix.douanquan.ui.widget.tips;

import android.content.Context;
import android.view.View;

/**
 * 构建 TipsView
 */
public class TipsViewBuilder {
    private Context context;
    private int backgroundColor;
    private View target;
    private int circleColor;

    public TipsViewBuilder(Context context) {
        this.context = context;
    }

    public TipsViewBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TipsViewBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public TipsViewBuilder setCircleColor(int color) {
        circleColor = color;
        return this;
    }

    public TipsView build() {
        return new TipsView(context, backgroundColor, target, circleColor);
    }
}
