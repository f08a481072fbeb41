/*
 * Turns one album JSON object into an id, a date, a title and a full image address, skipping any
 * field whose value is a JSON object. The file_name cleanup follows the same steps as the Foto
 * deserializer in ModelAlbumDetail: backslashes, double quotes and single quotes are removed, the
 * text is trimmed and BaseAPI.BASE_URL is put in front.
 */
package com.lanvenor.dpr_ri.model;

import com.lanvenor.dpr_ri.BaseAPI;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ModelAlbumKunjungan {
    public String id;
    public String tanggal;
    public String judul;
    public String fileName;


    public static class AlbumKunjunganDeserializer implements JsonDeserializer {

        @Override
        public ModelAlbumKunjungan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jsonObject = json.getAsJsonObject();

            ModelAlbumKunjungan modelAlbumKunjungan = new ModelAlbumKunjungan();

            if (!jsonObject.get("id").isJsonObject()) {
                // getAsString turns a numeric id into text, e.g. 42 becomes "42", so id holds text
                // even when the JSON carries a number.
                modelAlbumKunjungan.id = jsonObject.get("id").getAsString();
            }

            if (!jsonObject.get("tanggal").isJsonObject()) {
                modelAlbumKunjungan.tanggal = jsonObject.get("tanggal").getAsString();
            }

            if (!jsonObject.get("judul").isJsonObject()) {
                modelAlbumKunjungan.judul = jsonObject.get("judul").getAsString();
            }

            if (!jsonObject.get("file_name").isJsonObject()) {
                modelAlbumKunjungan.fileName = jsonObject.get("file_name").getAsString();
                modelAlbumKunjungan.fileName = modelAlbumKunjungan.fileName.replaceAll("\\\\", "");
                modelAlbumKunjungan.fileName = modelAlbumKunjungan.fileName.replaceAll("\"", "");
                modelAlbumKunjungan.fileName = modelAlbumKunjungan.fileName.replaceAll("\'", "");
                modelAlbumKunjungan.fileName = modelAlbumKunjungan.fileName.trim();
                // Concatenation adds no separator, e.g. with a cleaned name "a.jpg" the result is
                // BASE_URL immediately followed by "a.jpg".
                modelAlbumKunjungan.fileName = BaseAPI.BASE_URL + modelAlbumKunjungan.fileName;
            }

            return modelAlbumKunjungan;
        }
    }
}
