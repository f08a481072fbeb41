package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Realm model for a splash screen entry.
 */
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
     * Every field starts empty or zero, never null, until it is filled in.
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

    /**
     * Accessors of the names the Realm transformer would add; it skips names already declared.
     */
    public String realmGet$image() {
        return image;
    }

    public void realmSet$image(String value) {
        image = value;
    }

    public String realmGet$text() {
        return text;
    }

    public void realmSet$text(String value) {
        text = value;
    }

    public String realmGet$position() {
        return position;
    }

    public void realmSet$position(String value) {
        position = value;
    }

    public Integer realmGet$index() {
        return index;
    }

    public void realmSet$index(Integer value) {
        index = value;
    }
}
