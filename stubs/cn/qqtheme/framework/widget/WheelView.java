/*
 * Stand-in for the AndroidPicker wheel widget (cn.qqtheme.framework), which no registry serves.
 * A NumberPicker wheel that shows the given items, starts on the given index and reports each
 * index the user turns to.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    private DividerConfig dividerConfig;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items, int selectedIndex) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(selectedIndex);
    }

    public void setCycleDisable(boolean disable) {
        setWrapSelectorWheel(!disable);
    }

    /**
     * Below API 29 this stub ignores the colour, and setTextSize below does the same, whereas the
     * AndroidPicker wheel applies both on any version.
     */
    @Override
    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextColor(color);
        }
    }

    /** Size in sp. */
    @Override
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    /**
     * Only thickness is used here, and only from API 29. Ratio, colour and alpha are stored but
     * never drawn, unlike in the library's wheel.
     */
    public void setDividerConfig(DividerConfig config) {
        this.dividerConfig = config;
        if (Build.VERSION.SDK_INT >= 29 && config.thickness > 0) {
            setSelectionDividerHeight((int) config.thickness);
        }
    }

    public void setOnItemSelectListener(final OnItemSelectListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onSelected(newVal);
                }
            }
        });
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /** Look of the lines around the selected item: ratio, colour, alpha and thickness. */
    public static class DividerConfig {
        float ratio;
        int color;
        int alpha;
        float thickness;

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setThick(float thickness) {
            this.thickness = thickness;
            return this;
        }
    }
}
