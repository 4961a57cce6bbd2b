/*
 * Shows a dialog with a download button and a select button, each of which passes its click to a
 * listener set by the caller and then dismisses the dialog. A listener left null means its button
 * only dismisses. The window has no title and uses a custom background.
 */
package com.zj.lib.tts;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;

public class TTSLibNotHearDialog extends DialogFragment {

	private Activity activity;
	private View downloadButton;
	private View selectButton;
	private View.OnClickListener downloadListener = null;
	private View.OnClickListener selectListener = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ttslib_dialog_nothear, null);
		bindViews(view);
		setClickListeners();

		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.ttslib_dialog_material_background_light);
		// requestFeature must run before the dialog's content is set, which DialogFragment does
		// only after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return view;
	}

	private void bindViews(View v) {
		downloadButton = v.findViewById(R.id.btn_download_tts);
		selectButton = v.findViewById(R.id.btn_select_tts);
	}

	/**
	 * The listener field is read when the click happens, so setters can be called any time before
	 * then.
	 */
	public void setDownloadListener(View.OnClickListener listener) {
		downloadListener = listener;
	}

	public void setSelectListener(View.OnClickListener listener) {
		selectListener = listener;
	}

	private void setClickListeners() {
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (null != downloadListener) {
					downloadListener.onClick(v);
				}
				dismissDialog();
			}
		});
		selectButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != selectListener) {
								selectListener.onClick(v);
							}
							dismissDialog();
						}
					}
		);
	}

	/**
	 * Exceptions from dismiss, for example after the fragment's state was saved, are printed and
	 * swallowed so a click never crashes.
	 */
	private void dismissDialog() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
