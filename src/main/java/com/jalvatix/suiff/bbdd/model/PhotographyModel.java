/*
 * Photo record that adds one url to the id and dates handled by GenericModel. The three
 * constructors differ only in how much of that parent data they pass up.
 */
package com.jalvatix.suiff.bbdd.model;

import java.util.Date;

public class PhotographyModel extends GenericModel {

    public String url;

    public PhotographyModel(int id, String url, Date created_at, Date updated_at){
        super(id, created_at, updated_at);
        this.url = url;
    }

    public PhotographyModel(int id, String url){
        super(id);
        this.url = url;
    }

    public PhotographyModel(String url){
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
