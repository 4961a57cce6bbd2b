/*
 * Supplies the fixed RGB colors of the BMI scale as packed ints. getSegmentColors builds a
 * six-entry array ordered to match the scale's segments and categories, and brown and olive are
 * used separately for values outside the scale.
 */
package com.zj.ui.resultpage.view;

import android.graphics.Color;

public class BmiColors {
    public static int colorBrown(){//深棕色
        return Color.rgb(75, 51, 51);
    }

    public static int colorMint(){//浅薄荷灰色
        return Color.rgb(176, 211, 205);
    }

    public static int colorSteelBlue(){//浅钢蓝色
        return Color.rgb(76, 108, 148);
    }

    public static int colorLightGreen(){//浅绿色
        return Color.rgb(117, 221, 119);
    }

    public static int colorPaleYellow(){//淡柠檬黄
        return Color.rgb(220, 230, 130);
    }

    public static int colorOrange(){//艳橙
        return Color.rgb(254, 181, 70);
    }

    public static int colorRed(){//红色
        return Color.rgb(234, 68, 78);
    }

    public static int colorOlive(){//橄榄色
        return Color.rgb(148, 148, 76);
    }

    /**
     * Index i colors segment i and category i; each call returns a new array.
     */
    public static int[] getSegmentColors(){
        return new int[]{
                colorMint(),
                colorSteelBlue(),
                colorLightGreen(),
                colorPaleYellow(),
                colorOrange(),
                colorRed()
        };
    }

}
