/*
 * Holds one news item that Gson fills from JSON and that passes between Android components as a
 * Parcelable, plus static category tables and a shared content map. KATEGORI and KATEGORI_QUERY
 * are parallel arrays of 25 entries each, so a label picked at index i maps to the query value at
 * the same index.
 */
package com.lanvenor.dpr_ri.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelBerita implements Parcelable {

    /**
     * Index order matters: index 0 "All" pairs with "terkini" and index 3 "Badan Musyawarah" with
     * "bamus", so inserting or removing an entry here needs the same change in KATEGORI_QUERY.
     */
    public static final String[] KATEGORI = new String[]{
            "All",
            "Paripurna",
            "Pimpinan",
            "Badan Musyawarah",
            "Badan Legislatif",
            "Banggar",
            "Pansus",
            "Komisi 1",
            "Komisi 2",
            "Komisi 3",
            "Komisi 4",
            "Komisi 5",
            "Komisi 6",
            "Komisi 7",
            "Komisi 8",
            "Komisi 9",
            "Komisi 10",
            "Komisi 11",
            "Lain-lain",
            "BAKN",
            "BURT",
            "BKSAP",
            "BK",
            "Setjen",
            "Ittama"
    };

    public static final String[] KATEGORI_QUERY = new String[]{
            "terkini",
            "paripurna",
            "pimpinan",
            "bamus",
            "baleg",
            "banggar",
            "pansus",
            "komisi1",
            "komisi2",
            "komisi3",
            "komisi4",
            "komisi5",
            "komisi6",
            "komisi7",
            "komisi8",
            "komisi9",
            "komisi10",
            "komisi11",
            "lain-lain",
            "bakn",
            "burt",
            "bksap",
            "bk",
            "setjen",
            "ittama"
    };

    @SerializedName("id")
    public String id;

    @SerializedName("tanggal")
    public String tanggal;

    @SerializedName("kategori")
    public String kategori;

    @SerializedName("gambar")
    public String gambar;

    @SerializedName("title")
    public String title;

    @SerializedName("isi")
    public String isi;

    /**
     * A mutable static map from a string key to lists of items, shared across the process; this
     * class never reads or writes it.
     */
    public static HashMap<String, ArrayList<ModelBerita>> BERITA_KONTEN = new HashMap<>();

    public ModelBerita() {
    }

    /**
     * Only title and gambar are set; id, tanggal, kategori and isi stay null.
     */
    public ModelBerita(String title, String gambar) {
        this.title = title;
        this.gambar = gambar;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected ModelBerita(Parcel in) {
        id = in.readString();
        tanggal = in.readString();
        kategori = in.readString();
        gambar = in.readString();
        title = in.readString();
        isi = in.readString();
    }

    public static final Creator<ModelBerita> CREATOR = new Creator<ModelBerita>() {
        @Override
        public ModelBerita createFromParcel(Parcel in) {
            return new ModelBerita(in);
        }

        @Override
        public ModelBerita[] newArray(int size) {
            return new ModelBerita[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tanggal);
        dest.writeString(kategori);
        dest.writeString(gambar);
        dest.writeString(title);
        dest.writeString(isi);
    }
}
