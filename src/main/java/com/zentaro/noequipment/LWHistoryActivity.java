/*
 * Shows a month calendar of workout days above a list of weekly workout summaries. The grid is
 * drawn twice. First it is drawn empty once the weekday header has a width. Then it is redrawn
 * with per-day records after a delayed refresh loads workouts around the displayed month and
 * messages refreshHandler. Month arrows and the date picker change displayedMillis and repeat that
 * refresh, all using GMT calendar fields. Weekly stats are read on a background thread and handed
 * to the UI thread to build the list. Back and up both return to MainActivity.
 */
package com.zentaro.noequipment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.noequipment.dialog.SMDatePickerDialog;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.listener.ThrottledClickListener;
import com.zentaro.noequipment.adapter.base.BaseListAdapter;
import com.zentaro.noequipment.adapter.base.ItemViewHolder;
import com.zentaro.noequipment.model.CalendarDay;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.model.WeekStats;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.CalorieCalculator;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.view.CalendarDayView;
import com.zentaro.noequipment.view.LinearLayoutForListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LWHistoryActivity extends ToolbarActivity {
	private LinearLayout calendarGrid;
	private TextView monthTextView;
	private TextView firstOfWeek, secondOfWeek, thirdOfWeek;
	private TextView fourthOfWeek, fifthOfWeek, sixthOfWeek, seventhOfWeek;
	/**
	 * Day records keyed by CalendarDay.dayKey, covering only the window that loadWorkouts fetched.
	 * It is null until the first refreshCalendar, so renderCalendar must not run before that.
	 */
	private Map<Integer, DayRecord> workoutsByDay;
	/**
	 * The day the calendar follows. The initial setup, the month arrows and the date picker write
	 * it, and every redraw reads it.
	 */
	private long displayedMillis;
	private ImageView prevImage, nextImage;
	private LinearLayoutForListView listView;
	private BaseListAdapter<WeekStats> adapter;
	long  totalDuration = 0;

	/**
	 * The fixed English locale keeps the month header as a four-digit year, a slash and a
	 * two-digit month.
	 */
	public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy/MM", Locale.ENGLISH);
	/**
	 * Built on the first formatDate call from the configuration locale and then kept in this
	 * static field.
	 */
	public static SimpleDateFormat localizedMonthFormat = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		setupCalendar();

	}

	public void bindViews() {
		calendarGrid = findViewById(R.id.calendar_view);
		monthTextView = findViewById(R.id.calendar_top_month);
		firstOfWeek = findViewById(R.id.first_of_week);
		secondOfWeek = findViewById(R.id.second_of_week);
		thirdOfWeek = findViewById(R.id.third_of_week);
		fourthOfWeek = findViewById(R.id.fourth_of_week);
		fifthOfWeek = findViewById(R.id.fifth_of_week);
		sixthOfWeek = findViewById(R.id.sixth_of_week);
		seventhOfWeek = findViewById(R.id.seventh_of_week);

		prevImage = findViewById(R.id.calendar_prev_img);
		nextImage = findViewById(R.id.calendar_next_img);
		listView = findViewById(R.id.listview);
	}

	public void setupCalendar() {

		// week_abbr must hold at least seven entries, taken in column order. The grid places the
		// first of the month using DAY_OF_WEEK - 1, so column 0 is Sunday.
		String[] c = getResources().getStringArray(R.array.week_abbr);
		firstOfWeek.setText(c[0]);
		secondOfWeek.setText(c[1]);
		thirdOfWeek.setText(c[2]);
		fourthOfWeek.setText(c[3]);
		fifthOfWeek.setText(c[4]);
		sixthOfWeek.setText(c[5]);
		seventhOfWeek.setText(c[6]);

		// Starts at today. A cell is marked selected only when its GMT midnight equals this value
		// exactly.
		displayedMillis = DateUtil.startOfDayMillis(System.currentTimeMillis());


		// The first data-filled draw is deferred by 300 ms. refreshHandler is a field initializer,
		// so it already exists here even though it is declared further down.
		refreshHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshCalendar();
			}
		}, 300);


		// Draw the empty grid once the week header has been measured, so cell widths are known.
		firstOfWeek.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				renderCalendarBase(displayedMillis);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					// Global layout fires on every layout pass. If the listener stayed, each pass
					// would rebuild the grid without workout records. removeOnGlobalLayoutListener
					// exists only from API 16, so older versions use the earlier name.
					firstOfWeek.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					firstOfWeek.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}

		});
		monthTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "点击当前月份", "");
				showDatePicker();
			}
		});

		prevImage.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "点击上一月", "");
				// Calendar.add clamps the day of month. For example, stepping back one month from
				// the 31st into a 30-day month lands on the 30th.
				Calendar c = Calendar.getInstance();
				c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
				c.setTimeInMillis(displayedMillis);
				c.add(Calendar.MONTH, -1);
				displayedMillis = c.getTimeInMillis();
				refreshCalendar();
			}
		});


		nextImage.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "点击下一月", "");
				Calendar c = Calendar.getInstance();
				c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
				c.setTimeInMillis(displayedMillis);
				c.add(Calendar.MONTH, 1);
				displayedMillis = c.getTimeInMillis();
				refreshCalendar();
			}
		});

		// WorkoutStore is read off the main thread. The list is built back on the UI thread
		// because showWorkoutList creates and attaches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<WeekStats> weekStatsList = WorkoutStore.getWeeklyStats(LWHistoryActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showWorkoutList(weekStatsList);
					}
				});
			}
		}).start();

	}

	@Override
	public void initToolbar() {
		getSupportActionBar().setTitle(getResources().getString(R.string.history));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void showDatePicker() {
		try {
			// Any exception while creating or showing the dialog is printed, and the picker simply
			// does not appear. One example is the IllegalStateException that DialogFragment.show
			// throws after state is saved.
			SMDatePickerDialog fr = new SMDatePickerDialog();
			fr.setDateSetListener(new SMDatePickerDialog.DateSetListener() {
				@Override
				public void onDateSet(long timeInMillis) {
					// The picked time replaces displayedMillis unchanged, so it also decides which
					// cell is highlighted.
					displayedMillis = timeInMillis;
					refreshCalendar();
				}
			});
			fr.show(getSupportFragmentManager(), "DialogFragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loading runs synchronously on the calling thread. This fills workoutsByDay before message 0
	 * reaches renderCalendar.
	 */
	private void refreshCalendar() {
		loadWorkouts(displayedMillis);
		refreshHandler.sendEmptyMessage(0);
	}

	// Loads workouts from two months before to two months after the start of the given month.
	private void loadWorkouts(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		c.setTimeInMillis(time);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Trace for a displayed time in month M: it is normalized to GMT midnight on the first of
		// M and moved back to the first of M-2. The later add of four months reaches the first of
		// M+2, which becomes the end bound passed to WorkoutStore.
		c.add(Calendar.MONTH, -2);
		long rangeStart = c.getTimeInMillis();
		c.add(Calendar.MONTH, 4);
		workoutsByDay = WorkoutStore.getWorkoutsInRange(this, rangeStart, c.getTimeInMillis());
	}

	private void renderCalendar(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		c.setTimeInMillis(time);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		monthTextView.setText(String.format(Locale.ENGLISH, "%04d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
		long rangeStart = c.getTimeInMillis();
		int currentMonth = c.get(Calendar.MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6 leading cells
		// borrowed from the previous month.
		int dayOfWeekOfFirst = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = DateUtil.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
		int calendarDayCount;
		if (dayOfWeekOfFirst < 0) {
			dayOfWeekOfFirst = 7 - 0;
		} else {
			dayOfWeekOfFirst = dayOfWeekOfFirst - 0;
		}
		// Take a 31-day month starting on a Wednesday. It has 3 leading cells and 34 cells in all.
		// 34 / 7 is 4 with remainder 6, so it gets five rows, and the leftover cells in the last
		// row show the next month.
		calendarDayCount = days + dayOfWeekOfFirst;
		int calendarRowCount = calendarDayCount % 7 == 0 ? calendarDayCount / 7 : (calendarDayCount / 7) + 1;
		calendarGrid.removeAllViews();
		// Cells are square and one header column wide.
		int dayWidth = firstOfWeek.getWidth();
		for (int i = 0; i < calendarRowCount; i++) {
			LinearLayout calendarRowView = new LinearLayout(this);
			calendarRowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			calendarRowView.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 7; j++) {
				int day = i * 7 + j;
				CalendarDay calendarDay;
				long dayTimeInMillis;
				// Cells before the first of the month show the trailing days of the previous month.
				if (day < dayOfWeekOfFirst) {
					// Cells step by fixed 86,400,000 ms days from the GMT first of the month,
					// since GMT has no daylight-saving shifts. With 3 leading cells, cell 0 is
					// three days before the first and cell 3 is the first itself.
					dayTimeInMillis = rangeStart - (dayOfWeekOfFirst - day) * 86400000L;
				} else {
					dayTimeInMillis = rangeStart + (day - dayOfWeekOfFirst) * 86400000L;
				}
				calendarDay = new CalendarDay(dayTimeInMillis);
				if (dayTimeInMillis == time) {
					calendarDay.selected = true;
				}
				// Cells outside the window loaded by loadWorkouts get no record.
				if (workoutsByDay.containsKey(calendarDay.dayKey)) {
					calendarDay.records = workoutsByDay.get(calendarDay.dayKey);
				}

				CalendarDayView calendarDayView = new CalendarDayView(this, dayWidth, dayWidth, currentMonth);
				calendarDayView.setData(calendarDay);
				calendarRowView.addView(calendarDayView);
			}
			calendarGrid.addView(calendarRowView);
		}
	}

	/**
	 * Same grid as renderCalendar but without workoutsByDay. This lets it run from the layout
	 * callback before any workouts are loaded.
	 */
	private void renderCalendarBase(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		c.setTimeInMillis(time);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		monthTextView.setText(String.format(Locale.ENGLISH, "%04d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
		long rangeStart = c.getTimeInMillis();
		int currentMonth = c.get(Calendar.MONTH);
		int dayOfWeekOfFirst = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = DateUtil.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
		int calendarDayCount;
		if (dayOfWeekOfFirst < 0) {
			dayOfWeekOfFirst = 7 - 0;
		} else {
			dayOfWeekOfFirst = dayOfWeekOfFirst - 0;
		}
		calendarDayCount = days + dayOfWeekOfFirst;
		int calendarRowCount = calendarDayCount % 7 == 0 ? calendarDayCount / 7 : (calendarDayCount / 7) + 1;
		calendarGrid.removeAllViews();
		int dayWidth = firstOfWeek.getWidth();
		for (int i = 0; i < calendarRowCount; i++) {
			LinearLayout calendarRowView = new LinearLayout(this);
			calendarRowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			calendarRowView.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 7; j++) {
				int day = i * 7 + j;
				CalendarDay calendarDay;
				long dayTimeInMillis;
				if (day < dayOfWeekOfFirst) {
					dayTimeInMillis = rangeStart - (dayOfWeekOfFirst - day) * 86400000L;
				} else {
					dayTimeInMillis = rangeStart + (day - dayOfWeekOfFirst) * 86400000L;
				}
				calendarDay = new CalendarDay(dayTimeInMillis);
				if (dayTimeInMillis == time) {
					calendarDay.selected = true;
				}

				CalendarDayView calendarDayView = new CalendarDayView(this, dayWidth, dayWidth, currentMonth);
				calendarDayView.setData(calendarDay);
				calendarRowView.addView(calendarDayView);
			}
			calendarGrid.addView(calendarRowView);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "点击返回", "左上角");
			openMainActivity();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private void openMainActivity() {
		// Back navigation starts MainActivity with extra "tab" set to 1 and finishes this screen
		// instead of just popping it.
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("tab", 1);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "点击返回", "硬件返回");
			openMainActivity();
			// Consuming the key keeps the superclass back handling from running on top of
			// openMainActivity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private final int baseOffset = 0;
	/**
	 * Only message 0 is handled. It redraws the grid for the current displayedMillis and is sent
	 * only by refreshCalendar, after workoutsByDay is filled.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				renderCalendar(displayedMillis);
			}
			super.handleMessage(msg);
		}
	};

	private void showWorkoutList(List<WeekStats> weekStatsList) {
		adapter = new BaseListAdapter<WeekStats>(this, weekStatsList, R.layout.item_history_workout) {
			@Override
			public void bindView(ItemViewHolder holder, final WeekStats weekStats, int pos) {

				if (weekStats != null) {
					TextView tilte = (TextView) holder.getView(R.id.text_workout_info);
					TextView weekDate = (TextView) holder.getView(R.id.text_week);
					UiUtils.setTextOrEmpty(weekDate, formatDateRange(weekStats.getStartMillis(),
							weekStats.getEndMillis()));
					// Counts above 1 use the plural string, while 0 and 1 use the singular.
					String workoutStr = weekStats.getWorkoutCount() > 1 ?
							getResources().getString(R.string.workouts) :
							getResources().getString(R.string.workout);

					// The header shows count, word and summed duration. For example, 3 workouts
					// totalling 750,000 ms read "3 workouts 12:30".
					UiUtils.setTextOrEmpty(tilte, weekStats.getWorkoutCount() + " "
							+ workoutStr + " " + formatDuration(weekStats.getTotalDuration()));
					LinearLayout layoutDetail = (LinearLayout) holder.getView(R.id.layout_detail);
					for (int i = 0; i < weekStats.getRecords().size(); i++) {
						RoundRecord roundRecord = weekStats.getRecords().get(i);
						if (roundRecord != null) {
							View view = getLayoutInflater().inflate(R.layout.item_history_workout_detail, null);
							// The first detail row hides its divider, so no line sits above the
							// first round.
							if (i == 0) {
								view.findViewById(R.id.view_divider).setVisibility(View.GONE);
							}
							TextView tvTitle = view.findViewById(R.id.text_workout_title);
							TextView tvTime = view.findViewById(R.id.text_workout_time);
							TextView tvCalorie = view.findViewById(R.id.text_workout_calories);
							TextView tvDate = view.findViewById(R.id.tv_date);
							String title = ExerciseUtils.getWorkoutTitle(LWHistoryActivity.this,
									roundRecord.type);
							// Type 21 titles also get the day text for roundRecord.customPlan
							// appended.
							if (roundRecord.type == 21) {
								title = title + " " + UiUtils.getDayText(LWHistoryActivity.this, roundRecord.customPlan);
							}
							tvTitle.setText(title);
							tvTime.setText(String.valueOf(formatDuration(roundRecord.getDuration())));
							// Calories appear only when CalorieCalculator reports a user profile.
							// Otherwise the view is GONE, so it takes no space.
							if (CalorieCalculator.hasUserProfile(LWHistoryActivity.this)) {
								tvCalorie.setVisibility(View.VISIBLE);
								tvCalorie.setText(formatCalories(roundRecord.getDuration()));
							} else {
								tvCalorie.setVisibility(View.GONE);
							}

							totalDuration += roundRecord.getDuration();

							long dateTime = roundRecord.startTime;
							Locale locale = getResources().getConfiguration().locale;

							// The locale's date pattern comes first, then a second line with
							// 12-hour time and an AM/PM marker, formatted in the configuration
							// locale.
							SimpleDateFormat sdf = new SimpleDateFormat(LanguageUtils.getDateFormat(locale).toPattern() + "\nh:mma", locale);
                            tvDate.setText(sdf.format(new Date(dateTime)));

							layoutDetail.addView(view);
						}

					}
				}

			}
		};
		listView.setAdapter(adapter);
	}

	private String formatDate(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		c.setTimeInMillis(millis);
		// Created once on the first call and then shared through the static field.
		if (localizedMonthFormat == null) {
			localizedMonthFormat = LanguageUtils.getDateFormat(getResources().getConfiguration().locale);
		}
		return localizedMonthFormat.format(c.getTime());
	}

	private String formatDateRange(long startMillis, long endMillis) {
		String date1 = formatDate(startMillis);
		String date2 = formatDate(endMillis);
		return String.format("%s - %s", date1, date2);
	}

	/**
	 * Milliseconds are truncated to whole seconds, and hours appear only when nonzero, without
	 * padding. For example, 3,725,000 ms is 3725 s and shows "1:02:05", while 65,000 ms shows
	 * "01:05".
	 */
	private String formatDuration(long duration) {
		long totalSecs = duration / 1000;
		long hours = totalSecs / 3600;

		StringBuilder builder = new StringBuilder();
		if (hours > 0) {
			builder.append(hours);
			builder.append(":");
			totalSecs = totalSecs % 3600;
		}
		long min = totalSecs / 60;
		long sec = totalSecs % 60;
		builder.append(String.format(Locale.ENGLISH, "%02d:%02d", min, sec));
		return builder.toString();
	}

	private String formatCalories(long duration) {
		// The calories computed for the duration are rounded to a whole number and followed by the
		// localized kcal unit.
		return Math.round(CalorieCalculator.calculateCalories(this, duration)) + " " + getString(R.string.rp_kcal);
	}

	@Override
	public int getLayoutId() {
		return R.layout.lw_activity_history;
	}
}
