/*
 * Holds one member record that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. AkdDeserializer turns the "daftar_akd" object into an Akd, accepting
 * either an array or a single string under "akd". As a side effect it adds each value other than
 * "-" to the static FILTER_AKD_SORTED set, which is shared across the process. When parceled, the
 * Akd is flattened to one string by Akd.getString, and the restored copy keeps only that string,
 * in akdString.
 */
package com.lanvenor.dpr_ri.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public class ModelAnggota implements Parcelable {
    /**
     * Not mapped from JSON; only the Parcel constructor sets it, and there it replaces akd, which
     * stays null after unparceling.
     */
    public String akdString;

    @SerializedName("no_anggota")
    public String noAnggota;

    @SerializedName("id")
    public String id;

    @SerializedName("nama")
    public String nama;

    @SerializedName("fraksi")
    public String fraksi;

    @SerializedName("dapil")
    public String dapil;

    @SerializedName("foto")
    public String foto;

    @SerializedName("daftar_akd")
    public Akd akd;

    public static final String FILTER_ALL_FRAKSI = "Semua Fraksi";
    public static final String FILTER_ALL_DAPIL = "Semua Dapil";
    public static final String FILTER_ALL_AKD = "Semua AKD";

    /**
     * These sets are static and this class never clears them, so entries build up across every
     * deserialized response. LinkedHashSet drops duplicates and keeps first-insertion order, while
     * the TreeSet keeps its entries in natural String order.
     */
    public static LinkedHashSet<String> FILTER_FRAKSI = new LinkedHashSet<>();
    public static LinkedHashSet<String> FILTER_AKD = new LinkedHashSet<>();
    public static TreeSet<String> FILTER_AKD_SORTED = new TreeSet<>();
    public static LinkedHashSet<String> FILTER_DAPIL = new LinkedHashSet<>();

    public ModelAnggota(String noAnggota, String id, String name, String fraksi, String daerah, String pathFoto, Akd akd) {
        this.noAnggota = noAnggota;
        this.id = id;
        this.nama = name;
        this.fraksi = fraksi;
        this.dapil = daerah;
        this.foto = pathFoto;
        this.akd = akd;
    }

    protected ModelAnggota(Parcel in) {
        noAnggota = in.readString();
        id = in.readString();
        nama = in.readString();
        fraksi = in.readString();
        dapil = in.readString();
        foto = in.readString();
        akdString = in.readString();
    }

    public static final Creator<ModelAnggota> CREATOR = new Creator<ModelAnggota>() {
        @Override
        public ModelAnggota createFromParcel(Parcel in) {
            return new ModelAnggota(in);
        }

        @Override
        public ModelAnggota[] newArray(int size) {
            return new ModelAnggota[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noAnggota);
        dest.writeString(id);
        dest.writeString(nama);
        dest.writeString(fraksi);
        dest.writeString(dapil);
        dest.writeString(foto);
        // an instance restored from a parcel only carries the flattened akdString
        dest.writeString(akd != null ? akd.getString() : akdString);
    }

    public static class AkdDeserializer implements JsonDeserializer {

        @Override
        public Akd deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jsonObject = json.getAsJsonObject();

            Akd akd = new Akd();

            // Array elements are turned into JSON text, so string items arrive wrapped in quotes
            // that the next two lines strip, e.g. ["A","-"] gives akdList ["A","-"] and adds only
            // "A" to FILTER_AKD_SORTED.
            if (jsonObject.get("akd").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("akd").getAsJsonArray();
                if (jsonArray != null) {
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        String akdString = jsonArray.get(i).toString();
                        akdString = akdString.replaceAll("\"", "");
                        akdString = akdString.replaceAll("\'", "");

                        akd.akdList.add(akdString);

                        if (!akdString.equals("-"))
                            FILTER_AKD_SORTED.add(akdString);
                    }
                }
            } else {
                // A non-array value is read as one string; the same quote stripping and "-"
                // exclusion apply, and akdList stays empty.
                akd.akdString = jsonObject.get("akd").getAsString();
                akd.akdString = akd.akdString.replaceAll("\"", "");
                akd.akdString = akd.akdString.replaceAll("\'", "");

                if (!akd.akdString.equals("-"))
                    FILTER_AKD_SORTED.add(akd.akdString);
            }

            return akd;
        }

    }

    /**
     * Holds the value in one of two forms, akdString for a single string or akdList for an array;
     * akdString starts as "", so an empty akdString means the list form is in use.
     */
    public static class Akd {
        public String akdString = "";
        public ArrayList<String> akdList = new ArrayList<>();

        public String getString() {
            String string;

            // A non-empty akdString wins; otherwise the list is joined with ", ", e.g. ["A","B"]
            // builds "A, B, " and returns "A, B", and an empty list returns "".
            if (akdString != null && !akdString.equals(""))
                string = akdString;
            else {
                string = "";
                for (int i = 0; i < akdList.size(); i++) {
                    string += akdList.get(i).toString() + ", ";
                }

                // drop the trailing ", " separator
                if (string.length() >= 2)
                    string = string.substring(0, string.length() - 2).replaceAll("\"", "");
            }

            return string;
        }
    }
}
