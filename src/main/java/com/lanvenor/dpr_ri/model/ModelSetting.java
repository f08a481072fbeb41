/*
 * App settings kept as a Realm object; Gson fills it from snake_case JSON keys mapped by
 * SerializedName. Realm needs the public no-arg constructor, which sets defaults. When Gson builds
 * the object through that constructor, a key absent from the JSON keeps its default value.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ModelSetting extends RealmObject {
    /**
     * String values for where splash text sits. No field in this class holds one of them.
     */
    public static final String SPLASH_TEXT_POSITION_TOP = "top";
    public static final String SPLASH_TEXT_POSITION_MIDDLE = "middle";
    public static final String SPLASH_TEXT_POSITION_BOTTOM = "bottom";

    @SerializedName(value = "maksimal_agenda")
    public Integer maksimalAgenda;
    @SerializedName(value = "maksimal_ruu")
    public Integer maksimalRuu;
    @SerializedName(value = "maksimal_video")
    public Integer maksimalVideo;
    @SerializedName(value = "pilih_berita")
    public Integer pilihBerita;
    @SerializedName(value = "minimal_buletin")
    public Integer minimalBuletin;
    @SerializedName(value = "minimal_majalah")
    public Integer minimalMajalah;
    @SerializedName(value = "minimal_prolegnas")
    public Integer minimalProlegnas;
    @SerializedName(value = "tv_parlemen")
    public String tvParlemen;
    @SerializedName(value = "nomor_aduan")
    public String nomorAduan;
    @SerializedName(value = "header_image")
    public String headerImage;
    @SerializedName(value = "show_aduan")
    public Boolean showAduan;
    @SerializedName(value = "show_sms")
    public Boolean showSms;
    /**
     * Has no SerializedName, unlike the fields around it. It starts as an empty string.
     */
    public String headerImageLocal;
    @SerializedName(value = "splash_screen")
    public RealmList<ModelSplashScreen> splashScreen;

    /**
     * splashScreen starts as an empty RealmList rather than null, so code that loops over it on an
     * object built here needs no null check.
     */
    public ModelSetting() {
        maksimalAgenda = 3;
        maksimalRuu = 3;
        maksimalVideo = 0;
        pilihBerita = 1;
        minimalBuletin = 0;
        minimalMajalah = 0;
        minimalProlegnas = 0;
        tvParlemen = "";
        nomorAduan = "08000000000";
        headerImage = "";
        showAduan = true;
        showSms = true;
        splashScreen = new RealmList<>();
        headerImageLocal = "";
    }

    /**
     * Returns the boxed value: 1 after construction, but null if the public field is later set to
     * null.
     */
    public Integer getPilihBerita() {
        return pilihBerita;
    }
}
