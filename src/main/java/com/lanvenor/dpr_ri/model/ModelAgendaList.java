/*
 * Reads an agenda response into a list of ModelAgenda, accepting "agenda" as either one object or
 * an array of objects. ModelDeserializer walks the JSON tree by hand rather than binding it, so a
 * single object becomes a one-item list. Each field is copied only when its value is a primitive.
 * Every call returns a fresh ModelAgendaList, and no state is kept between calls.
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

public class ModelAgendaList {
    /**
     * Null when the response has no usable "agenda" value, empty when it held an empty array,
     * otherwise one entry per agenda object in source order.
     */
    public List<ModelAgenda> agenda;

    /**
     * Gson cannot bind a single JSON object straight into a List field, so this deserializer turns
     * both the object form and the array form of "agenda" into one List.
     */
    public static class ModelDeserializer implements JsonDeserializer {

        @Override
        public ModelAgendaList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // getAsJsonObject throws IllegalStateException when the root is not a JSON object, so
            // only an object is accepted at the top level.
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAgendaList model = new ModelAgendaList();

            // With no "agenda" key, or one holding neither an object nor an array (e.g. null), the
            // list stays null, not empty.
            if (jsonObject.get("agenda") != null) {
                // A lone object is wrapped as a one-item list, e.g. {"agenda":{"title":"X"}} gives
                // a list of one ModelAgenda whose title is "X" and whose other three fields are
                // null.
                if (jsonObject.get("agenda").isJsonObject()) {
                    ModelAgenda agenda = new ModelAgenda();

                    if (jsonObject.get("agenda").getAsJsonObject().get("tanggal") != null) {
                        // A field whose value is not text, a number or a boolean (an object,
                        // an array or null) is skipped and stays null, and so does an absent key.
                        if (jsonObject.get("agenda").getAsJsonObject().get("tanggal").isJsonPrimitive()) {
                            // getAsString turns any primitive into text, so a number 9 becomes "9"
                            // and a boolean true becomes "true".
                            agenda.tanggal = jsonObject.get("agenda").getAsJsonObject().get("tanggal").getAsString();
                        }
                    }

                    if (jsonObject.get("agenda").getAsJsonObject().get("jam") != null) {
                        if (jsonObject.get("agenda").getAsJsonObject().get("jam").isJsonPrimitive()) {
                            agenda.jam = jsonObject.get("agenda").getAsJsonObject().get("jam").getAsString();
                        }
                    }

                    if (jsonObject.get("agenda").getAsJsonObject().get("title") != null) {
                        if (jsonObject.get("agenda").getAsJsonObject().get("title").isJsonPrimitive()) {
                            agenda.title = jsonObject.get("agenda").getAsJsonObject().get("title").getAsString();
                        }
                    }

                    if (jsonObject.get("agenda").getAsJsonObject().get("deskripsi") != null) {
                        if (jsonObject.get("agenda").getAsJsonObject().get("deskripsi").isJsonPrimitive()) {
                            agenda.deskripsi = jsonObject.get("agenda").getAsJsonObject().get("deskripsi").getAsString();
                        }
                    }

                    model.agenda = new ArrayList<>();
                    model.agenda.add(agenda);
                } else if (jsonObject.get("agenda").isJsonArray()) {
                    // The list starts empty, so an empty array gives an empty list, not null.
                    model.agenda = new ArrayList<>();
                    JsonArray jsonArray = jsonObject.get("agenda").getAsJsonArray();
                    if (jsonArray != null) {
                        int arraySize = jsonArray.size();

                        // Items are appended in array order, so index i of the list matches index
                        // i of the JSON array, e.g. a two-element array gives a two-item list.
                        for (int i = 0; i < arraySize; i++) {
                            ModelAgenda agenda = new ModelAgenda();

                            // Each array element is read as an object; the same absent-key and
                            // value rules apply per field.
                            if (jsonArray.get(i).getAsJsonObject().get("tanggal") != null) {
                                if (jsonArray.get(i).getAsJsonObject().get("tanggal").isJsonPrimitive()) {
                                    agenda.tanggal = jsonArray.get(i).getAsJsonObject().get("tanggal").getAsString();
                                }
                            }

                            if (jsonArray.get(i).getAsJsonObject().get("jam") != null) {
                                if (jsonArray.get(i).getAsJsonObject().get("jam").isJsonPrimitive()) {
                                    agenda.jam = jsonArray.get(i).getAsJsonObject().get("jam").getAsString();
                                }
                            }

                            if (jsonArray.get(i).getAsJsonObject().get("title") != null) {
                                if (jsonArray.get(i).getAsJsonObject().get("title").isJsonPrimitive()) {
                                    agenda.title = jsonArray.get(i).getAsJsonObject().get("title").getAsString();
                                }
                            }

                            if (jsonArray.get(i).getAsJsonObject().get("deskripsi") != null) {
                                if (jsonArray.get(i).getAsJsonObject().get("deskripsi").isJsonPrimitive()) {
                                    agenda.deskripsi = jsonArray.get(i).getAsJsonObject().get("deskripsi").getAsString();
                                }
                            }

                            model.agenda.add(agenda);
                        }
                    }
                }
            }
            // Fields absent from the JSON keep the ModelAgenda defaults, which are null for all
            // four strings.
            return model;
        }
    }
}
