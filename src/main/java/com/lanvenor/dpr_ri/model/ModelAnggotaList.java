/*
 * Mirrors a response holding members under anggota.item and a total count, as text, under
 * hash.total, both bound by Gson.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelAnggotaList {
    public Anggota anggota;
    public Hash hash;

    public class Hash {
        @SerializedName("total")
        public String total;
    }

    public class Anggota {
        @SerializedName("item")
        public List<ModelAnggota> item;
    }
}
