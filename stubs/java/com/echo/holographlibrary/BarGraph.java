/* Stand-in for the HoloGraphLibrary's BarGraph (com.echo.holographlibrary), written for this
 * app: draws its bars side by side, each as tall as its percent value, with the name below and a
 * label above, and animates the values toward their goals. */
package com.echo.holographlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class BarGraph extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Bar> bars = new ArrayList<>();
    private int duration = 300;
    private Interpolator interpolator;
    private ValueAnimator animator;
    /** Set once the values have been animated; labels are then built from the values. */
    private boolean showValues;

    public BarGraph(Context context) {
        this(context, null);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setBars(ArrayList<Bar> bars) {
        this.bars = bars != null ? bars : new ArrayList<Bar>();
        showValues = false;
        invalidate();
    }

    public ArrayList<Bar> getBars() {
        return bars;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Animates every bar from its current value to its goal value. */
    public void animateToGoalValues() {
        if (animator != null) {
            animator.cancel();
        }
        final ArrayList<Bar> animated = new ArrayList<>(bars);
        final float[] start = new float[animated.size()];
        for (int i = 0; i < start.length; i++) {
            start[i] = animated.get(i).getValue();
        }
        showValues = true;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (int i = 0; i < start.length; i++) {
                    Bar bar = animated.get(i);
                    bar.setValue(start[i] + (bar.getGoalValue() - start[i]) * fraction);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (Bar bar : animated) {
                    bar.setValue(bar.getGoalValue());
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = bars.size();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 4 * density;
        float textHeight = textPaint.descent() - textPaint.ascent();
        float left = getPaddingLeft();
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float top = getPaddingTop() + textHeight + gap;
        float bottom = getHeight() - getPaddingBottom() - textHeight - gap;
        float maxHeight = Math.max(0, bottom - top);
        float minHeight = 2 * density;

        for (int i = 0; i < count; i++) {
            Bar bar = bars.get(i);
            // Heights are fixed percents clamped to 0..100 here, whereas the HoloGraphLibrary
            // BarGraph scales each bar against the largest value in the set.
            float percent = Math.max(0, Math.min(100, bar.getValue()));
            float height = Math.max(minHeight, maxHeight * percent / 100f);
            float centre = left + slot * (i + 0.5f);
            float halfWidth = slot * 0.3f;
            float barTop = bottom - height;

            barPaint.setColor(bar.getColor());
            canvas.drawRect(centre - halfWidth, barTop, centre + halfWidth, bottom, barPaint);

            textPaint.setColor(bar.getColor());
            canvas.drawText(labelFor(bar), centre, barTop - gap - textPaint.descent(), textPaint);
            if (bar.getName() != null) {
                canvas.drawText(bar.getName(), centre, bottom + gap - textPaint.ascent(), textPaint);
            }
        }
    }

    private String labelFor(Bar bar) {
        if (!showValues && bar.getValueString() != null) {
            return bar.getValueString();
        }
        String prefix = bar.getValuePrefix() != null ? bar.getValuePrefix() : "";
        String suffix = bar.getValueSuffix() != null ? bar.getValueSuffix() : "";
        return prefix + Math.round(bar.getValue()) + suffix;
    }
}
