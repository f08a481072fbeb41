/*
 * Holds four strings that Gson maps to and from the JSON keys id, nomor, judul and pengusul
 * through @SerializedName.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelRUU {

    @SerializedName("id")
    public String id;

    @SerializedName("nomor")
    public String nomor;

    @SerializedName("judul")
    public String judul;

    @SerializedName("pengusul")
    public String pengusul;

    public ModelRUU(String id, String nomor, String judul, String pengusul) {
        this.id = id;
        this.nomor = nomor;
        this.judul = judul;
        this.pengusul = pengusul;
    }

    /**
     * Sets only judul and pengusul, leaving id and nomor null.
     */
    public ModelRUU(String judul, String pengusul) {
        this.judul = judul;
        this.pengusul = pengusul;
    }
}
