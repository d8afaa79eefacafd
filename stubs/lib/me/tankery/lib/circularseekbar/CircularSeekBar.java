// Stands for me.tankery.lib.circularseekbar.CircularSeekBar (the circularSeekBar library): a small
// replacement written from the app's calls (fragment_home, fragment_settings, HomeFragment,
// SettingsFragment). A ring whose arc, drawn clockwise from the top, shows progress out of max; a
// drag along the ring sets the progress, and the top is the ring's fixed start and end. It has no
// custom XML attributes: a layout gives max with the framework's android:max (an integer, 100 when
// absent), and setMax changes it.
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private float progress = 0f;
    private float max = 100f;
    private OnCircularSeekBarChangeListener listener;
    // During a drag: where the finger was on the ring (as a progress), and how many times it has
    // crossed the top since, clockwise counting up and the other way down.
    private float fingerAt;
    private int turns;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float strokeWidth;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        }
        strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.CYAN);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the progress, kept within 0..max, and tells the listener with fromUser false.
     */
    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void setProgress(float progress, boolean fromUser) {
        this.progress = Math.max(0f, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = strokeWidth;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        ring.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(ring, circlePaint);
        float sweep = max > 0 ? 360f * progress / max : 0f;
        canvas.drawArc(ring, -90f, sweep, false, progressPaint);
        double end = Math.toRadians(sweep - 90f);
        float radius = ring.width() / 2f;
        canvas.drawCircle(ring.centerX() + (float) (radius * Math.cos(end)),
                ring.centerY() + (float) (radius * Math.sin(end)), strokeWidth, pointerPaint);
    }

    /**
     * A touch while enabled starts tracking; the progress follows the touch's angle around the
     * centre, clockwise from the top, until the finger is lifted. A finger that crosses the top
     * leaves the pointer at the end it came from (max when it came clockwise, 0 the other way) until
     * it comes back across.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent would otherwise take a vertical drag along the ring.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                fingerAt = progressAt(event.getX(), event.getY());
                // A finger put on the top while the pointer is at max takes it from max.
                turns = fingerAt == 0f && progress == max ? 1 : 0;
                setProgress(turns > 0 ? max : fingerAt, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float at = progressAt(event.getX(), event.getY());
                // A step longer than half the ring is the shorter way round: across the top.
                if (Math.abs(at - fingerAt) > max / 2) {
                    turns += at < fingerAt ? 1 : -1;
                }
                fingerAt = at;
                setProgress(turns > 0 ? max : turns < 0 ? 0f : at, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    private float progressAt(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) + 90;
        // The top itself reads 0 (rounding may put it a hair before or after).
        if (degrees < -1e-6) {
            degrees += 360;
        }
        return (float) (Math.max(0, degrees) / 360 * max);
    }
}
