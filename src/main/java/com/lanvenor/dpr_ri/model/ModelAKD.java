/*
 * Holds a titled content item that Gson reads from the JSON keys title, content and type, plus two
 * parallel static lookup tables of display titles and keys.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelAKD {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("type")
    public String type;

    /**
     * Index i of this table pairs with index i of TITLE_KEY, so the two must keep the same length
     * (19 entries) and the same order; Gson skips static fields, so neither table is read from
     * JSON.
     */
    public static String[] TITLE_STRING = {
            "Tentang Komisi I",
            "Tentang Komisi II",
            "Tentang Komisi III",
            "Tentang Komisi IV",
            "Tentang Komisi V",
            "Tentang Komisi VI",
            "Tentang Komisi VII",
            "Tentang Komisi VIII",
            "Tentang Komisi IX",
            "Tentang Komisi X",
            "Tentang Komisi XI",
            "Tentang Pimpinan",
            "Tentang Badan Musyawarah",
            "Tentang Badan Legislasi",
            "Tentang Badan Anggaran",
            "Tentang Badan Urusan Rumah Tangga",
            "Tentang Badan Kerja Sama Antar Parlemen",
            "Tentang Mahkamah Kehormatan Dewan",
            "Tentang Panitia Khusus   "
    };

    /**
     * Each key is its title, trimmed, with inner spaces turned into hyphens, e.g. index 0 "Tentang
     * Komisi I" gives "Tentang-Komisi-I".
     */
    public static String[] TITLE_KEY = {
            "Tentang-Komisi-I",
            "Tentang-Komisi-II",
            "Tentang-Komisi-III",
            "Tentang-Komisi-IV",
            "Tentang-Komisi-V",
            "Tentang-Komisi-VI",
            "Tentang-Komisi-VII",
            "Tentang-Komisi-VIII",
            "Tentang-Komisi-IX",
            "Tentang-Komisi-X",
            "Tentang-Komisi-XI",
            "Tentang-Pimpinan",
            "Tentang-Badan-Musyawarah",
            "Tentang-Badan-Legislasi",
            "Tentang-Badan-Anggaran",
            "Tentang-Badan-Urusan-Rumah-Tangga",
            "Tentang-Badan-Kerja-Sama-Antar-Parlemen",
            "Tentang-Mahkamah-Kehormatan-Dewan",
            "Tentang-Panitia-Khusus"
    };
}
