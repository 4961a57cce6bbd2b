package com.zentaro.noequipment.workout;

/**
 * One self-promotion entry of the remote config (SelfAdsHelper): seven plain public fields with
 * no logic.
 */
public class ActionLabels {
    public String action;
    public String coverUrl;
    public String appDescription;
    public String appName;
    public String marketUrl;
    public String packageName;
    public String iconUrl;
}
