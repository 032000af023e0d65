/*
 * Draws a list of items as a vertical wheel and tracks a fractional scroll position, pos, measured
 * in rows, with the row nearest the centre line being the one under it. A drag moves pos directly.
 * On release, settle animates pos to a whole index, adding a fling's projected travel, and
 * selected changes and the listener is told only when that animation ends. setItems,
 * setSelectedIndex and a new touch cancel any running animation first, so an old end callback
 * cannot overwrite a newer position. Size and look are set through the IPickerView methods, most
 * of which relayout or redraw at once.
 */
package com.nortanor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.Collections;
import java.util.List;

/**
 * A vertical wheel of items. The item on the centre line, between the two indicator lines, is the
 * selected one; a drag or fling moves the items and, once they settle, the listener is told.
 */
public class WheelView extends View implements IPickerView {

    public interface OnSelectListener {
        void onSelected(WheelView wheel, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> items = Collections.emptyList();
    /**
     * itemWidth and itemHeight of 0 mean sizes derived from the text; an overOffset of -1 means
     * the default overscroll of one row.
     */
    private int selected, visibleCount = 5, itemWidth, itemHeight, itemSpace, textColor = Color.BLACK, overOffset = -1;
    /** Scroll position in items: the index on the centre line, fractional while moving. */
    private float pos;
    /**
     * moveFactor scales finger travel into wheel travel; animFactor is the friction used by
     * settle.
     */
    private float animFactor = 0.5f, moveFactor = 1f, lastY;
    private VelocityTracker tracker;
    private ValueAnimator animator;
    private OnSelectListener listener;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.LTGRAY);
    }

    /**
     * Resetting selected and pos to 0 keeps the selection inside the new list; the listener is not
     * told.
     */
    public void setItems(List<?> items) {
        stop();
        this.items = items;
        selected = 0;
        pos = 0;
        invalidate();
    }

    /** Moves to index at once, without telling the listener. */
    public void setSelectedIndex(int index) {
        // Cancel first, so the end callback of an earlier settle cannot replace the index set
        // here.
        stop();
        selected = index;
        pos = index;
        invalidate();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private int rowHeight() {
        // Without a set item height, a row is the text size plus the item space; for example, 32
        // px text and 24 px space give 56 px rows.
        return itemHeight > 0 ? itemHeight : (int) paint.getTextSize() + itemSpace;
    }

    private void stop() {
        if (animator != null) {
            // Listeners are removed before cancel because cancelling still fires onAnimationEnd,
            // which would otherwise commit that animation's target index.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = itemWidth > 0 ? itemWidth : getSuggestedMinimumWidth();
        // Asks for visibleCount rows, for example 5 × 56 = 280 px, and resolveSize lets the
        // parent's measure spec cap or override this.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(rowHeight() * visibleCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = rowHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from a row's centre y to the text baseline, so the glyphs sit vertically centred
        // on it.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Rows are laid out from the centre by their distance from pos; d is that distance as
            // a fraction of the half height, and rows past 1.2 are not drawn.
            float y = cy + (i - pos) * h;
            float d = Math.abs(y - cy) / cy;
            if (d > 1.2f) {
                continue;
            }
            paint.setColor(textColor);
            // Alpha fades linearly with distance down to a floor of 0.2; at d = 0.5 the text keeps
            // 60% of its colour's alpha.
            paint.setAlpha((int) (Color.alpha(textColor) * Math.max(0.2f, 1 - 0.8f * d)));
            canvas.drawText(String.valueOf(items.get(i)), cx, y + baseline, paint);
        }
        // Two lines one row apart frame the centre row.
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, linePaint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            // The tracker is obtained on the first event of a gesture and recycled on up or
            // cancel.
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch freezes any settle in progress where it is, without reporting.
                stop();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Overscroll in rows: one row by default; for example, an overOffset of 28 px with
                // 56 px rows allows half a row.
                float over = overOffset < 0 ? 1 : (float) overOffset / rowHeight();
                // Moving the finger up, so that y shrinks, increases pos towards later items.
                pos += (lastY - event.getY()) * moveFactor / rowHeight();
                pos = Math.max(-over, Math.min(pos, items.size() - 1 + over));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // Negated so that a positive value points towards later items, the same direction
                // as pos.
                float velocity = -tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                // settle runs even without a fling, so the wheel always snaps to a whole item.
                settle(velocity);
                break;
        }
        return true;
    }

    /**
     * Runs on from a fling (px/s, positive towards later items), slowed by animFactor as friction,
     * and comes to rest on the nearest item.
     */
    private void settle(float velocity) {
        float decel = animFactor * 10000f;
        // A zero or negative friction, or a release slower than the system's minimum fling speed,
        // counts as no fling.
        if (decel <= 0 || Math.abs(velocity) < ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
            velocity = 0;
        }
        // Stopping distance is v²/(2a) with the sign of v. At 2000 px/s and animFactor 0.5, decel
        // is 5000 and the distance is 400 px, about 7.1 rows of 56 px, which is added to pos
        // before rounding.
        float distance = velocity == 0 ? 0 : Math.signum(velocity) * velocity * velocity / (2 * decel);
        // Clamped to the list; an empty list ends at index 0.
        final int index = Math.max(0, Math.min(items.size() - 1, Math.round(pos + distance / rowHeight())));
        animator = ValueAnimator.ofFloat(pos, index);
        // 200 ms plus the time needed to stop; 2000 / 5000 adds 0.4 s, giving 600 ms.
        animator.setDuration(200 + (velocity == 0 ? 0 : (long) (Math.abs(velocity) / decel * 1000)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            pos = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The listener hears only of a real change; settling back onto the current item is
                // silent.
                if (index != selected) {
                    selected = index;
                    if (listener != null) {
                        listener.onSelected(WheelView.this, index);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void setVisibleItemCount(int count) {
        visibleCount = count;
        // Item count changes the measured height, so a relayout is requested.
        requestLayout();
    }

    @Override
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        requestLayout();
    }

    @Override
    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    @Override
    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setShadow(int color, float pxRadius) {
        paint.setShadowLayer(pxRadius, 0, 0, color);
        invalidate();
    }

    @Override
    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setScrollAnimFactor(float factor) {
        // Read only by settle, so it applies from the next release.
        animFactor = factor;
    }

    @Override
    public void setScrollMoveFactor(float factor) {
        moveFactor = factor;
    }

    @Override
    public void setScrollOverOffset(int px) {
        overOffset = px;
    }
}
