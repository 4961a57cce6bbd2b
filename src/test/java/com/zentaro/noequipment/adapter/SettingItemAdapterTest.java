/*
 * Builds a SettingItemAdapter over two items, a type 0 row with a detail text and a type 2 row
 * with a switch, and inflates them through getView. It checks the texts and visibility, and that
 * the switch follows the item's checked state when a row is recycled. After a real layout pass,
 * the title must sit left of the detail. With the language index set to 3, the detail must sit
 * left of the title, which lands in the right half of the row.
 */
package com.zentaro.noequipment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingItemAdapterTest {

    @Test
    public void showsArrowAndSwitchRowsAndAFlippedSwitch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<SettingItem> items = new ArrayList<>();
        SettingItem rest = new SettingItem();
        // A type 0 row shows the detail text and hides the switch layout.
        rest.setType(0);
        rest.setTitle("Rest time");
        rest.setDetail("10 secs");
        items.add(rest);
        SettingItem sound = new SettingItem();
        // A type 2 row shows the switch. No checked value is set here, so it starts off.
        sound.setType(2);
        sound.setTitle("Sound");
        items.add(sound);
        SettingItemAdapter adapter = new SettingItemAdapter(activity, items);
        LinearLayout parent = new LinearLayout(activity);

        View arrowRow = adapter.getView(0, null, parent);
        assertEquals("Rest time", ((TextView) arrowRow.findViewById(R.id.item)).getText().toString());
        assertEquals(View.GONE, arrowRow.findViewById(R.id.item_button_layout).getVisibility());
        assertEquals("10 secs", ((TextView) arrowRow.findViewById(R.id.item_detail)).getText().toString());
        layOut(arrowRow);
        // After layout at 720 px, the title ends at or before the point where the detail begins,
        // so the two don't overlap.
        assertTrue(arrowRow.findViewById(R.id.item).getRight() <= arrowRow.findViewById(R.id.item_detail).getLeft());

        View switchRow = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, switchRow.findViewById(R.id.item_button_layout).getVisibility());
        assertFalse(((SwitchCompat) switchRow.findViewById(R.id.item_radio)).isChecked());

        sound.setChecked(!sound.isChecked());
        adapter.notifyDataSetChanged();
        // Passing the old row back as convertView checks that a recycled view is rebound to the
        // item's new state.
        switchRow = adapter.getView(1, switchRow, parent);
        assertTrue(((SwitchCompat) switchRow.findViewById(R.id.item_radio)).isChecked());

        // right-to-left languages (Arabic here) get the ldrtl_ row: title on the right, detail left of it
        WorkoutPrefs.putInt2(activity, "langage_index", 3);
        // A new row is inflated (convertView null) after the language change, so the right-to-left
        // layout is used rather than the earlier row.
        View rtlRow = layOut(new SettingItemAdapter(activity, items).getView(0, null, parent));
        assertTrue(rtlRow.findViewById(R.id.item_detail).getRight() <= rtlRow.findViewById(R.id.item).getLeft());
        // 360 is half of the 720 px width, so the title's right edge lies in the right half.
        assertTrue(rtlRow.findViewById(R.id.item).getRight() > 360);
    }

    /**
     * Measures at an exact width of 720 px with an unspecified height, so the row takes its
     * natural height. It then lays the row out at that size, so getLeft and getRight hold real
     * positions.
     */
    private static View layOut(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        return row;
    }
}
