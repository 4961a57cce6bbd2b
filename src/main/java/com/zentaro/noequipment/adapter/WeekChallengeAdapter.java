/*
 * Draws a multi-week challenge as a vertical list of week cards followed by one footer row. Each
 * week card is built in code: the week's share of the challenge days is split into rows laid out
 * in a zigzag, joined by horizontal progress lines and vertical connectors, with a cup after the
 * final day. Every piece is coloured by comparing its zero-based day number with the current day,
 * which is read once in the constructor along with the total day count. Day views carry their day
 * number as a tag, and this adapter is their click listener, passing that number on to the
 * OnDayClickListener.
 */
package com.zentaro.noequipment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.adapter.viewholder.WeekViewHolder;
import com.zentaro.noequipment.adapter.viewholder.FooterViewHolder;
import com.zentaro.noequipment.data.AbstractSoundSuffix;

public class WeekChallengeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    /**
     * totalDays is set at declaration and currentDay in the constructor, and both stay fixed for
     * the adapter's life, so showing a later day needs a new adapter.
     */
    private final int weekCount, rowCount, currentDay, totalDays = AbstractSoundSuffix.getTotalDays();
    private final OnDayClickListener dayClickListener;

    public WeekChallengeAdapter(Context context, int weekCount, int rowCount,
                                OnDayClickListener dayClickListener) {
        this.context = context;
        this.weekCount = weekCount;
        this.rowCount = rowCount;
        this.currentDay = AbstractSoundSuffix.getCurrentDay(context);
        this.dayClickListener = dayClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new WeekViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.week_challenge_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.instruction_footer_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindWeek((WeekViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return weekCount + 1; // 1 for footer
    }

    /**
     * Days are numbered from 0 across the whole challenge, and this week covers dayStart to dayEnd
     * inclusive.
     */
    private void bindWeek(WeekViewHolder weekViewHolder, int position) {
        LinearLayout daysLayout = weekViewHolder.daysLayout;
        daysLayout.removeAllViews();

        // For example, 30 days over 4 weeks gives 7 days per week, so weeks one to three start at
        // days 0, 7 and 14.
        int dayThisWeek = totalDays / weekCount;
        int dayStart = position * dayThisWeek;

        // The last week also takes the days left over by the division.
        if (position == weekCount - 1 && totalDays % weekCount != 0) {
            // Continuing the example, 30 % 4 = 2, so the last week holds 9 days, starting at 21
            // and ending at 29.
            dayThisWeek += totalDays % weekCount;
            dayStart = totalDays - dayThisWeek;
        }
        int dayEnd = dayStart + dayThisWeek - 1;

        // The week icon and its line turn blue once the current day reaches this week's first day.
        if (currentDay >= dayStart) {
            weekViewHolder.icon.setImageResource(R.drawable.ic_flash_blue);
            weekViewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
        } else {
            weekViewHolder.icon.setImageResource(R.drawable.ic_flash_gray);
            weekViewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(R.color.gray_C5C6CC));
        }

        weekViewHolder.currentWeekText.setText(context.getResources().getString(R.string.week, position + 1));
        // Only the week holding the current day shows a count; for example, current day 9 in the
        // week starting at 7 reads 3/7.
        if (dayStart <= currentDay && currentDay <= dayEnd) {
            weekViewHolder.currentWeekText.setTextColor(context.getResources().getColor(R.color.main_blue));
            weekViewHolder.weekProgressText.setVisibility(View.VISIBLE);

            SpannableStringBuilder progressString = new SpannableStringBuilder(
                    String.valueOf(currentDay - dayStart + 1));
            progressString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_blue)),
                    0, progressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressString.setSpan(new StyleSpan(Typeface.BOLD), 0, progressString.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressString.append("/");
            progressString.append(String.valueOf(dayThisWeek));
            weekViewHolder.weekProgressText.setText(progressString);

        } else {
            weekViewHolder.currentWeekText.setTextColor(context.getResources().getColor(R.color.gray_C5C6CC));
            weekViewHolder.weekProgressText.setVisibility(View.GONE);
        }

        // The last week has no following week, so its connecting line is hidden.
        if (position == weekCount - 1) {
            weekViewHolder.weekProgressLine.setVisibility(View.INVISIBLE);
        } else {
            weekViewHolder.weekProgressLine.setVisibility(View.VISIBLE);
        }

        // Rows run in a zigzag: even rows left to right, odd rows right to left.
        int dayIdx = 0;
        // Rows split the week's days evenly and the first row takes the remainder, so 7 days in 2
        // rows gives 4 then 3. dayThisRow is recomputed on each pass, so only row 0 gets the extra
        // days.
        for (int i = 0; i < rowCount; i++) {
            int dayThisRow = dayThisWeek / rowCount;
            if (i == 0 && dayThisWeek % rowCount != 0) {
                dayThisRow = dayThisRow + dayThisWeek % rowCount;
            }

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowParams);

            boolean isEvenRow = i % 2 == 0;
            if (isEvenRow) {
                // A line follows every day except the row's last. On the final row, the last day
                // is followed by a line and then the cup.
                for (int j = 0; j < dayThisRow; j++) {
                    int currentDayIdx = dayIdx + j;
                    int currentDayOfTheImage = dayStart + currentDayIdx;

                    addDayView(row, currentDayIdx, currentDayOfTheImage);
                    if (j < dayThisRow - 1) {
                        addProgressLine(row, currentDayOfTheImage);
                    }
                    if (i == rowCount - 1 && j == dayThisRow - 1) {
                        addProgressLine(row, currentDayOfTheImage);
                        addCup(row, currentDayOfTheImage);
                    }
                }

            } else {
                // Days are added from the highest index down, so the highest day sits leftmost and
                // the row reads right to left. On the final row, the cup and its line go in first,
                // at the far left.
                for (int j = dayThisRow - 1; j >= 0; j--) {
                    int currentDayIdx = dayIdx + j;
                    int currentDayOfTheImage = dayStart + currentDayIdx;
                    if (i == rowCount - 1 && j == dayThisRow - 1) {
                        addCup(row, currentDayOfTheImage);
                        addProgressLine(row, currentDayOfTheImage);
                    }

                    addDayView(row, currentDayIdx, currentDayOfTheImage);
                    if (j > 0) {
                        // The line between day j and day j-1 is coloured by the earlier day,
                        // matching the even-row rule that a line takes the colour of the day it
                        // leaves.
                        addProgressLine(row, currentDayOfTheImage - 1);
                    }
                }
            }

            // dayIdx carries the number of days already placed, so the next row continues the
            // numbering.
            dayIdx += dayThisRow;
            daysLayout.addView(row);

            // Between rows, a vertical connector sits on the side where the next row begins: on
            // the right after an even row, on the left after an odd one.
            if (i < rowCount - 1) {
                View view = new View(context);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(
                        R.dimen.vertical_line_width), context.getResources().getDimensionPixelSize(R.dimen.vertical_line_height));

                int margin = context.getResources().getDimensionPixelSize(R.dimen.vertical_line_horizontal_space);
                if (isEvenRow) {
                    viewParams.gravity = Gravity.RIGHT;
                    viewParams.rightMargin = margin;
                } else {
                    viewParams.gravity = Gravity.LEFT;
                    viewParams.leftMargin = margin;
                }
                // The connector turns blue once the current day reaches the first day of the next
                // row. With rows of 4 and 3 starting at day 7, row 0's connector turns blue at day
                // 11.
                if (currentDay >= dayStart + dayIdx) {
                    view.setBackgroundResource(R.color.main_blue);
                } else {
                    view.setBackgroundResource(R.color.gray_C5C6CC);
                }
                view.setLayoutParams(viewParams);
                daysLayout.addView(view);
            }

        }
    }

    private void addCup(LinearLayout row, int currentDayOfImg) {
        ImageView cupView = new ImageView(context);
        LinearLayout.LayoutParams cupParams = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.cup_width),
                context.getResources().getDimensionPixelSize(R.dimen.cup_height));
        cupParams.gravity = Gravity.CENTER;
        cupView.setLayoutParams(cupParams);
        // The cup counts as finished only when the current day is past the week's last day.
        if (currentDay > currentDayOfImg) {
            cupView.setImageResource(R.drawable.ic_cup_finished);
        } else {
            cupView.setImageResource(R.drawable.ic_cup_unfinished);
        }
        row.addView(cupView);
    }

    private void addProgressLine(LinearLayout row, int currentDayOfImg) {

        View view = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(0,
                context.getResources().getDimensionPixelSize(R.dimen.progress_line_height));
        lineParams.weight = 1;
        lineParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lineParams);
        // A line is blue when the day it starts from is already behind the current day.
        if (currentDayOfImg < currentDay) {
            view.setBackgroundResource(R.color.main_blue);
        } else {
            view.setBackgroundResource(R.color.gray_C5C6CC);
        }

        row.addView(view);
    }

    /**
     * Past days become a finished image. The current day and later days show their number within
     * the week, so each week starts at 1; the current day gets a blue ring and later ones a grey
     * ring. Both kinds keep the challenge-wide day number as their tag for onClick.
     */
    private void addDayView(LinearLayout row, int currentDayIdx, int currentDayOfTheImg) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.day_background_size);
        int height = width;
        if (currentDayOfTheImg < currentDay) {
            ImageView iv = new ImageView(context);
            iv.setId(R.id.ID_CHALLENGE_COMPLETE_DAY);
            iv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            iv.setImageResource(R.drawable.ic_day_finished_green);
            iv.setTag(currentDayOfTheImg);
            iv.setOnClickListener(this);

            row.addView(iv);

        } else {
            TextView dayTv = new TextView(context);
            dayTv.setId(R.id.ID_CHALLENGE_INCOMPLETE_DAY);
            dayTv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            dayTv.setText(String.valueOf(currentDayIdx + 1));
            dayTv.setTag(currentDayOfTheImg);
            dayTv.setTypeface(Typeface.SANS_SERIF);
            dayTv.setGravity(Gravity.CENTER);
            dayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (currentDayOfTheImg == currentDay) {
                dayTv.setTextColor(context.getResources().getColor(R.color.main_blue));
                dayTv.setBackgroundResource(R.drawable.oval_blue_stroke);
            } else {
                dayTv.setTextColor(context.getResources().getColor(R.color.gray_C5C6CC));
                dayTv.setBackgroundResource(R.drawable.oval_gray_stroke);
            }
            dayTv.setOnClickListener(this);

            row.addView(dayTv);
        }//close if-else
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Many views share these two ids, which only mark a view as a day; the day itself comes
        // from the tag, and clicks are dropped when no listener was given.
        if ((id == R.id.ID_CHALLENGE_COMPLETE_DAY ||
                id == R.id.ID_CHALLENGE_INCOMPLETE_DAY) && dayClickListener != null) {
            dayClickListener.onDayClicked((int) (v.getTag()));
        }//close if-else
    }

    /**
     * Positions below weekCount are weeks, and the single position after them is the footer, which
     * onBindViewHolder leaves unbound.
     */
    @Override
    public int getItemViewType(int position) {
        return position < weekCount ? 0 : 1;
    }

    public interface OnDayClickListener {
        void onDayClicked(int day);
    }


}//class ends
