/*
 * Turns a JSON object into a ModelBeritaList through a custom Gson deserializer, which takes
 * effect only once it is registered with Gson. The berita key may hold either one object or an
 * array of objects. A single object is wrapped into a one-element list, so callers see a list in
 * both cases. Both branches fill the same six ModelBerita string fields by the same rule.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the deserializer below. Gson's default reflection would instead fail on a single
 * object where this list is expected.
 */
public class ModelBeritaList {
    public List<ModelBerita> berita;

    /**
     * Holds no state, so one instance can be registered once and reused for every parse.
     */
    public static class ModelDeserializer implements JsonDeserializer<ModelBeritaList>{

        @Override
        public ModelBeritaList deserialize(
                JsonElement json,
                Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {
            // Throws IllegalStateException when the root element is not a JSON object, for example
            // a top-level array.
            JsonObject jsonObject = json.getAsJsonObject();
            ModelBeritaList modelBeritaList = new ModelBeritaList();

            // A missing berita key, or one holding neither an object nor an array (e.g. null or
            // ""), leaves the list null rather than empty, so callers have to check for null.
            if (jsonObject.get("berita") != null) {
                // Example: {"berita":{"id":7,"title":"A"}} yields a list with one ModelBerita
                // whose id is "7" and title is "A", with the other four fields null.
                if (jsonObject.get("berita").isJsonObject()) {
                    ModelBerita berita = new ModelBerita();

                    // Each field is copied only when it is present and holds text, a number or
                    // a boolean; an object, an array or null leaves it null. Numbers are read as
                    // text, e.g. id 12 becomes "12".
                    if (jsonObject.get("berita").getAsJsonObject().get("id") != null
                            && jsonObject.get("berita").getAsJsonObject().get("id").isJsonPrimitive())
                        berita.id = jsonObject.get("berita").getAsJsonObject().get("id").getAsString();

                    if (jsonObject.get("berita").getAsJsonObject().get("tanggal") != null
                            && jsonObject.get("berita").getAsJsonObject().get("tanggal").isJsonPrimitive())
                        berita.tanggal = jsonObject.get("berita").getAsJsonObject().get("tanggal").getAsString();

                    if (jsonObject.get("berita").getAsJsonObject().get("kategori") != null
                            && jsonObject.get("berita").getAsJsonObject().get("kategori").isJsonPrimitive())
                        berita.kategori = jsonObject.get("berita").getAsJsonObject().get("kategori").getAsString();

                    if (jsonObject.get("berita").getAsJsonObject().get("gambar") != null
                            && jsonObject.get("berita").getAsJsonObject().get("gambar").isJsonPrimitive())
                        berita.gambar = jsonObject.get("berita").getAsJsonObject().get("gambar").getAsString();

                    if (jsonObject.get("berita").getAsJsonObject().get("title") != null
                            && jsonObject.get("berita").getAsJsonObject().get("title").isJsonPrimitive())
                        berita.title = jsonObject.get("berita").getAsJsonObject().get("title").getAsString();

                    if (jsonObject.get("berita").getAsJsonObject().get("isi") != null
                            && jsonObject.get("berita").getAsJsonObject().get("isi").isJsonPrimitive())
                        berita.isi = jsonObject.get("berita").getAsJsonObject().get("isi").getAsString();

                    // The list is built only after all fields are read, so this branch always ends
                    // with exactly one element.
                    modelBeritaList.berita = new ArrayList<>();
                    modelBeritaList.berita.add(berita);
                } else if (jsonObject.get("berita").isJsonArray()) {
                    // The list is created first, so an empty array gives an empty list, not null.
                    modelBeritaList.berita = new ArrayList<>();

                    JsonArray jsonArray = jsonObject.get("berita").getAsJsonArray();

                    if (jsonArray != null) {
                        // The size is read once, and the array is not changed during the loop.
                        for (int i = 0, jsonArraySize = jsonArray.size(); i < jsonArraySize; i++) {
                            ModelBerita berita = new ModelBerita();

                            // Each element is assumed to be an object. getAsJsonObject throws
                            // IllegalStateException for a string, number or null element, which
                            // aborts the whole parse instead of skipping that item.
                            if (jsonArray.get(i).getAsJsonObject().get("id") != null
                                    && jsonArray.get(i).getAsJsonObject().get("id").isJsonPrimitive())
                                berita.id = jsonArray.get(i).getAsJsonObject().get("id").getAsString();

                            if (jsonArray.get(i).getAsJsonObject().get("tanggal") != null
                                    && jsonArray.get(i).getAsJsonObject().get("tanggal").isJsonPrimitive())
                                berita.tanggal = jsonArray.get(i).getAsJsonObject().get("tanggal").getAsString();

                            if (jsonArray.get(i).getAsJsonObject().get("kategori") != null
                                    && jsonArray.get(i).getAsJsonObject().get("kategori").isJsonPrimitive())
                                berita.kategori = jsonArray.get(i).getAsJsonObject().get("kategori").getAsString();

                            if (jsonArray.get(i).getAsJsonObject().get("gambar") != null
                                    && jsonArray.get(i).getAsJsonObject().get("gambar").isJsonPrimitive())
                                berita.gambar = jsonArray.get(i).getAsJsonObject().get("gambar").getAsString();

                            if (jsonArray.get(i).getAsJsonObject().get("title") != null
                                    && jsonArray.get(i).getAsJsonObject().get("title").isJsonPrimitive())
                                berita.title = jsonArray.get(i).getAsJsonObject().get("title").getAsString();

                            if (jsonArray.get(i).getAsJsonObject().get("isi") != null
                                    && jsonArray.get(i).getAsJsonObject().get("isi").isJsonPrimitive())
                                berita.isi = jsonArray.get(i).getAsJsonObject().get("isi").getAsString();

                            // Items keep the order they had in the JSON array.
                            modelBeritaList.berita.add(berita);
                        }
                    }
                }
            }
            // The returned object is never null, but its berita field can be.
            return modelBeritaList;
        }
    }
}
