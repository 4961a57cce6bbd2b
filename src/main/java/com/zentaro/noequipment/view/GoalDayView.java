/*
 * Draws one day of a goal calendar in a fixed-size cell: a white background, then either a
 * completion badge or an outlined circle with the day-of-month number. The day arrives as
 * milliseconds. It is formatted in UTC for the number and compared with DateUtil.startOfDayMillis
 * of the current time to pick bold goal-colored text for today. Only the five-argument constructor
 * creates the background rectangle and sets the completed flag.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.utils.FontManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GoalDayView extends View {
	
	private Paint paint;
	private float inset = 0;
	private Context context;
	private int width;
	private int height;
	//当前的年、月、日
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private float density;
	private long dayMillis;
	private int todayColor;
	private int normalColor;
	private Bitmap badge;
	private boolean showBadge;
	private Rect bounds = null;

	public GoalDayView(Context context, long day, int width, int height) {
		super(context);
		normalColor = 0;
		todayColor = 0;
		this.width = width;
		this.height = height;
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
		paint.setTypeface(FontManager.getInstance().getTypeface(context));
		inset =  0.5f * getResources().getDisplayMetrics().density;
		Calendar calendar = Calendar.getInstance();
		todayDay = calendar.get(Calendar.DATE);
		todayMonth = calendar.get(Calendar.MONTH);
		todayYear = calendar.get(Calendar.YEAR);
		density = context.getResources().getDisplayMetrics().density;
		dayMillis = day;
		todayColor = getResources().getColor(R.color.goal_color);
		normalColor = 0xFFBABCBF;
		// The badge is decoded and stretched to the cell size once, so drawing it at 0,0 fills the
		// cell.
		badge = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_complete), width, height);
	}
	
	public GoalDayView(Context context, int width, int height, long day, boolean completed) {
		this(context, day, width, height);
		bounds = new Rect(0, 0, width, height);
		showBadge = completed;
	}
	
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.setMeasuredDimension(width, height);
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(0);
		canvas.drawRect(bounds, paint);
		// Today's styling needs dayMillis to equal exactly what DateUtil.startOfDayMillis returns
		// for now.
		boolean isToday = dayMillis == DateUtil.startOfDayMillis(System.currentTimeMillis());
		if(!showBadge) {
			paint.setColor(normalColor);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(density * 1f);
			// The radius is cut by half a dp so the 1 dp stroke, centered on the circle, stays
			// inside the cell; width / 2 is integer division.
			canvas.drawCircle(width / 2, height / 2, width / 2 - inset, paint);
			
			// The "d" pattern gives the day of month without a leading zero, read in UTC like dayMillis.
			SimpleDateFormat dayFormat = new SimpleDateFormat("d");
			dayFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			String date = dayFormat.format(new Date(dayMillis));
			paint.setTextSize(context.getResources().getDimension(R.dimen.calendar_date));
			if(isToday) {
				// The typeface is set to bold here and restored to the regular font for other days.
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setColor(todayColor);
			} else {
				paint.setTypeface(FontManager.getInstance().getTypeface(context));
				paint.setColor(normalColor);
			}
			paint.setStyle(Style.FILL);
			// The text is centered by its measured width, and the baseline drops by 0.65 times the
			// width of "0" as an estimate of digit height: if "0" measures 20 px, the baseline is
			// at height / 2 + 13.
			canvas.drawText(date, width / 2 - paint.measureText(date) / 2, height / 2 + (paint.measureText("0") * 1.3f) / 2, paint);
		} else {
			if(badge != null && !badge.isRecycled()){
				canvas.drawBitmap(badge, 0, 0, paint);
			}
		}
	}

	/**
	 * Scales to exactly newWidth by newHeight with separate x and y factors, so the aspect ratio
	 * is not kept: a 100 by 80 source scaled to 50 by 50 uses 0.5 and 0.625. Returns null for a
	 * null source or when scaling throws.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
		if(bitmap == null){
			return null;
		}
		Bitmap resizeBmp = null;
		try {
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			int scaleWidth = newWidth;
			int scaleHeight = newHeight;
			Matrix matrix = new Matrix();
			matrix.preScale((float) scaleWidth / bmpWidth, (float) scaleHeight / bmpHeight);
			resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
			// createBitmap can return the source itself, which then must not be recycled.
			if (resizeBmp.equals(bitmap)) {
				return bitmap;
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				// Once a scaled copy exists the source is recycled, so callers must not use the
				// bitmap they passed in.
				bitmap.recycle();
			}
			if (resizeBmp != null && !resizeBmp.isRecycled()) {
				return resizeBmp;
			}else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
