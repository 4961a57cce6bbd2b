/*
 * Sizes and draws a dot grid for the plan order of one RoundRecord. The constructor builds a map
 * from exercise index to DayEntry, and setData rebuilds it. onMeasure derives the height from the
 * number of plan items, and onDraw places each dot by its index into 14 columns.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.model.DayEntry;
import com.zentaro.noequipment.model.RoundRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid of small circles, 14 per row, one per entry in month.planOrder: outlined when no DayEntry
 * exists, outlined with two bars when it has marks, filled otherwise.
 */
public class CalendarMonthView extends View {
	
	private Paint paint = new Paint();
	private float spacing = 4;
	private float gridWidth;
	private float cellRadius;
	private RoundRecord month;
	private Map<Integer, DayEntry> dayRecords = new HashMap<Integer, DayEntry>();
	private final int columns = 14;
	private int accentColor;
	
	public CalendarMonthView(Context context, RoundRecord month) {
		super(context);
		this.month = month;
		spacing = 4 * context.getResources().getDisplayMetrics().density;
		gridWidth = context.getResources().getDisplayMetrics().widthPixels / 7f * 5;
		// The grid spans five sevenths of the screen width and fits 14 diameters plus 17 spacings:
		// two at each side and 13 between circles. On a 1080 px screen at density 3 that gives a
		// width of about 771.4, a spacing of 12 and a radius of about 20.3.
		cellRadius = (gridWidth - spacing * (columns + 3)) / (2 * columns);
		paint.setAntiAlias(true);
		// dayRecords is filled here, and refilled when a RoundRecord is given later through
		// setData.
		for(DayEntry day : month.entries) {
			// When two entries share an exerciseIndex, the later one replaces the earlier.
			dayRecords.put(day.exerciseIndex, day);
		}
		accentColor = context.getResources().getColor(R.color.main_blue);
	}
	
	public void setData(RoundRecord month) {
		this.month = month;
		dayRecords.clear();
		for(DayEntry day : month.entries) {
			dayRecords.put(day.exerciseIndex, day);
		}
		// Only a redraw is requested, so the height is recomputed only when onMeasure next runs.
		invalidate();
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is one diameter plus one diameter and spacing for each extra row. Integer
		// division counts the extra rows, so 20 items give 19 / 14 = 1, and an empty list gives 0.
		super.setMeasuredDimension(Math.round(gridWidth), Math.round(2 * cellRadius + (cellRadius * 2 + spacing) * ((month.planOrder.size() - 1) / columns)) + 1);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		for(int i = 0; i < month.planOrder.size(); i++) {
			int col = i % columns;
			int rol = i / columns;
			// Column 0 is centered at one radius plus two spacings, and each later column adds one
			// diameter and one spacing.
			float cx = col * 2 * cellRadius + cellRadius + (col + 2) *spacing;
			float cy = cellRadius + rol * (spacing + cellRadius + cellRadius);
			paint.setColor(accentColor);
			// Lookup is keyed by the values in month.planOrder, which must match DayEntry.exerciseIndex.
			if(!dayRecords.containsKey(month.planOrder.get(i))) {
				paint.setStyle(Style.STROKE);
				canvas.drawCircle(cx, cy, cellRadius - 0.5f, paint);
			} else if (dayRecords.get(month.planOrder.get(i)).pauseRecords.size() > 0){
				paint.setStyle(Style.STROKE);
				canvas.drawCircle(cx, cy, cellRadius - 0.5f, paint);
				canvas.drawLine(cx - cellRadius / 3f, cy - cellRadius * 0.6f, cx - cellRadius / 3f, cy + cellRadius * 0.6f, paint);
				canvas.drawLine(cx + cellRadius / 3f, cy - cellRadius * 0.6f, cx + cellRadius / 3f, cy + cellRadius * 0.6f, paint);
			} else {
				paint.setStyle(Style.FILL);
				canvas.drawCircle(cx, cy, cellRadius - 0.5f, paint);
			} 

		}
		
	}

}
