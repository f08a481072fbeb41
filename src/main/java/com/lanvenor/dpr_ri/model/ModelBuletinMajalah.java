/*
 * Holds five strings that Gson maps to and from JSON keys of the same names through
 * @SerializedName.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelBuletinMajalah {
    @SerializedName("gambar")
    public String gambar;

    @SerializedName("edisi")
    public String edisi;

    @SerializedName("bulan")
    public String bulan;

    @SerializedName("tahun")
    public String tahun;

    @SerializedName("file")
    public String file;

    /**
     * Arguments go in field order. Since all five are strings, a swapped pair still compiles.
     */
    public ModelBuletinMajalah(String gambar, String edisi, String bulan, String tahun, String file) {
        this.gambar = gambar;
        this.edisi = edisi;
        this.bulan = bulan;
        this.tahun = tahun;
        this.file = file;
    }
}
