package com.zentaro.noequipment.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.adapter.WorkoutAdapter;

import java.util.Collections;

/**
 * Drag to reorder a workout's exercise list: each move swaps the rows in the adapter's list, and
 * when the row is dropped the new order is handed to the callback to be saved.
 */
public class ItemTouchCallbackHelper {

    private final WorkoutAdapter adapter;

    public ItemTouchCallbackHelper(WorkoutAdapter adapter) {
        this.adapter = adapter;
    }

    public ItemTouchHelper.Callback createCallback(final PermissionCallback callback) {
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            private boolean moved;

            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging is started by the list's long-press listener, only on the drag handle.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                Collections.swap(adapter.getItems(), fromPos, toPos);
                adapter.notifyItemMoved(fromPos, toPos);
                moved = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (moved) {
                    moved = false;
                    if (callback != null) {
                        callback.saveWorkoutData();
                    }
                }
            }
        };
    }

    /** Saves the workout's list after a reorder. */
    public interface PermissionCallback {
        void saveWorkoutData();
    }
}
