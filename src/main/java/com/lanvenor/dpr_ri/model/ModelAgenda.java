/*
 * Holds one agenda entry as four strings, filled either by Gson from the same-named JSON keys or
 * by the four-argument constructor; ModelAgendaList builds these field by field.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelAgenda {
    @SerializedName("tanggal")
    public String tanggal;

    @SerializedName("jam")
    public String jam;

    @SerializedName("title")
    public String title;

    @SerializedName("deskripsi")
    public String deskripsi;

    public ModelAgenda() {
    }

    public ModelAgenda(String tanggal, String jam, String title, String deskripsi) {
        this.tanggal = tanggal;
        this.jam = jam;
        this.title = title;
        this.deskripsi = deskripsi;
    }
}
