/*
 * Read-only holder that pairs a name and an int image value with a tag string, all set once by the
 * constructor and exposed through getters.
 */
package com.jalvatix.suiff.object.Multimedia;

public class ImageList {

    private String name;
    private int image;
    private String TAG;

    public ImageList(String name, int image, String TAG){
        this.name = name;
        this.image = image;
        this.TAG = TAG;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getTAG() {
        return TAG;
    }
}
