/*
 * Touches build an ordered, duplicate-free list of dot indices. ACTION_DOWN clears any earlier
 * state, moves add each dot the finger hits, and lifting the finger passes the code and the length
 * check to the listener. The finished path stays on screen until setUpDiyColor's delayed reset or
 * the next touch clears it. Geometry from onSizeChanged is shared by hit testing and drawing.
 */
package com.mivilia.training.common.view.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 dot grid the user draws a path on. Dots are numbered 0 to 8 row by row, and the drawn code
 * is the string of the dot numbers in drawing order, e.g. "0125". A path that jumps over a dot in
 * a straight line (0 to 2, 0 to 8, ...) takes that dot too.
 */
public class GestureLockView extends View {
    /**
     * The fewest dots for the listener's first argument to be true.
     */
    private static final int MIN_POINTS = 4;
    /**
     * Milliseconds between setUpDiyColor and clearing the grid.
     */
    private static final long RESET_DELAY = 1000;
    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
    private static final int COLOR_DRAWING = Color.parseColor("#4a90e2");
    private static final int COLOR_RIGHT = Color.parseColor("#4cd964");
    private static final int COLOR_WRONG = Color.parseColor("#ff3b30");

    public interface OnGestureFinishListener {
        /**
         * @param matched     true when the path joins at least four dots
         * @param gestureCode the dot numbers in drawing order
         */
        void onGestureFinish(boolean matched, String gestureCode);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indices in drawing order; addPoint skips dots already present, so each dot appears at
     * most once.
     */
    private final List<Integer> path = new ArrayList<>();
    private OnGestureFinishListener onGestureFinishListener;
    private int pathColor = COLOR_DRAWING;
    /**
     * True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; it gates move handling and the
     * trailing line to the finger.
     */
    private boolean drawing;
    private float touchX, touchY;
    /**
     * Set in onSizeChanged and zero before the first layout, which onDraw checks.
     */
    private float cellSize, offsetX, offsetY;

    /**
     * Kept as a single instance so removeCallbacks can cancel the same Runnable that postDelayed
     * queued.
     */
    private final Runnable resetRunnable = this::reset;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
        this.onGestureFinishListener = onGestureFinishListener;
    }

    /**
     * Colours the finished path as right or wrong, then clears the grid after a short delay.
     */
    public void setUpDiyColor(boolean right) {
        pathColor = right ? COLOR_RIGHT : COLOR_WRONG;
        invalidate();
        // Cancels any pending reset, so that after repeated calls the full delay counts from the
        // latest one.
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, RESET_DELAY);
    }

    private void reset() {
        path.clear();
        pathColor = COLOR_DRAWING;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is the largest centred square; a 300x400 view gives cellSize 100, offsetX 0 and
        // offsetY 50.
        float side = Math.min(w, h);
        cellSize = side / 3;
        offsetX = (w - side) / 2;
        offsetY = (h - side) / 2;
    }

    private float centerX(int index) {
        // index % 3 is the column and index / 3 the row; in that 300x400 view dot 5 sits at x 250,
        // y 200.
        return offsetX + cellSize * (index % 3) + cellSize / 2;
    }

    private float centerY(int index) {
        return offsetY + cellSize * (index / 3) + cellSize / 2;
    }

    /**
     * The dot whose touch area contains the point, or -1.
     */
    private int hit(float x, float y) {
        // Dot centres are one cell apart and each hit radius is 0.35 cell, so the hit circles
        // never overlap and at most one dot can match.
        float radius = cellSize * 0.35f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void addPoint(int index) {
        // A -1 from hit (finger between dots) and a dot already taken are both ignored.
        if (index < 0 || path.contains(index)) {
            return;
        }
        if (!path.isEmpty()) {
            int last = path.get(path.size() - 1);
            // Sums the rows and columns of the two dots; for 0 to 8 both sums are 2, so the middle
            // is 1 * 3 + 1 = 4, while for 0 to 5 the row sum is 1 and no dot lies between.
            int row = index / 3 + last / 3;
            int col = index % 3 + last % 3;
            // Both sums even means a dot lies halfway between the two.
            if (row % 2 == 0 && col % 2 == 0) {
                int middle = row / 2 * 3 + col / 2;
                if (!path.contains(middle)) {
                    // The skipped dot goes in before the new one, so 0 then 2 yields the code
                    // "012".
                    path.add(middle);
                }
            }
        }
        path.add(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops a pending colour reset and the previous path before starting
                // again.
                removeCallbacks(resetRunnable);
                reset();
                drawing = true;
                addPoint(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addPoint(hit(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!drawing) {
                    break;
                }
                drawing = false;
                // A cancel, or a touch that never hit a dot, clears the grid without calling the
                // listener.
                if (path.isEmpty() || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    reset();
                    break;
                }
                // Digits are joined in order, e.g. path 0, 1, 2, 5 gives "0125"; the path is kept
                // so it stays visible.
                StringBuilder code = new StringBuilder();
                for (int index : path) {
                    code.append(index);
                }
                if (onGestureFinishListener != null) {
                    onGestureFinishListener.onGestureFinish(path.size() >= MIN_POINTS, code.toString());
                }
                break;
        }
        invalidate();
        // Consuming every event is what keeps MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellSize <= 0) {
            return;
        }
        float ringRadius = cellSize * 0.3f;
        // Ring outlines use a thin width of at least 2 px.
        paint.setStrokeWidth(Math.max(2f, cellSize / 40));

        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            paint.setColor(path.contains(i) ? pathColor : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), ringRadius, paint);
        }

        if (path.isEmpty()) {
            return;
        }
        paint.setColor(pathColor);
        paint.setStyle(Paint.Style.FILL);
        for (int index : path) {
            canvas.drawCircle(centerX(index), centerY(index), ringRadius / 3, paint);
        }
        // Connecting lines use a thicker width of at least 3 px.
        paint.setStrokeWidth(Math.max(3f, cellSize / 20));
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                    centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        // While the finger is down, a line runs from the last dot to the current touch point.
        if (drawing) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
