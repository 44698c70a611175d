/*
 * Holds a label and a checked flag; the label is fixed at construction, while the flag can be
 * changed through setCheck.
 */
package com.selvevel.models;

public class DashboardPrefs {
    private String text;
    private boolean check;

    public DashboardPrefs(String text, boolean check) {
        this.text = text;
        this.check = check;
    }

    public String getText() {
        return text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
