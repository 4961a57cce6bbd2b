/*
 * Loads every exercise from the ExercisesUtils map on a background thread, sorts them by name and
 * publishes them in a public static list, which ActionPreviewActivity reads by index. setupAdapter
 * runs right away on whatever list is present, with the progress layout as the empty view. It runs
 * again from the handler after loading ends. A tapped row opens ActionPreviewActivity with its
 * position under "pos", so both screens rely on the static list keeping this sorted order.
 */
package com.zentaro.noequipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentaro.noequipment.adapter.base.BaseListAdapter;
import com.zentaro.noequipment.adapter.base.ItemViewHolder;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AllExerciseActivity extends ToolbarActivity {


    public static int modeNone = 0;
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;

    public static String pageNameKey = "page_name";

    /**
     * The loader thread replaces this list rather than filling it in place. Adapters built earlier
     * still hold the previous list, which is why setupAdapter runs again after loading.
     */
    public static ArrayList<ExerciseVo> exercises = new ArrayList<>();

    private ListView listView;
    private BaseListAdapter<ExerciseVo> adapter;
    private LinearLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    public void initViews() {
        listView = findViewById(R.id.listview);
        progressLayout = findViewById(R.id.progressbar);
    }

    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                exercises = loadExercises(AllExerciseActivity.this);
                // The message reaches a handler created on the main thread, so the adapter rebuild
                // happens on the UI thread.
                handler.sendEmptyMessage(0);
            }
        }).start();

        setupAdapter();
    }

    public static ArrayList<ExerciseVo> loadExercises(Context c) {
        // Map iteration order is not relied on, because the list is sorted before it is returned.
        Map<Integer, ExerciseVo> map = ExercisesUtils.getInstance(c).exerciseMap;
        ArrayList<ExerciseVo> allExercises = new ArrayList<>();
        for(Integer exerciseId : map.keySet()){
            ExerciseVo vo = map.get(exerciseId);
            allExercises.add(vo);
        }
        return sortByName(allExercises);
    }

    @Override
    public int getLayoutId() {
        return R.layout.td_fragment_exercise_list;
    }

    private void setupAdapter() {
        adapter = new BaseListAdapter<ExerciseVo>(this, exercises, R.layout.td_item_exercise_list_2) {
            @Override
            public void bindView(ItemViewHolder holder, ExerciseVo vo, int position) {
                if (vo == null) {
                    return;
                }
                ImageView icon = (ImageView) holder.getView(R.id.iv_action_icon);
                holder.setText(R.id.tv_title, vo.exerciseId + "_" + vo.name);
            }
        };
        // While the list is empty, the progress layout stands in for it.
        listView.setEmptyView(progressLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent actionIntent = new Intent(AllExerciseActivity.this, ActionPreviewActivity.class);
               // The row position is the index into the sorted static list.
               actionIntent.putExtra("pos", position);
                startActivity(actionIntent);
            }
        });
    }



    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setupAdapter();
        }
    };

    /**
     * Entries are grouped by name, so exercises sharing a name each keep their own slot; null
     * entries leave null names in the array.
     */
    private static ArrayList<ExerciseVo> sortByName(ArrayList<ExerciseVo> allExercise){
        ArrayList<ExerciseVo> temp = new ArrayList<>();
        HashMap<String,ArrayList<ExerciseVo>> tempMap = new HashMap<>();
        // Sized to the input, so the result has one slot per input entry.
        String[] nameList = new String[allExercise.size()];
        for(int i=0; i<allExercise.size(); i++){
            ExerciseVo eachExercise = allExercise.get(i);
            if(eachExercise != null){
                if(!tempMap.containsKey(eachExercise.name)){
                    tempMap.put(eachExercise.name, new ArrayList<ExerciseVo>());
                }
                tempMap.get(eachExercise.name).add(eachExercise);
                nameList[i]=eachExercise.name;
            }
        }
        //sort
        Arrays.sort(nameList,String.CASE_INSENSITIVE_ORDER);
        // Each sorted name takes the next unused exercise of that name, so duplicates come out in
        // input order. For example, names Squat, plank, Squat sort to plank, Squat, Squat and
        // yield the plank entry, then the first squat, then the second.
        for(int k=0; k<nameList.length; k++){
            ArrayList<ExerciseVo> sameName = tempMap.get(nameList[k]);
            ExerciseVo exercise = (sameName == null || sameName.isEmpty()) ? null : sameName.remove(0);
            temp.add(exercise);
        }
        return temp;
    }

    @Override
    public void setupToolbar() {
    }

}
