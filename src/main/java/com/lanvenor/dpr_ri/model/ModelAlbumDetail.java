/*
 * Turns an album JSON object into a title, a date and a list of Foto entries, and lets each Foto
 * travel between Android components as a Parcelable. AlbumDetailDeserializer reads the scalar
 * fields itself. It hands each element of "foto" back to the Gson context, which builds a Foto
 * with whatever adapter that Gson has for Foto, such as FotoDeserializer. FotoDeserializer strips
 * quoting characters from file_name and puts BaseAPI.BASE_URL in front.
 */
package com.lanvenor.dpr_ri.model;

import com.lanvenor.dpr_ri.BaseAPI;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ModelAlbumDetail {
    public String judul;
    public String tanggal;
    public ArrayList<Foto> foto;

    public static class AlbumDetailDeserializer implements JsonDeserializer {

        @Override
        public ModelAlbumDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jsonObject = json.getAsJsonObject();

            ModelAlbumDetail model = new ModelAlbumDetail();

            // A value that is a JSON object is skipped and leaves the field null; any other value
            // is read through getAsString.
            if (!jsonObject.get("tanggal").isJsonObject()) {
                model.tanggal = jsonObject.get("tanggal").getAsString();
            }

            if (!jsonObject.get("judul").isJsonObject()) {
                model.judul = jsonObject.get("judul").getAsString();
            }

            // The list is created before the loop, so an empty "foto" array yields an empty list
            // rather than null.
            model.foto = new ArrayList<>();
            JsonArray jsonArray = jsonObject.get("foto").getAsJsonArray();
            if (jsonArray != null) {
                int arraySize = jsonArray.size();

                for (int i = 0; i < arraySize; i++) {
                    // Going through the context, rather than reading fields here, applies any
                    // adapter the Gson instance has registered for Foto.
                    Foto foto = context.deserialize(jsonArray.get(i), Foto.class);
                    model.foto.add(foto);
                }
            }

            return model;
        }
    }

    public static class FotoDeserializer implements JsonDeserializer {

        @Override
        public Foto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jsonObject = json.getAsJsonObject();

            Foto fotoModel = new Foto();

            if (jsonObject != null) {
                if (!jsonObject.get("judul").isJsonObject()) {
                    fotoModel.judul = jsonObject.get("judul").getAsString();
                }

                if (!jsonObject.get("deskripsi").isJsonObject()) {
                    fotoModel.deskripsi = jsonObject.get("deskripsi").getAsString();
                }

                if (!jsonObject.get("file_name").isJsonObject()) {
                    fotoModel.fileName = jsonObject.get("file_name").getAsString();
                    // The regex \\ matches one backslash, so this line and the next two drop every
                    // backslash, double quote and single quote before trimming, e.g. "
                    // \"img/a.jpg\" " becomes img/a.jpg and then BASE_URL directly followed by
                    // img/a.jpg.
                    fotoModel.fileName = fotoModel.fileName.replaceAll("\\\\", "");
                    fotoModel.fileName = fotoModel.fileName.replaceAll("\"", "");
                    fotoModel.fileName = fotoModel.fileName.replaceAll("\'", "");
                    fotoModel.fileName = fotoModel.fileName.trim();
                    fotoModel.fileName = BaseAPI.BASE_URL + fotoModel.fileName;
                }
            }

            return fotoModel;
        }
    }

    public static class Foto implements Parcelable {
        public String judul;
        public String deskripsi;
        public String fileName;

        public Foto() {

        }

        /**
         * Reads strings in the same order writeToParcel writes them (judul, deskripsi, fileName);
         * changing one order without the other shifts every field.
         */
        protected Foto(Parcel in) {
            judul = in.readString();
            deskripsi = in.readString();
            fileName = in.readString();
        }

        public static final Creator<Foto> CREATOR = new Creator<Foto>() {
            @Override
            public Foto createFromParcel(Parcel in) {
                return new Foto(in);
            }

            @Override
            public Foto[] newArray(int size) {
                return new Foto[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(judul);
            dest.writeString(deskripsi);
            dest.writeString(fileName);
        }
    }
}
