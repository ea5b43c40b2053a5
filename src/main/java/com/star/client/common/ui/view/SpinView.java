/*
 * An ImageView that shows a fixed spinner drawable, scaled to at most 72 by 72 pixels, with an
 * animation loaded from resources. Both constructors run the same setup, so the view works from
 * code or from XML.
 */
package com.star.client.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.insthub.cat.android.R;

public class SpinView extends ImageView{

    private Animation animation;

    public SpinView(Context context) {
        super(context);
        initView(context);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setImageResource(R.drawable.progress_hud_spinner);
        setAdjustViewBounds(true);
        setMaxHeight(72);
        setMaxWidth(72);
        // The animation is attached with setAnimation rather than started directly; the lifecycle
        // overrides below only delegate to the superclass.
        animation=AnimationUtils.loadAnimation(context, R.anim.progressbar);
        setAnimation(animation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
