package com.zentaro.noequipment.model;

/**
 * A row of a settings list: type 5 section title, 0 arrow row, 2 switch row. The id is the string
 * resource a click is dispatched on; the detail is the value shown at the right.
 */
public class SettingItem {

    private int type;
    private int id;
    private String title = "";
    private String detail = "";
    private boolean checked;
    private boolean switchable;
    private int iconRes;
    private boolean showDivider = true;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSwitchable(boolean switchable) {
        this.switchable = switchable;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
