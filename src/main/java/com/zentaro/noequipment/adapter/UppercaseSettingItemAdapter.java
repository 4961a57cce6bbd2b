/*
 * Renders SettingItem rows the same way as SettingItemAdapter, except that subtitle rows show
 * their title in upper case. Type 5 rows show only the subtitle and are reported as disabled; all
 * other types show the title line. Type 2 rows get a switch that mirrors isChecked, type 0 rows
 * hide the button area, and other types keep that area as the recycled view had it. The layout is
 * chosen by text direction only when a row is first inflated, and detail text and icon depend on
 * non-empty detail and a non-zero icon resource.
 */
package com.zentaro.noequipment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.model.SettingItem;
import com.zentaro.noequipment.utils.FontManager;
import com.zentaro.noequipment.utils.LanguageUtils;

import java.util.ArrayList;

public class UppercaseSettingItemAdapter extends BaseAdapter {
	private ArrayList<SettingItem> items;
	private Context context;

	public UppercaseSettingItemAdapter(Context context, ArrayList<SettingItem> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// type 5 is a subtitle row, which cannot be selected
	@Override
	public boolean isEnabled(int position) {
		return items.get(position).getType() != 5;
	}
	
	class UppercaseSettingViewHolder{
		private TextView subtitleView;
		private RelativeLayout itemLayout;
		private TextView itemText;
		private RelativeLayout buttonLayout;
		private SwitchCompat radioButton;
		private TextView detailText;
		private ImageView iconView;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		UppercaseSettingViewHolder viewHolder;
		if (convertView == null)
		{
			// Text direction is checked only on inflation; a reused view keeps its original
			// left-to-right or right-to-left layout.
			if(!LanguageUtils.isRtlLanguage(context)) {
				convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item_subtitle, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
			}
			viewHolder = new UppercaseSettingViewHolder();
			viewHolder.subtitleView = convertView.findViewById(R.id.sub_title);
			viewHolder.itemLayout = convertView.findViewById(R.id.item_layout);
			viewHolder.itemText = convertView.findViewById(R.id.item);
			viewHolder.buttonLayout = convertView.findViewById(R.id.item_button_layout);
			viewHolder.radioButton = convertView.findViewById(R.id.item_radio);
			viewHolder.detailText = convertView.findViewById(R.id.item_detail);
			viewHolder.iconView = convertView.findViewById(R.id.icon);

			// The typeface is set on the new row's text views and carries over whenever the row is
			// recycled.
			if(FontManager.getInstance().hasCustomFont(context)) {
				viewHolder.subtitleView.setTypeface(FontManager.getInstance().getTypeface(context));
				viewHolder.itemText.setTypeface(FontManager.getInstance().getTypeface(context));
				viewHolder.detailText.setTypeface(FontManager.getInstance().getTypeface(context));
			}
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (UppercaseSettingViewHolder)convertView.getTag();
		}
		SettingItem item = items.get(position);
		
		//set title
		if(item.getType() != 5) {
			viewHolder.subtitleView.setVisibility(View.GONE);
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
			viewHolder.itemText.setText(item.getTitle());
		} else {
			viewHolder.subtitleView.setVisibility(View.VISIBLE);
			viewHolder.itemLayout.setVisibility(View.GONE);
			// toUpperCase() uses the default locale, so under a Turkish locale "i" becomes dotted
			// "İ"; only subtitle rows are uppercased, and item titles keep their case.
			viewHolder.subtitleView.setText(item.getTitle().toUpperCase());
		}

		//set button: type 2 shows a switch, type 0 none
		switch (item.getType()) {
		case 2:
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.radioButton.setVisibility(View.VISIBLE);
			Log.v("RADIOBUGTONS", "position = " + position + ", isChecked = " + item.isChecked());
			// The switch is removed, updated from isChecked, then added back, which leaves it as
			// the button layout's last child.
			viewHolder.buttonLayout.removeView(viewHolder.radioButton);
			viewHolder.radioButton.setChecked(item.isChecked());
			viewHolder.buttonLayout.addView(viewHolder.radioButton);
			// The detail check that follows can make this text visible again when the item has a
			// detail.
			viewHolder.detailText.setVisibility(View.GONE);
			break;
		case 0:
			viewHolder.buttonLayout.setVisibility(View.GONE);
		}
		
		// Throws if getDetail returns null; an empty detail hides the text view.
		if(!item.getDetail().equals("")) {
			viewHolder.detailText.setVisibility(View.VISIBLE);
			viewHolder.detailText.setText(item.getDetail());
		} else {
			viewHolder.detailText.setVisibility(View.GONE);
		}

		// A zero icon resource hides the icon, since 0 is not a valid resource id.
		if(item.getIconRes() != 0) {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageResource(item.getIconRes());
		} else {
			viewHolder.iconView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
