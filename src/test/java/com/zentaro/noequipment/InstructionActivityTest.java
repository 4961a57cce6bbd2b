/*
 * Covers the workout preview screen for type 11, opened with the intent that
 * InstructionActivity.start builds. It checks the list of exercises and drag-to-reorder, and that
 * the new order is kept. It also checks the info dialog with its video link, replacing an exercise
 * both before and after the activity is recreated, and the storage-permission flow in front of the
 * player. Helpers read row texts from the RecyclerView's view holders and feed synthetic touch
 * events into it, idling the main looper after each step.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.dialog.DialogExerciseInfo;
import com.zentaro.noequipment.model.ChallengeHelper;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.workout.WorkoutAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    /** As WorkOutTabFragment.openWorkout opens the chest beginner workout (type 11). */
    private Intent openWorkoutIntent() {
        // A bare Activity is enough to call start(); the intent it starts is taken from the shadow
        // and reused, so a test can open the same preview twice.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        WorkoutPrefs.setDataFilePath(main, ExerciseUtils.getDataFilePath(11));
        InstructionActivity.start(main, ChallengeHelper.getWorkoutKey(main, 11));
        return shadowOf(main).getNextStartedActivity();
    }

    private InstructionActivity launch(Intent intent) {
        ActivityController<InstructionActivity> controller = Robolectric.buildActivity(InstructionActivity.class, intent).setup();
        // Idling lets the list lay out, so view holders exist for the visible positions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    private String row(Activity activity, int position, int id) {
        // Works only for positions that are laid out; an off-screen position yields no holder.
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void touch(View view, int action, long downTime, float x, float y) {
        // Events share the gesture's down time, and each takes the current uptime as its event
        // time, which is how the list's touch handling tells one gesture's events apart.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void tapRow(Activity activity, int position) {
        View rowView = list(activity).findViewHolderForAdapterPosition(position).itemView;
        long down = SystemClock.uptimeMillis();
        // Taps at x = 100 in the vertical middle of the row. Coordinates are in the list's space,
        // because the events go to the RecyclerView itself.
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        touch(list(activity), MotionEvent.ACTION_DOWN, down, 100, y);
        touch(list(activity), MotionEvent.ACTION_UP, down, 100, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewListsThePlansExercisesWithTimesOrCounts() {
        InstructionActivity activity = launch(openWorkoutIntent());
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("Jumping Jacks", row(activity, 0, R.id.tv_name));
        assertEquals("00:30", row(activity, 0, R.id.tv_time));
        assertEquals("Wall Push-ups", row(activity, 1, R.id.tv_name));
        assertEquals("x10", row(activity, 1, R.id.tv_time));
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_workouts)).getText().toString());
    }

    @Test
    public void draggingARowByItsHandleReordersAndTheOrderIsKept() {
        Intent intent = openWorkoutIntent();
        InstructionActivity activity = launch(intent);
        RecyclerView recycler = list(activity);
        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        View second = recycler.findViewHolderForAdapterPosition(1).itemView;
        long down = SystemClock.uptimeMillis();
        float y = first.getTop() + first.getHeight() / 2f;
        // press on the drag handle until the long press starts the drag, then drag below row 2
        touch(recycler, MotionEvent.ACTION_DOWN, down, 10, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten equal moves from the first row's centre to the second row's bottom; idling after
        // each lets the list swap rows as the drag crosses them.
        for (int step = 1; step <= 10; step++) {
            touch(recycler, MotionEvent.ACTION_MOVE, down, 10, y + step * (second.getBottom() - y) / 10f);
            shadowOf(Looper.getMainLooper()).idle();
        }
        touch(recycler, MotionEvent.ACTION_UP, down, 10, second.getBottom());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Wall Push-ups", row(activity, 0, R.id.tv_name));

        // Relaunching with the same intent reads the saved plan, so the swapped order must
        // survive.
        InstructionActivity reopened = launch(intent);
        assertEquals("Wall Push-ups", row(reopened, 0, R.id.tv_name));
        assertEquals("Jumping Jacks", row(reopened, 1, R.id.tv_name));
    }

    @Test
    public void infoDialogShowsTheExerciseAndOpensItsVideo() {
        InstructionActivity activity = launch(openWorkoutIntent());
        tapRow(activity, 1);
        DialogExerciseInfo dialog = (DialogExerciseInfo) activity.getSupportFragmentManager().findFragmentByTag("DialogExerciseInfo");
        View view = dialog.getView();
        assertEquals("Wall Push-ups", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // The position reads 1-based: row 1 shows as "2" of "/4".
        assertEquals("2", ((TextView) view.findViewById(R.id.tv_pos_curr)).getText().toString());
        assertEquals("/4", ((TextView) view.findViewById(R.id.tv_pos_total)).getText().toString());

        // The video button must start an ACTION_VIEW intent for this exercise's video address.
        view.findViewById(R.id.iv_video).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=a6YHbXD2XlU", video.getDataString());
    }

    @Test
    public void replaceSwapsTheExerciseTheDialogShowsAndSavesThePlan() {
        InstructionActivity activity = launch(openWorkoutIntent());
        // tap row 1, then next: the dialog shows row 2
        tapRow(activity, 0);
        DialogExerciseInfo dialog = (DialogExerciseInfo) activity.getSupportFragmentManager().findFragmentByTag("DialogExerciseInfo");
        dialog.getView().findViewById(R.id.btn_next).performClick();
        // After next moves the dialog to row 1, replace sends that row's action id, 8, and waits
        // for a result.
        dialog.getView().findViewById(R.id.btn_replace).performClick();
        Intent replace = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(8, replace.getIntExtra("curr_action_id", 0));

        ReplaceExerciseActivity replaceActivity = Robolectric.buildActivity(ReplaceExerciseActivity.class, replace).setup().get();
        ListView choices = replaceActivity.findViewById(R.id.list);
        // The choice at position 3 is read before the click, so the returned id can be compared
        // with it; the result key is spelled as the code writes it.
        WorkoutAction picked = (WorkoutAction) choices.getAdapter().getItem(3);
        choices.performItemClick(null, 3, 3);
        replaceActivity.findViewById(R.id.btn_save).performClick();
        assertTrue(replaceActivity.isFinishing());
        Intent result = shadowOf(replaceActivity).getResultIntent();
        assertEquals(picked.getActionId(), result.getIntExtra("replalce_id", -1));

        shadowOf(activity).receiveResult(replace, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the saved names for type 11 shows the swap was stored; row 0 stays untouched and
        // row 1 is no longer the old exercise.
        String name = ExerciseUtils.getExerciseNames(activity, 11)[1];
        assertEquals(name, row(activity, 1, R.id.tv_name));
        assertEquals("Jumping Jacks", row(activity, 0, R.id.tv_name));
        assertTrue(!"Wall Push-ups".equals(name));
    }

    @Test
    public void replaceResultAfterRecreationSwapsTheExerciseTheDialogShowed() {
        ActivityController<InstructionActivity> controller = Robolectric.buildActivity(InstructionActivity.class, openWorkoutIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(controller.get(), 0);
        DialogExerciseInfo dialog = (DialogExerciseInfo) controller.get().getSupportFragmentManager().findFragmentByTag("DialogExerciseInfo");
        dialog.getView().findViewById(R.id.btn_next).performClick();
        dialog.getView().findViewById(R.id.btn_replace).performClick();
        // the system recreates the preview while the replace screen is open
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        InstructionActivity activity = controller.get();
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("replalce_id", 18));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jumping Jacks", row(activity, 0, R.id.tv_name));
        assertEquals("Abdominal Crunches", row(activity, 1, R.id.tv_name));
        assertEquals("Abdominal Crunches", ExerciseUtils.getExerciseNames(activity, 11)[1]);
    }

    @Test
    public void startAsksForStorageThenOpensThePlayer() {
        InstructionActivity activity = launch(openWorkoutIntent());
        // Start first shows a rationale dialog. Only its positive button makes the
        // storage-permission request.
        activity.findViewById(R.id.card_start).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted on the shadow and the result callback is called directly with
        // request code 7001. The player must start with type 11 while the preview finishes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(7001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertNotNull(player);
        assertEquals(ExerciseActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(11, player.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAfterOneDenialAsksForStorageAgainInsteadOfGoingOnWithout() {
        InstructionActivity activity = launch(openWorkoutIntent());
        // asked once before and denied once, without "don't ask again"
        WorkoutPrefs.putBoolean2(activity, "first_time_ask_permission", false);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        activity.findViewById(R.id.card_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("went on as denied", shadowOf(activity).getNextStartedActivity());
        assertEquals(0, WorkoutPrefs.getInt2(activity, "permission_deny_time", 0));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no rationale shown", rationale);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
