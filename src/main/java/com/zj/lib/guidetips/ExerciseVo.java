/*
 * Holds one exercise as ExercisesUtils parses it from the exercises JSON asset: text, media paths,
 * pacing and coach tips, all in public mutable fields; toString lists every field for logging.
 */
package com.zj.lib.guidetips;

import java.util.List;

public class ExerciseVo {
    /**
     * ExercisesUtils stores this object under the same value as its map key.
     */
    public int exerciseId;
    public String name;
    public String introduce;
    public String unit;
    public String imagePath;
    public String videoUrl;
    public boolean alternation;
    /**
     * When filled by ExercisesUtils.parseExercises this is never 0, because a 0 in the JSON
     * becomes 1000.
     */
    public int speed;
    public List<GuideTips> coachTips;

    @Override
    public String toString() {
        return "ExerciseVo{" +
                "id=" + exerciseId +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", unit='" + unit + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", alternation=" + alternation +
                ", speed=" + speed +
                ", coachTips=" + coachTips +
                '}';
    }
}
