/*
 * One law record mapped from JSON by Gson, with every value, the year included, kept as a string.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelUU {

    @SerializedName("nomor")
    public String nomor;

    @SerializedName("tentang")
    public String tentang;

    @SerializedName("file")
    public String file;

    @SerializedName("tahun")
    public String tahun;

    /**
     * The JSON key tanggal_disahkan is mapped onto this camelCase field name.
     */
    @SerializedName("tanggal_disahkan")
    public String tanggalDisahkan;

    public ModelUU(String nomor, String tentang, String file, String tahun, String tanggalDisahkan) {
        this.nomor = nomor;
        this.tentang = tentang;
        this.file = file;
        this.tahun = tahun;
        this.tanggalDisahkan = tanggalDisahkan;
    }
}
