/*
 * Builds the dialog once in the constructor, as three checkable rows whose first ticks come from
 * WorkoutPrefs and the TTS manager; show() only displays it. Row order is fixed: index 0 is sound
 * effects, 1 is voice and 2 is countdown. onClick maps each index back to its setter, so names,
 * checked and the listener must change together.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.dialog.ListChoiceDialog;
import com.zj.lib.tts.TtsManager2;

/**
 * The workout player's sound switches: sound effects, voice guidance and the countdown voice,
 * each saved as soon as it is ticked, under the same settings the settings list uses.
 */
public class SoundSettingDialog {

    private final AlertDialog dialog;

    public SoundSettingDialog(final Context context) {
        CharSequence[] names = {context.getString(R.string.sound_dialog_sound),
                context.getString(R.string.sound_dialog_voice), context.getString(R.string.sound_dialog_countdown)};
        // The voice box starts ticked when the TTS manager reports not muted, which is why its
        // muted flag is negated here.
        boolean[] checked = {WorkoutPrefs.isSoundOn(context), !TtsManager2.getInstance().isMuted(context),
                WorkoutPrefs.isCountdownSoundOn(context)};
        dialog = new ListChoiceDialog.Builder(context)
                .setTitle(R.string.sound_dialog_title)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        if (which == 0) {
                            WorkoutPrefs.setSoundOn(context, isChecked);
                        } else if (which == 1) {
                            // voice on means not muted
                            if (TtsManager2.getInstance().isMuted(context) == isChecked) {
                                // toggleMute flips the state, so it is called only when the muted
                                // flag equals the new tick. For example, ticking voice while muted
                                // (true == true) unmutes it, and ticking while already unmuted
                                // does nothing.
                                TtsManager2.getInstance().toggleMute(context, true);
                            }
                        } else {
                            WorkoutPrefs.setCountdownSoundOn(context, isChecked);
                        }
                    }
                })
                .setPositiveButton(R.string.OK, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
