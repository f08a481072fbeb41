/*
 * Converts a JSON object with the keys instansi, tempat, tanggal and jam into four strings,
 * through a custom Gson deserializer that applies only once it is registered with Gson.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ModelJadwalKunjungan {
    public String instansi;
    public String tempat;
    public String tanggal;
    public String jam;

    public static class JadwalKunjunganDeserializer implements JsonDeserializer<ModelJadwalKunjungan> {

        @Override
        public ModelJadwalKunjungan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            ModelJadwalKunjungan modelKunjungan = new ModelJadwalKunjungan();

            // Each value is copied as text unless it is a JSON object, which leaves the field
            // null, and a number 9 becomes "9". A missing key makes get return null, so this call
            // throws NullPointerException. A JSON null, or an array not holding exactly one
            // element, makes getAsString throw.
            if (!jsonObject.get("instansi").isJsonObject())
                modelKunjungan.instansi = jsonObject.get("instansi").getAsString();

            if (!jsonObject.get("tempat").isJsonObject())
                modelKunjungan.tempat = jsonObject.get("tempat").getAsString();

            if (!jsonObject.get("tanggal").isJsonObject())
                modelKunjungan.tanggal = jsonObject.get("tanggal").getAsString();

            if (!jsonObject.get("jam").isJsonObject())
                modelKunjungan.jam = jsonObject.get("jam").getAsString();

            return modelKunjungan;
        }
    }
}
