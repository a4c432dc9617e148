/*
 * Stand-in for the FlowTextView library (uk.co.deanwild.flowtextview), which no registry serves.
 * A small working replacement written from the calls SingleBookActivity makes: a RelativeLayout
 * that draws its text in the size and colour given, wrapped to its width and kept clear of the
 * views it holds, such as a book's cover.
 */
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FlowTextView extends RelativeLayout {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    // Bottom of the text as last laid out, so that the view grows to hold it
    private int textBottom;

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setText(CharSequence text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    // The size is in pixels
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), textBottom));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The children's places are known only now: measure again when the text needs more room
        int bottom = (int) Math.ceil(flow(null));
        if (bottom != textBottom) {
            textBottom = bottom;
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        flow(canvas);
    }

    /**
     * Breaks the text into lines, each in the part of the width that no child covers at that
     * height, and draws them when a canvas is given. Returns the bottom of the last line.
     */
    private float flow(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        String[] words = text.toString().trim().split("\\s+");
        float y = getPaddingTop();
        int next = words[0].isEmpty() ? words.length : 0;
        while (next < words.length) {
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            boolean narrowed = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || child.getTop() >= y + lineHeight || child.getBottom() <= y) {
                    continue;
                }
                // A child in the left half pushes the line right of it, one in the right half ends it
                if (child.getLeft() + child.getRight() < getWidth()) {
                    left = Math.max(left, child.getRight());
                } else {
                    right = Math.min(right, child.getLeft());
                }
                narrowed = true;
            }
            String line = words[next];
            if (narrowed && paint.measureText(line) > right - left) {
                // Not even one word fits beside the children: go below them
                y += lineHeight;
                continue;
            }
            next++;
            while (next < words.length && paint.measureText(line + " " + words[next]) <= right - left) {
                line += " " + words[next++];
            }
            if (canvas != null) {
                canvas.drawText(line, left, y - metrics.ascent, paint);
            }
            y += lineHeight;
        }
        return y + getPaddingBottom();
    }
}
