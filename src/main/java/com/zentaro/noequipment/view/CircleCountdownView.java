/*
 * Draws a circular countdown: a stroked arc from the top whose length follows the time since a
 * start moment, and a large number in the middle taken from a CountProvider. setSpeed and
 * setElapsedSeconds set the rate and start time. The view never invalidates itself, so the arc and
 * number advance only when a caller triggers redraws. The size constructor is needed because it
 * creates the paint and the arc bounds.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

import com.zentaro.noequipment.R;

public class CircleCountdownView extends View {

	private int size;
	private Paint paint = null;
	private int color;
	private long startTime;
	private float degreesPerMs;
	private Context context;
	private String countText = "";
	private float gap;
	private float strokeWidth;
	private RectF arcBounds;
	private float sweepAngle;
	private int maxValue = Integer.MAX_VALUE;
	private int value = 0;
	private float density;
	private CountProvider countProvider;
	/**
	 * Holds a color resource id, not a color value; onDraw resolves it on each draw.
	 */
	private int textColor = R.color.white;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public interface CountProvider{
		int getCount();
	}

	public void setCountChangeListener(CountProvider countProvider){
		this.countProvider = countProvider;
	}

	public CircleCountdownView(Context context, int size) {
		this(context);
		this.context = context;
		this.size = size;
		density = context.getResources().getDisplayMetrics().density;
		gap = 5 * density;
		strokeWidth = 4 * density;
		this.color = context.getResources().getColor(R.color.main_blue);
		this.paint = new Paint();
		this.paint.setColor(this.color);
		this.paint.setAntiAlias(true);
		// Inset by 1.2 stroke widths so the 4 dp stroke, centered on the oval, stays inside the
		// square.
		arcBounds = new RectF(strokeWidth * 1.2f, strokeWidth * 1.2f, size - strokeWidth * 1.2f, size - strokeWidth * 1.2f);
	}
	
	public CircleCountdownView(Context context) {
		super(context);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size, size);
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(4 * density);
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		// Uses the sweep computed at the end of the previous draw, since updateSweep runs after
		// drawing.
		canvas.drawArc(arcBounds, 270, sweepAngle +1, false, paint);
		paint.setStrokeWidth(0);

		if(countProvider != null){
			value = countProvider.getCount();
			if(value > maxValue){
				value = maxValue;
			}
			countText = String.valueOf(value);
		}

		paint.setTextSize(50 * density);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(getResources().getColor(getTextColor()));
		float width = paint.measureText(countText);
		FontMetrics metrics = paint.getFontMetrics();
		canvas.drawText(countText, size / 2f, size / 2f - (metrics.top + metrics.bottom) / 2, paint);
		updateSweep();

		// Keeping the shown value as the cap means the count can only stay the same or drop
		// between draws; the first draw is uncapped because maxValue starts at Integer.MAX_VALUE.
		maxValue = value;
	}

	private void updateSweep(){
		// The angle is negative, so the arc grows counterclockwise; with setSpeed(30) the rate is
		// 0.012 degrees per ms, and after 15 s the sweep is -180.
		sweepAngle = -(System.currentTimeMillis() - startTime) * degreesPerMs;
	}

	public void setElapsedSeconds(int seconds) {
		startTime = System.currentTimeMillis() - seconds * 1000l;
	}
	
	public void setSpeed(int overallSeconds) {
		degreesPerMs = 360f / (overallSeconds * 1000);
	}
}
