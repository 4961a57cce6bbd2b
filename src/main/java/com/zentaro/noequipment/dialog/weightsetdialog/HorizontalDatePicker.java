/*
 * A horizontally scrolling strip of dates that keeps one date selected and centred, backed by a
 * DateGridAdapter in a RecyclerView. initView inflates the layout, wires the adapter and layout
 * manager, and sets up two ways to change the selection: tapping a date, or letting a scroll
 * settle so that snapToCenter picks the middle fully visible date. Both refuse dates after maxDate
 * and end in centerItem, which jumps the layout manager to the chosen position. The public setters
 * forward the range, maximum, selection and listener to the adapter, which owns the dates; maxDate
 * is also kept here for the tap and snap checks.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

import org.joda.time.LocalDate;

public class HorizontalDatePicker extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Latest selectable date, starting as today until setMaxDate replaces it; taps on later dates
     * are ignored and snaps are clamped to its position.
     */
    private LocalDate maxDate = new LocalDate();

    private RecyclerView.OnScrollListener scrollListener;

    public HorizontalDatePicker(Context context) {
        super(context);
        initView();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DateGridAdapter dateGridAdapter = new DateGridAdapter(getContext());
        recyclerView.setAdapter(dateGridAdapter);
        // This runs during construction, before any measure pass, so getMeasuredWidth is still 0
        // and the selected date is placed at the start edge.
        linearLayoutManager.scrollToPositionWithOffset(dateGridAdapter.getDatePosition(dateGridAdapter.getSelectedDate()), recyclerView.getMeasuredWidth() / 2);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change to IDLE acts; dragging is just logged, and the settling state
                // passes through without a snap.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.d("HorizontalDatePicker", "Scroll state dragging");

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("HorizontalDatePicker", "Scroll state idle");

                    snapToCenter(recyclerView);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        RecyclerItemClickHelper.getOrCreate(recyclerView).setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                /**
                 * 1.correct select date
                 * 2.remove scroll listener
                 * 3.scrollToPositionWithOffset
                 * 4.Add scroll listener
                 */
                DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
                // A tap on a date after maxDate is dropped without changing the selection or
                // scrolling.
                if (adapter.getDate(position).isAfter(maxDate)) {
                    return;
                }
                adapter.setSelectedDate(adapter.getDate(position));
                // The listener is detached for the jump so that a scroll-state change during it is
                // not handled by snapToCenter.
                recyclerView.removeOnScrollListener(scrollListener);
                Log.d("HorizontalDatePicker", "Click:" + position);
                centerItem(recyclerView, position);
                recyclerView.addOnScrollListener(scrollListener);
            }
        });
    }

    private void centerItem(RecyclerView recyclerView, int position) {
        // The offset is half the value DensityUtil.dpToPx returns for 250dp, measured from the
        // start edge: if that value is 500px, the item's start edge lands 250px in. It is a fixed
        // offset, not this view's measured centre.
        int widthPx = DensityUtil.dpToPx(getContext(), 250f);
        this.recyclerView.removeOnScrollListener(scrollListener);
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        llm.scrollToPositionWithOffset(position, widthPx / 2);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private void snapToCenter(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        DateGridAdapter dateGridAdapter = (DateGridAdapter) recyclerView.getAdapter();
        int maxFirst = layoutManager.findFirstCompletelyVisibleItemPosition();
        int maxLast = layoutManager.findLastCompletelyVisibleItemPosition();
        Log.e("HorizontalDatePicker", "First:" + maxFirst + "Last:" + maxLast);
        // Picks the middle index, rounding down. First 3 and last 9 give a span of 6, a target of
        // 3 and newCenter 6; first 3 and last 8 give a span of 5, a target of 2 and newCenter 5.
        // If no item is completely visible, both calls return RecyclerView.NO_POSITION (-1) and
        // newCenter is -1.
        int target = (maxLast - maxFirst) % 2 == 0 ? (maxLast - maxFirst) / 2 : (maxLast - maxFirst - 1) / 2;
        int newCenter = maxFirst + target;
        int maxPosition = dateGridAdapter.getDatePosition(maxDate);
        // The clamp keeps a fling past maxDate from selecting a later date; the snap lands on
        // maxDate's position instead.
        if (newCenter > maxPosition) {
            newCenter = maxPosition;
        }
        centerItem(recyclerView, newCenter);
        Log.e("HorizontalDatePicker", "NewCenter:" + newCenter);
        dateGridAdapter.setSelectedDate(dateGridAdapter.getDate(newCenter));
    }

    public void setStartDate(LocalDate startDate) {
        DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
        adapter.setStartDate(startDate);
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(LocalDate endDate) {
        DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    public void setMaxDate(LocalDate maxDate) {
        this.maxDate = maxDate;
        DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
        // The same date goes to the adapter through setToday and is also kept here for the tap and
        // snap checks.
        adapter.setToday(maxDate);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedDate(LocalDate selectedDate) {
        DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
        adapter.setSelectedDate(selectedDate);
        // Unlike a tap, this path has no maxDate check; the date is stored and centred as given.
        centerItem(recyclerView, adapter.getDatePosition(adapter.getSelectedDate()));
    }

    public void setSelectedDateChangeListener(DateGridAdapter.OnDateChangeListener dateChangeListener) {
        DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
        adapter.setOnDateChangeListener(dateChangeListener);
    }

    /**
     * Both ends are set before a single notifyDataSetChanged, so the strip rebinds once instead of
     * twice as with setStartDate followed by setEndDate.
     */
    public void setDateRange(LocalDate startDate, LocalDate endDate) {
        DateGridAdapter adapter = (DateGridAdapter) recyclerView.getAdapter();
        adapter.setStartDate(startDate);
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }
}
