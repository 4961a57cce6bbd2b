/*
 * A debug settings screen that lists a debug mode switch, the enabled card and banner ad names,
 * and a link to the all-exercise list. refreshSettings rebuilds the rows from DebugConfig and
 * AdConfig on each resume and after each change. onItemClick dispatches on the row title, so the
 * titles in both methods must match. The ad dialogs edit the AdConfig enabled arrays in place,
 * write the chosen codes into the matching config string and reload the interstitial ad.
 */
package com.zentaro.noequipment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zentaro.noequipment.adapter.SettingItemAdapter;
import com.zentaro.noequipment.ads.InterstitialAdLoader;
import com.zentaro.noequipment.dialog.RateDialog;
import com.zentaro.noequipment.model.ChallengeHelper;
import com.zentaro.noequipment.model.SettingItem;
import com.zentaro.noequipment.utils.AdConfig;

import java.util.ArrayList;

public class DebugActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private ListView settingList;

    private SettingItemAdapter settingsAdapter;

    /**
     * Shared with the adapter: refreshSettings clears and refills this same list, then notifies
     * the adapter.
     */
    private ArrayList<SettingItem> settingItems = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_debug;
    }

    private void initViews(){
        settingList = findViewById(R.id.setting_list);
    }

    private void initAdapter(){
        settingsAdapter = new SettingItemAdapter(this, settingItems);
        settingList.setAdapter(settingsAdapter);
        settingList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSettings();
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle("DEBUG");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void refreshSettings(){
        settingItems.clear();

        SettingItem debugItem = new SettingItem();
        // This row is marked switchable and takes its checked state from debugMode, so it reflects
        // the flag on every rebuild.
        debugItem.setType(2);
        debugItem.setTitle("DEBUG MODE");
        debugItem.setChecked(DebugConfig.debugMode);
        debugItem.setSwitchable(true);
        settingItems.add(debugItem);

        SettingItem cardAdsItem = new SettingItem();
        cardAdsItem.setType(0);
        cardAdsItem.setTitle("CardAds Config");
        cardAdsItem.setDetail(joinEnabled(AdConfig.adNames, AdConfig.adEnabled));
        settingItems.add(cardAdsItem);

        SettingItem bannerAdsItem = new SettingItem();
        bannerAdsItem.setType(0);
        bannerAdsItem.setTitle("BannerAds Config");
        bannerAdsItem.setDetail(joinEnabled(AdConfig.shortAdNames, AdConfig.shortAdEnabled));
        settingItems.add(bannerAdsItem);

        SettingItem allExerciseItem = new SettingItem();
        allExerciseItem.setType(0);
        allExerciseItem.setTitle("All Exercise");
        settingItems.add(allExerciseItem);

        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the names whose flag is set, separated by commas: names A, B, C with flags true,
     * false, true give "A,C", and no set flags give an empty string. booleans must be at least as
     * long as names.
     */
    private String joinEnabled(String[] names, boolean[] booleans){
        StringBuilder names2 = new StringBuilder();
        for(int i=0; i<names.length; i++){
            if(booleans[i]){
                names2.append(names[i]).append(",");
            }
        }
        // Drops the trailing comma left by the loop.
        if(names2.length() >=1 && names2.charAt(names2.length()-1) == ','){
            names2.deleteCharAt(names2.length()-1);
        }
        return names2.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = settingItems.get(position).getTitle();
        if("DEBUG MODE".equals(title)){
            // Flips the static flag and rebuilds the rows so the switch shows the new state.
            DebugConfig.debugMode = !DebugConfig.debugMode;
            refreshSettings();
        }else if("CardAds Config".equals(title)){
            showMultiChoiceDialog("CardAds Config", AdConfig.adNames, AdConfig.adEnabled, AdConfig.adCodes);
        }else if("BannerAds Config".equals(title)){
            showMultiChoiceDialog("BannerAds Config", AdConfig.shortAdNames, AdConfig.shortAdEnabled, AdConfig.shortAdCodes);
        }else if("Reminder Dialog".equals(title)){
            new RateDialog().showDialog(this);
        }else if("All Exercise".equals(title)){
            Intent intent = new Intent(this, AllExerciseActivity.class);
            startActivity(intent);
        }else if("21 Days challenge actions".equalsIgnoreCase(title)){
            InstructionActivity.startInstructionOnly(this, ChallengeHelper.getWorkoutKey(this, 10), -1);
        }
    }

    private void showMultiChoiceDialog(final String configName, final String[] names, final boolean[] checked, final String[] values){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // checked is the AdConfig array itself, so each tick changes the live configuration at
        // once, not just the dialog.
        dialog.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                checked[i] = b;
                StringBuilder value = new StringBuilder();
                value.append("[");
                // Rebuilds the full list from all ticks: codes X, Y, Z with only the second ticked
                // give "[Y]", and none ticked give "[]". values and checked are indexed together,
                // so checked must be at least as long as values.
                for(int ii=0; ii < values.length; ii++){
                    if(checked[ii]){
                        value.append(values[ii]).append(",");
                    }
                }
                if(value.length() >=1 && value.charAt(value.length()-1) == ','){
                    value.deleteCharAt(value.length()-1);
                }
                value.append("]");

                // Card ad choices go to cardAdsConfig and banner choices go to cachedAdsConfig.
                // configName must be one of the two titles that onItemClick passes in.
                if(configName.equals("CardAds Config")){
                    AdConfig.cardAdsConfig = value.toString();
                }else if(configName.equals("BannerAds Config")){
                    AdConfig.cachedAdsConfig = value.toString();
                }

                // The rows are rebuilt so that their details show the new selection.
                refreshSettings();
                //refresh interstitial
                InterstitialAdLoader.getInstance().loadAd(DebugActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page through exitPage, and the key is still passed to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed here and closes the page.
        if(item.getItemId() == android.R.id.home) {
            exitPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void exitPage(){
        finish();
    }
}
