/*
 * Read-only data for one dashboard card, all six values set once by the constructor and never
 * changed. Callers read them back through the getters and build a new object for different
 * content.
 */
package com.jalvatix.suiff.object;

public class DashboardCardObject {

    private String name;
    private int photo;
    private String txt;
    private String description;
    private int numActivity;
    private String urlPage;

    public DashboardCardObject(String name, int photo, String txt, String description, int numActivity, String urlPage) {
        this.name = name;
        this.photo = photo;
        this.txt = txt;
        this.description = description;
        this.numActivity = numActivity;
        this.urlPage = urlPage;
    }

    public int getPhoto() {
        return photo;
    }

    public String getTxt() {
        return txt;
    }

    public String getDescription() {
        return description;
    }

    public int getNumActivity() {
        return numActivity;
    }

    public String getUrlPage() {
        return urlPage;
    }
}
