package com.fenterex.lib.views.weidgets.progress_button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The update dialog's button: a state (0 size, 1 downloading, 2 waiting, 3 stopped, 4 install, 5 failed), a text
 * and the download's progress (0-100) drawn as a bar behind the text.
 */
public class AnimButtonLayout extends TextView {

    private final Paint progressPaint = new Paint();
    private int state;
    private float progress;

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.argb(96, 0, 150, 136));
    }

    public int getState() {
        return state;
    }

    public AnimButtonLayout setState(int state) {
        this.state = state;
        return this;
    }

    public void setStateAndText(int state, String text) {
        setState(state).setButtonText(text);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void updateProgress(String text, float progress) {
        setButtonText(text);
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        super.onDraw(canvas);
    }
}
