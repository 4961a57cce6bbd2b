package com.zentaro.noequipment.workout;

/**
 * Seven plain public label slots with no logic.
 */
public class ActionLabels {
    public String label1;
    public String label2;
    public String label3;
    public String label4;
    public String label5;
    public String label6;
    public String label7;
}
