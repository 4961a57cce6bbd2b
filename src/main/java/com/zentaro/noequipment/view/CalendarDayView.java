/*
 * Draws one day cell of a month calendar: a white rectangle, a blue filled circle when the day's
 * CalendarDay has recorded rounds, and the day number centered on top. Only the four-argument
 * constructor sets the cell size, the background rectangle and the circle diameter, so it is the
 * one to use. setData must run before the first draw because onDraw reads the day, month and
 * records from it.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.model.CalendarDay;
import com.zentaro.noequipment.utils.FontManager;

import java.util.Calendar;

public class CalendarDayView extends View {
	
	private Paint paint;
	private Context context;
	private float margin = 2;
	private Rect background = null;
	private int width;
	private int height;
	private CalendarDay data;
	private int month;
	//当前的年、月、日
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private float density;
	private float circleDiameter;

	public CalendarDayView(Context context, int month) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Falls back to 14 px when the dimension lookup throws; the margin below falls back to 3
		// the same way.
		float calendar_date_textsize = 14;
		try {
			calendar_date_textsize = this.context.getResources().getDimension(R.dimen.calendar_date);
		}catch (Exception e){
			e.printStackTrace();
		}
		paint.setTextSize(calendar_date_textsize);
		paint.setTypeface(FontManager.getInstance().getTypeface(context));
		margin = 3;
		try {
			margin = context.getResources().getDimension(R.dimen.calendar_magin);
		}catch (Exception e){
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		todayDay = calendar.get(Calendar.DATE);
		todayMonth = calendar.get(Calendar.MONTH);
		todayYear = calendar.get(Calendar.YEAR);
		density = context.getResources().getDisplayMetrics().density;
		this.month = month;
	}
	
	public CalendarDayView(Context context, int width, int height, int month) {
		this(context, month);
		this.width = width;
		this.height = height;
		background = new Rect(0, 0, width, height);
		// The circle is a fixed 26 dp across whatever the cell size, so at density 2 it is 52 px
		// wide and drawn with radius 26 px.
		circleDiameter = 26 * context.getResources().getDisplayMetrics().density;
	}
	
	public void setData(CalendarDay data) {
		this.data = data;
	}
	
	public CalendarDay getData() {
		return data;
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always asks for the width and height given at
        // construction.
        super.setMeasuredDimension(this.width, this.height);
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(true);
		canvas.drawRect(background, paint);
		String date = null;
		if(data.records != null && data.records.getRounds().size() > 0) {
			paint.setColor(getResources().getColor(R.color.main_blue));
			paint.setStyle(Style.FILL);
			canvas.drawCircle(width / 2f, height / 2f, circleDiameter / 2, paint);
			paint.setColor(Color.WHITE);
		} else {
			// Days without rounds get a darker text color when their month matches the month this
			// view was built for, and light gray otherwise.
			if(month == data.month) {
				paint.setColor(0x80333333);
			} else {
				paint.setColor(0xFFD3D3D3);
			}
		}
		
		date = String.valueOf(data.day);

		float calendar_date_textsize = 14;
		try {
			calendar_date_textsize = context.getResources().getDimension(R.dimen.lw_calendar_date_text_size);
		}catch (Exception e){
			e.printStackTrace();
		}
		paint.setTextSize(calendar_date_textsize);
		paint.getTextBounds(date, 0, date.length(), this.textBounds);
		paint.setTextAlign(Align.CENTER);
		// The baseline sits half the text's bound height below the center so the digits are
		// vertically centered: with height 100 and bounds 20 px tall, the baseline is at 60.
		canvas.drawText(date, width / 2, height / 2 + textBounds.height()/2, paint);
	}

	/**
	 * Reused by every draw, so onDraw does not allocate a Rect per frame.
	 */
	Rect textBounds = new Rect();
}
