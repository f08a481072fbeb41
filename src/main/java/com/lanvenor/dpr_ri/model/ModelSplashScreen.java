/*
 * One splash-screen entry, filled from JSON by Gson and stored locally by Realm.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ModelSplashScreen extends RealmObject{

    @SerializedName("image")
    public String image;

    @SerializedName("text")
    public String text;

    @SerializedName("position")
    public String position;

    @SerializedName("index")
    public Integer index;

    /**
     * Starts every field at an empty string or zero, so a JSON reply that lacks a key leaves these
     * defaults in place rather than null.
     */
    public ModelSplashScreen() {
        this.image = "";
        this.text = "";
        this.position = "";
        this.index = 0;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getPosition() {
        return position;
    }
}
