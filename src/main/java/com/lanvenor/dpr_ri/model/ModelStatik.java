/*
 * Holds a title and description pair, plus two fixed lists of section names.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelStatik {

    @SerializedName("title")
    public String title;

    @SerializedName("deskripsi")
    public String deskripsi;

    /**
     * Nine lowercase keys whose entries line up by position with TITLE_STRING. For example, index
     * 4 holds "tugas wewenang" here and "Tugas dan Wewenang" there. Both arrays are public and
     * non-final, so changing one without the other breaks that pairing.
     */
    public static String[] TITLE_KEY = {
            "sejarah dpr",
            "keanggotaan",
            "fraksi",
            "tahun sidang",
            "tugas wewenang",
            "hak kewajiban",
            "pembuatan undang",
            "penetapan apbn",
            "pengambilan keputusan"
    };

    public static String[] TITLE_STRING = {
            "Sejarah DPR",
            "Keanggotaan",
            "Fraksi",
            "Tahun Sidang",
            "Tugas dan Wewenang",
            "Hak dan kewajiban Anggota",
            "Pembuatan Undang-Undang",
            "Penetapan APBN",
            "Pengambilan Keputusan"
    };

    public ModelStatik(String title, String deskripsi) {
        this.title = title;
        this.deskripsi = deskripsi;
    }
}
