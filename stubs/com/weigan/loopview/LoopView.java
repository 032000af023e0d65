// Stand-in for the com.weigan.loopview library (LoopView wheel), written for this app's calls only:
// draws the items in a vertical wheel with the selected one centred between two divider lines;
// dragging or flinging moves the selection to the nearest item and reports it.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final float textSize;
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    /** Wheel position in items; selected is its rounded value, wrapped or clamped to the list. */
    private float position;
    private float lastY;
    private VelocityTracker velocity;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemHeight = textSize * 2.5f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(Math.max(1, textSize / 16));
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        setInitPosition(0);
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Selects index without reporting it. */
    public void setInitPosition(int index) {
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        position = selected;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2, bottom = centerY + itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
        int centre = Math.round(position);
        int half = (int) (getHeight() / itemHeight / 2) + 1;
        for (int k = centre - half; k <= centre + half; k++) {
            int index = loop ? Math.floorMod(k, items.size()) : k;
            if (index < 0 || index >= items.size()) continue;
            boolean isCentre = k == centre;
            textPaint.setTextSize(isCentre ? textSize * 1.15f : textSize);
            textPaint.setColor(isCentre ? 0xFF313131 : 0xFFAFAFAF);
            textPaint.setFakeBoldText(isCentre);
            float y = centerY + (k - position) * itemHeight - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(position + (lastY - event.getY()) / itemHeight);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                // A fling carries on for about a fifth of a second at the release speed.
                float fling = event.getActionMasked() == MotionEvent.ACTION_UP ? -velocity.getYVelocity() * 0.2f : 0;
                // The release jumps straight to where the fling ends, and settle() snaps there at
                // once, with no animation. The library animates both the fling and the snap.
                moveTo(position + fling / itemHeight);
                settle();
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    private void moveTo(float to) {
        position = loop ? to : Math.max(0, Math.min(to, items.size() - 1));
        invalidate();
    }

    /** Snaps to the nearest item and reports it when the selection changed. */
    private void settle() {
        int index = loop ? Math.floorMod(Math.round(position), items.size()) : Math.round(position);
        position = index;
        invalidate();
        if (index != selected) {
            selected = index;
            if (listener != null) listener.onItemSelected(index);
        }
    }
}
