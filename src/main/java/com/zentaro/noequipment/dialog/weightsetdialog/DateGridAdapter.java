/*
 * Feeds a RecyclerView one cell per day, from a start date through an end date inclusive, and maps
 * each position to the start date plus that many days. One selected date is tracked. Changing it
 * redraws the old and new cells and tells a listener both dates. Each cell shows the day of month,
 * plus either a weekday abbreviation or a "today" label. It is colored as selected, as after the
 * today field, or in a darker gray otherwise.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateGridAdapter extends RecyclerView.Adapter<DateGridAdapter.DateViewHolder> {

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dayText;
        public TextView weekText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.value_text);
            weekText = itemView.findViewById(R.id.abbr_text);
        }
    }

    /**
     * Fired by setSelectedDate only when the selection really changes, with the previous and new
     * dates.
     */
    public interface OnDateChangeListener {
        void onDateChanged(LocalDate oldDate, LocalDate newDate);
    }

    private Context context;
    private LocalDate today;
    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * setSelectedDate calls isEqual on this field, so it has to hold a date before the selection
     * changes.
     */
    private LocalDate selectedDate;
    private OnDateChangeListener listener;

    public DateGridAdapter(Context context) {
        // The default range runs from January 1 of this year to January 1 of next year, with today
        // selected; in a 365-day year that gives 366 cells.
        this(context, new LocalDate().withDayOfYear(1), new LocalDate().plusYears(1).withDayOfYear(1),
                new LocalDate());
    }

    public DateGridAdapter(Context context, LocalDate startDate, LocalDate endDate, LocalDate selectedDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        // This field only decides the lighter gray for later dates, and setToday can replace it.
        this.today = new LocalDate();
    }

    public void setToday(LocalDate today) {
        this.today = today;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public LocalDate getSelectedDate() {
        return this.selectedDate;
    }

    public void setSelectedDate(LocalDate selectedDate) {
        // Setting the same date again does nothing, so the listener never sees a change with equal
        // dates.
        if (!this.selectedDate.isEqual(selectedDate)) {
            LocalDate temp = this.selectedDate;
            // The old position is taken before the field is replaced, so both the previously and
            // the newly selected cells are rebound.
            int pos = getDatePosition(this.selectedDate);
            this.selectedDate = selectedDate;
            notifyItemChanged(pos);
            notifyItemChanged(getDatePosition(this.selectedDate));

            if (this.listener != null) {
                this.listener.onDateChanged(temp, this.selectedDate);
            }
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // Position n shows startDate plus n days, the reverse of getDatePosition.
        LocalDate itemDate = startDate.plusDays(position);
        holder.dayText.setText(itemDate.getDayOfMonth() + "");
        // The label compares with a fresh current date, not with the today field, so setToday does
        // not move it.
        if (itemDate.isEqual(new LocalDate())) {
            holder.weekText.setText(context.getResources().getString(R.string.today));
        } else {
            holder.weekText.setText(itemDate.dayOfWeek().getAsShortText(context.getResources().getConfiguration().locale));
        }
        // The selection color takes priority over the future-date gray, and unselected dates on or
        // before today get the darker gray.
        if (itemDate.isEqual(selectedDate)) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (itemDate.isAfter(today)) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        } else {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    @Override
    public int getItemCount() {
        // The end date counts as a cell: a start on the 1st and an end on the 3rd are 2 days
        // apart, which gives 3 items.
        int days = Days.daysBetween(startDate, endDate).getDays();
        return days + 1;
    }

    public int getDatePosition(LocalDate date) {
        // Returns the day offset from startDate, which is negative for a date before the start and
        // past the last item for a date after the end.
        return Days.daysBetween(this.startDate, date).getDays();
    }

    public LocalDate getDate(int position) {
        return startDate.plusDays(position);
    }


}
