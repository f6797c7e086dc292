/*
 * Stand-in for the speedviewlib gauge, which no registry here serves: a plain gauge that draws the
 * current value as an arc against the maximum, with the value and its unit in the middle.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class AwesomeSpeedometer extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String unit = "";
    private float maxSpeed = 100;
    private float speed;

    public AwesomeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.DKGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(Color.CYAN);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void realSpeedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 20f;
        track.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 135, 270, false, track);
        canvas.drawArc(bounds, 135, 270 * Math.min(1f, Math.max(0f, speed / maxSpeed)), false, arc);
        String value = String.format(Locale.US, "%.1f %s", speed, unit);
        // A sixth of the width high, smaller where the value would not fit inside the arc.
        text.setTextSize(getWidth() / 6f);
        text.setTextSize(text.getTextSize() * Math.min(1f, (getWidth() - 6 * stroke) / text.measureText(value)));
        canvas.drawText(value, getWidth() / 2f, getHeight() / 2f, text);
    }
}
