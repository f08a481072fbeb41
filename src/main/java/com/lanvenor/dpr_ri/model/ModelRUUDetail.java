/*
 * Turns the JSON description of one RUU into a tree of plain objects using Gson JsonDeserializer
 * classes. ModelRUUDetailDeserializer reads the top-level strings itself and passes each nested
 * section to the context. That lets Gson route the sections to LingkupDeserializer,
 * PengusulDeserializer, RekamJejakDeserializer, Pembahasan.ModelDeserializer or the
 * DeskripsiKonsepsi deserializers, if they are registered. Each string field is kept only when its
 * JSON value is a primitive, and it is read with getAsString. The list sections accept either an
 * array or a single object under the key item, and their getters format the items as dash-prefixed
 * text. RekamJejak items are Parcelable so they can be carried in a Parcel.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one RUU built by ModelRUUDetailDeserializer. A field stays null when its key is absent
 * or holds a JSON object, an array or null.
 */
public class ModelRUUDetail {

    /**
     * Filled from the key judul. A number or boolean there arrives as its text form, so {"judul":
     * 7} gives "7".
     */
    public String judul;
    /**
     * Read from tanggal_pengusulan and kept as raw text. No date parsing happens in this class.
     */
    public String tanggalPengusulan;
    /**
     * Null when the pengusul key is absent, because Gson returns null for a null element.
     * Otherwise it holds whatever the deserializer registered for Pengusul builds.
     */
    public Pengusul pengusul;
    public Lingkup lingkup;
    public String status;
    public String keterangan;
    public Pembahasan pembahasan;
    public DeskripsiKonsepsi deskripsiKonsepsi;
    /**
     * Filled from rekam_jejak, which has an underscore in JSON and camel case here.
     */
    public RekamJejak rekamJejak;

    /**
     * String fields take any primitive through getAsString. Any other value is skipped. Nested
     * sections go through the context, so Gson uses whatever deserializer is registered for their
     * type.
     */
    public static class ModelRUUDetailDeserializer implements JsonDeserializer<ModelRUUDetail> {

        @Override
        public ModelRUUDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // The input must be a JSON object, because getAsJsonObject throws
            // IllegalStateException for an array, a primitive or JSON null before any field is
            // read.
            JsonObject jobject = json.getAsJsonObject();

            //Modelnya ditampung di cVahan untuk sementara
            ModelRUUDetail cVahan = new ModelRUUDetail();

            if (jobject != null) {
                //Dipilter data yang masuk
                if (jobject.get("judul") != null && jobject.get("judul").isJsonPrimitive()) {
                    // getAsString on a primitive returns its text form, so true becomes "true" and
                    // 3.5 becomes "3.5".
                    cVahan.judul = jobject.get("judul").getAsString();

                }

                // get returns null for an absent key, and isJsonPrimitive is false for a JSON null
                // value, so both cases leave tanggalPengusulan null.
                if (jobject.get("tanggal_pengusulan") != null && jobject.get("tanggal_pengusulan").isJsonPrimitive()) {
                    cVahan.tanggalPengusulan = jobject.get("tanggal_pengusulan").getAsString();

                }

                // An absent pengusul key passes null to the context, which gives null. The field
                // then stays null instead of holding an empty list.
                cVahan.pengusul = context.deserialize(jobject.get("pengusul"), Pengusul.class);

                // Each of these calls reads only its own key, so their order does not affect the
                // result.
                cVahan.lingkup = context.deserialize(jobject.get("lingkup"), Lingkup.class);


                // The nested ifs give the same result as the combined test used for judul and
                // keterangan.
                if (jobject.get("status")!= null) {
                    if (jobject.get("status").isJsonPrimitive()) {
                        cVahan.status = jobject.get("status").getAsString();

                    }
                }

                if (jobject.get("keterangan") != null && jobject.get("keterangan").isJsonPrimitive()) {
                    cVahan.keterangan = jobject.get("keterangan").getAsString();

                }

                // Pembahasan.ModelDeserializer applies here only if Gson has it registered for
                // Pembahasan.
                cVahan.pembahasan = context.deserialize(jobject.get("pembahasan"), Pembahasan.class);

                // How dpr, pemerintah and dpd get filled depends on how Gson is set up for
                // DeskripsiKonsepsi and its three inner types.
                cVahan.deskripsiKonsepsi = context.deserialize(jobject.get("deskripsi_konsepsi"), DeskripsiKonsepsi.class);

                // With RekamJejakDeserializer, the items keep the order of the JSON array.
                cVahan.rekamJejak = context.deserialize(jobject.get("rekam_jejak"), RekamJejak.class);

            }

            // Each call returns a new object. Fields whose keys failed the checks keep their
            // default of null.
            return cVahan;
        }
    }

    /**
     * Groups three sections of the same shape, one per field. Each holds the five strings from
     * latarBelakangTujuan to posisiRuu.
     */
    public static class DeskripsiKonsepsi {

        public Dpr dpr;
        public Pemerintah pemerintah;
        public Dpd dpd;

        /**
         * All five keys are optional. A missing key or a non-primitive value leaves the field null.
         * PemerintahDeserializer and DprDeserializer follow the same rules for their own class.
         */
        public static class DpdDeserializer implements JsonDeserializer<Dpd> {

            @Override
            public Dpd deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                // The same precondition as the top-level deserializer applies: a non-object
                // element throws IllegalStateException here.
                JsonObject jobject = json.getAsJsonObject();

                //Modelnya ditampung di cVahan untuk sementara
                Dpd cVahan = new Dpd();

                if (jobject != null) {
                    //Dipilter data yang masuk
                    if (jobject.get("latar_belakang_tujuan") != null) {
                        // The primitive check keeps getAsString away from an object, an array or
                        // null, on which it throws.
                        if (jobject.get("latar_belakang_tujuan").isJsonPrimitive()) {
                            cVahan.latarBelakangTujuan = jobject.get("latar_belakang_tujuan").getAsString();

                        }
                    }

                    // Each key is tested on its own, so one bad value leaves the others
                    // unaffected. For example, {"sasaran": [1], "posisi_ruu": "x"} gives sasaran
                    // null and posisiRuu "x".
                    if (jobject.get("sasaran") != null) {
                        if (jobject.get("sasaran").isJsonPrimitive()) {
                            cVahan.sasaran = jobject.get("sasaran").getAsString();

                        }
                    }


                    if (jobject.get("jangkauan_arah") != null) {
                        if (jobject.get("jangkauan_arah").isJsonPrimitive()) {
                            cVahan.jangkauanArah = jobject.get("jangkauan_arah").getAsString();

                        }

                    }

                    if (jobject.get("dasar_pembentukan") != null) {
                        if (jobject.get("dasar_pembentukan").isJsonPrimitive()) {
                            cVahan.dasarPembentukan = jobject.get("dasar_pembentukan").getAsString();

                        }
                    }

                    if (jobject.get("posisi_ruu") != null) {
                        if (jobject.get("posisi_ruu").isJsonPrimitive()) {
                            cVahan.posisiRuu = jobject.get("posisi_ruu").getAsString();

                        }
                    }
                }

                // Always a new Dpd, never null, even when all five keys were missing.
                return cVahan;
            }
        }

        public static class PemerintahDeserializer implements JsonDeserializer<Pemerintah> {

            @Override
            public Pemerintah deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                // Reads the same five keys as DpdDeserializer. A change to the key set must be
                // made in all three copies.
                JsonObject jobject = json.getAsJsonObject();

                //Modelnya ditampung di cVahan untuk sementara
                Pemerintah cVahan = new Pemerintah();

                if (jobject != null) {
                    //Dipilter data yang masuk
                    if (jobject.get("latar_belakang_tujuan") != null) {
                        if (jobject.get("latar_belakang_tujuan").isJsonPrimitive()) {
                            cVahan.latarBelakangTujuan = jobject.get("latar_belakang_tujuan").getAsString();

                        }
                    }

                    if (jobject.get("sasaran") != null) {
                        if (jobject.get("sasaran").isJsonPrimitive()) {
                            cVahan.sasaran = jobject.get("sasaran").getAsString();

                        }
                    }


                    if (jobject.get("jangkauan_arah") != null) {
                        if (jobject.get("jangkauan_arah").isJsonPrimitive()) {
                            cVahan.jangkauanArah = jobject.get("jangkauan_arah").getAsString();

                        }

                    }

                    if (jobject.get("dasar_pembentukan") != null) {
                        if (jobject.get("dasar_pembentukan").isJsonPrimitive()) {
                            cVahan.dasarPembentukan = jobject.get("dasar_pembentukan").getAsString();

                        }
                    }

                    if (jobject.get("posisi_ruu") != null) {
                        if (jobject.get("posisi_ruu").isJsonPrimitive()) {
                            cVahan.posisiRuu = jobject.get("posisi_ruu").getAsString();

                        }
                    }
                }

                return cVahan;
            }
        }

        public static class DprDeserializer implements JsonDeserializer<Dpr> {

            @Override
            public Dpr deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                // The same five keys again, this time stored into a Dpr.
                JsonObject jobject = json.getAsJsonObject();

                //Modelnya ditampung di cVahan untuk sementara
                Dpr cVahan = new Dpr();

                if (jobject != null) {
                    //Dipilter data yang masuk
                    if (jobject.get("latar_belakang_tujuan") != null) {
                        if (jobject.get("latar_belakang_tujuan").isJsonPrimitive()) {
                            cVahan.latarBelakangTujuan = jobject.get("latar_belakang_tujuan").getAsString();

                        }
                    }

                    if (jobject.get("sasaran") != null) {
                        if (jobject.get("sasaran").isJsonPrimitive()) {
                            cVahan.sasaran = jobject.get("sasaran").getAsString();

                        }
                    }


                    if (jobject.get("jangkauan_arah") != null) {
                        if (jobject.get("jangkauan_arah").isJsonPrimitive()) {
                            cVahan.jangkauanArah = jobject.get("jangkauan_arah").getAsString();

                        }

                    }

                    if (jobject.get("dasar_pembentukan") != null) {
                        if (jobject.get("dasar_pembentukan").isJsonPrimitive()) {
                            cVahan.dasarPembentukan = jobject.get("dasar_pembentukan").getAsString();

                        }
                    }

                    if (jobject.get("posisi_ruu") != null) {
                        if (jobject.get("posisi_ruu").isJsonPrimitive()) {
                            cVahan.posisiRuu = jobject.get("posisi_ruu").getAsString();

                        }
                    }
                }

                // The result is non-null, just as in the other two deserializers.
                return cVahan;
            }
        }

        /**
         * The fields of Dpr, Pemerintah and Dpd match the five JSON keys in snake case, so
         * jangkauan_arah fills jangkauanArah.
         */
        public static class Dpr {
            public String latarBelakangTujuan;
            public String sasaran;
            public String jangkauanArah;
            public String dasarPembentukan;
            public String posisiRuu;
        }

        public static class Pemerintah {
            public String latarBelakangTujuan;
            public String sasaran;
            public String jangkauanArah;
            public String dasarPembentukan;
            public String posisiRuu;
        }

        public static class Dpd {
            public String latarBelakangTujuan;
            public String sasaran;
            public String jangkauanArah;
            public String dasarPembentukan;
            public String posisiRuu;
        }
    }

    /**
     * Two text fields; with ModelDeserializer they come from the keys penjelasan and tahapan.
     */
    public static class Pembahasan {
        public String penjelasan;
        public String tahapan;

        /**
         * Both keys are optional. A missing key or a non-primitive value leaves that field null.
         */
        public static class ModelDeserializer implements JsonDeserializer<Pembahasan> {

            @Override
            public Pembahasan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                // A non-object element throws IllegalStateException here, as in the other
                // deserializers.
                JsonObject jobject = json.getAsJsonObject();

                //Modelnya ditampung di cVahan untuk sementara
                Pembahasan cVahan = new Pembahasan();

                if (jobject != null) {
                    //Dipilter data yang masuk
                    if (jobject.get("penjelasan") != null) {
                        if (jobject.get("penjelasan").isJsonPrimitive()) {
                            cVahan.penjelasan = jobject.get("penjelasan").getAsString();

                        }
                    }

                    if (jobject.get("tahapan") != null) {
                        if (jobject.get("tahapan").isJsonPrimitive()) {
                            // A numeric tahapan such as 3 is stored as the string "3".
                            cVahan.tahapan = jobject.get("tahapan").getAsString();

                        }
                    }

                }

                // Returns a new Pembahasan even when both keys are missing.
                return cVahan;
            }
        }

    }

    public static class Lingkup {
        /**
         * Starts as an empty list, so getLingkupListString works on an instance made with new
         * before any items are added.
         */
        public List<Item> item = new ArrayList<>();
        public static class Item {
            public String akd;
        }

        /**
         * Builds one line per item, with "- " before each akd and newlines only between entries.
         * An empty list gives "". A null akd prints as "- null" through string concatenation.
         */
        public String getLingkupListString() {
            String s = "";
            if (item.size() > 0) {
                for (int i = 0; i < item.size(); i++) {
                    s += "- " + item.get(i).akd;
                    // No newline follows the last entry, so the items A and B give "- A\n- B" with
                    // no trailing line break.
                    if (i < item.size() - 1) {
                        s += "\n";
                    }
                }
            }

            return s;
        }
    }

    public static class LingkupDeserializer implements JsonDeserializer<Lingkup> {

        @Override
        public Lingkup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // The element must be a JSON object, or getAsJsonObject throws before the list is
            // built.
            JsonObject jobject = json.getAsJsonObject();

            //Modelnya ditampung di cVahan untuk sementara
            Lingkup cVahan = new Lingkup();
            // Gives each result its own list. The returned Lingkup always has a non-null item
            // list, which is empty when item is absent or is neither an array nor an object.
            cVahan.item = new ArrayList<>();

            if (jobject != null) {
                //Dipilter data yang masuk
                if (jobject.get("item") != null) {
                    // item may be an array of objects or one bare object. Both forms are handled,
                    // and any other value leaves the list empty.
                    if (jobject.get("item").isJsonArray()) {
                        JsonArray data = jobject.get("item").getAsJsonArray();
                        if (data != null) {
                            int jumlahData = data.size();
                            for (int i = 0; i < jumlahData; i++) {
                                // Each array element must be an object, or getAsJsonObject throws.
                                // An element whose akd is absent or not a primitive is dropped, so
                                // [{"akd":"A"},{}] gives one item.
                                if (data.get(i).getAsJsonObject().get("akd") != null) {
                                    if (data.get(i).getAsJsonObject().get("akd").isJsonPrimitive()) {
                                        Lingkup.Item item = new Lingkup.Item();
                                        item.akd = data.get(i).getAsJsonObject().get("akd").getAsString();
                                        cVahan.item.add(item);
                                    }
                                }
                            }
                        }
                    } else if (jobject.get("item").isJsonObject()) {
                        JsonObject oData = jobject.get("item").getAsJsonObject();
                        if (oData != null) {
                            // Unlike the array branch, this branch adds the item even without a
                            // usable akd. So {"item": {"akd": null}} gives one item whose akd is
                            // null.
                            Lingkup.Item item = new Lingkup.Item();
                            if (oData.get("akd") != null) {
                                if (oData.get("akd").isJsonPrimitive()) {
                                    item.akd = oData.get("akd").getAsString();
                                }
                            }
                            cVahan.item.add(item);
                        }
                    }
                }
            }

            return cVahan;
        }
    }

    public static class Pengusul {
        /**
         * Starts empty, so getString returns "" on an instance that was never filled.
         */
        public List<Item> item = new ArrayList<>();
        public static class Item {
            public String namaPengusul;
            public String subPengusul;
            public String detailPengusul;
        }

        /**
         * Each item becomes "-  " (with two spaces), then namaPengusul, ", ", subPengusul, " - ",
         * detailPengusul and ".\n". For example, X, Y and Z give "-  X, Y - Z.\n". Every line ends
         * in a newline, the last included, and a missing field prints as null.
         */
        public String getString() {
            String s = "";
            for (int i= 0;i<item.size();i++) {
                s += "-  " + item.get(i).namaPengusul + ", " + item.get(i).subPengusul + " - " + item.get(i).detailPengusul +".\n";
            }
            return s;
        }


    }

    public static class PengusulDeserializer implements JsonDeserializer<Pengusul> {

        @Override
        public Pengusul deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Requires a JSON object, as in LingkupDeserializer. Any other element throws
            // IllegalStateException.
            JsonObject jobject = json.getAsJsonObject();

            //Modelnya ditampung di cVahan untuk sementara
            Pengusul cVahan = new Pengusul();
            // The list is never null in the result, even when item is absent or holds a primitive.
            cVahan.item = new ArrayList<>();

            if (jobject != null) {
                //Dipilter data yang masuk
                if (jobject.get("item") != null) {
                    if (jobject.get("item").isJsonArray()) {
                        JsonArray data = jobject.get("item").getAsJsonArray();
                        if (data != null) {
                            int jumlahData = data.size();
                            for (int i = 0; i < jumlahData; i++) {
                                // Every array element produces one item even when none of its
                                // three keys is usable. So the list length equals the array length
                                // when all elements are objects.
                                Pengusul.Item item = new Pengusul.Item();
                                // Each lookup calls getAsJsonObject on the element again, and any
                                // element that is not an object throws IllegalStateException.
                                if (data.get(i).getAsJsonObject().get("nama_pengusul") != null) {
                                    if (data.get(i).getAsJsonObject().get("nama_pengusul").isJsonPrimitive()) {
                                        item.namaPengusul = data.get(i).getAsJsonObject().get("nama_pengusul").getAsString();
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("sub_pengusul") != null) {
                                    if (data.get(i).getAsJsonObject().get("sub_pengusul").isJsonPrimitive()) {
                                        item.subPengusul = data.get(i).getAsJsonObject().get("sub_pengusul").getAsString();
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("detail_pengusul") != null) {
                                    if (data.get(i).getAsJsonObject().get("detail_pengusul").isJsonPrimitive()) {
                                        item.detailPengusul = data.get(i).getAsJsonObject().get("detail_pengusul").getAsString();
                                    }
                                }

                                cVahan.item.add(item);
                            }
                        }
                    } else if (jobject.get("item").isJsonObject()) {
                        JsonObject oData = jobject.get("item").getAsJsonObject();
                        if (oData != null) {
                            // A single object under item becomes a list of exactly one entry,
                            // whatever its fields hold.
                            Pengusul.Item item = new Pengusul.Item();
                            if (oData.get("nama_pengusul") != null) {
                                if (oData.get("nama_pengusul").isJsonPrimitive()) {
                                    item.namaPengusul = oData.get("nama_pengusul").getAsString();
                                }
                            }

                            if (oData.get("sub_pengusul") != null) {
                                if (oData.get("sub_pengusul").isJsonPrimitive()) {
                                    item.subPengusul = oData.get("sub_pengusul").getAsString();
                                }
                            }

                            if (oData.get("detail_pengusul") != null) {
                                if (oData.get("detail_pengusul").isJsonPrimitive()) {
                                    item.detailPengusul = oData.get("detail_pengusul").getAsString();
                                }
                            }
                            cVahan.item.add(item);
                        }
                    }
                }

            }

            return cVahan;
        }
    }

    public static class RekamJejakDeserializer implements JsonDeserializer<RekamJejak> {

        @Override
        public RekamJejak deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A non-object element throws IllegalStateException here before any item is read.
            JsonObject jobject = json.getAsJsonObject();

            //Modelnya ditampung di cVahan untuk sementara
            RekamJejak cVahan = new RekamJejak();
            // A fresh list, which stays empty when item is missing or is neither an array nor an
            // object.
            cVahan.item = new ArrayList<>();

            if (jobject != null) {
                //Dipilter data yang masuk
                if (jobject.get("item") != null) {
                    if (jobject.get("item").isJsonArray()) {
                        JsonArray data = jobject.get("item").getAsJsonArray();
                        if (data != null) {
                            int jumlahData = data.size();
                            for (int i = 0; i < jumlahData; i++) {
                                // One item is made per array element, with each of its four fields
                                // null unless its key holds a primitive.
                                RekamJejak.Item item = new RekamJejak.Item();
                                if (data.get(i).getAsJsonObject().get("tahap") != null) {
                                    if (data.get(i).getAsJsonObject().get("tahap").isJsonPrimitive()) {
                                        item.tahap = data.get(i).getAsJsonObject().get("tahap").getAsString();
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("agenda") != null) {
                                    if (data.get(i).getAsJsonObject().get("agenda").isJsonPrimitive()) {
                                        item.agenda = data.get(i).getAsJsonObject().get("agenda").getAsString();
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("tanggal") != null) {
                                    if (data.get(i).getAsJsonObject().get("tanggal").isJsonPrimitive()) {
                                        item.tanggal = data.get(i).getAsJsonObject().get("tanggal").getAsString();
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("penjelasan") != null) {
                                    if (data.get(i).getAsJsonObject().get("penjelasan").isJsonPrimitive()) {
                                        item.penjelasan = data.get(i).getAsJsonObject().get("penjelasan").getAsString();
                                    }
                                }

                                // Items are appended in array order, so the list keeps the JSON
                                // order of the stages.
                                cVahan.item.add(item);
                            }
                        }
                    } else if (jobject.get("item").isJsonObject()) {
                        JsonObject oData = jobject.get("item").getAsJsonObject();
                        if (oData != null) {
                            // As in PengusulDeserializer, a single object yields a one-entry list
                            // even if all four fields stay null.
                            RekamJejak.Item item = new RekamJejak.Item();
                            if (oData.get("tahap") != null) {
                                if (oData.get("tahap").isJsonPrimitive()) {
                                    item.tahap = oData.get("tahap").getAsString();
                                }
                            }

                            if (oData.get("agenda") != null) {
                                if (oData.get("agenda").isJsonPrimitive()) {
                                    item.agenda = oData.get("agenda").getAsString();
                                }
                            }

                            if (oData.get("tanggal") != null) {
                                if (oData.get("tanggal").isJsonPrimitive()) {
                                    item.tanggal = oData.get("tanggal").getAsString();
                                }
                            }

                            if (oData.get("penjelasan") != null) {
                                if (oData.get("penjelasan").isJsonPrimitive()) {
                                    item.penjelasan = oData.get("penjelasan").getAsString();
                                }
                            }

                            cVahan.item.add(item);
                        }
                    }
                }

            }

            return cVahan;
        }
    }


    public static class RekamJejak {
        /**
         * Starts empty, so an instance made with new has no null list.
         */
        public List<Item> item = new ArrayList<>();

        /**
         * Implements Parcelable so an Item can be written to and rebuilt from an Android Parcel.
         */
        public static class Item implements Parcelable {
            public String tahap;
            public String agenda;
            public String tanggal;
            public String penjelasan;

            /**
             * Used by RekamJejakDeserializer; fields start null until the deserializer sets them.
             */
            public Item() {}

            /**
             * Reads the four strings in the order writeToParcel writes them. Changing one order
             * without the other would shift values between fields.
             */
            protected Item(Parcel in) {
                tahap = in.readString();
                agenda = in.readString();
                tanggal = in.readString();
                penjelasan = in.readString();
            }

            /**
             * Android finds this static field named CREATOR to rebuild Items from a Parcel.
             * createFromParcel delegates to the Parcel constructor.
             */
            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel in) {
                    return new Item(in);
                }

                @Override
                public Item[] newArray(int size) {
                    // Returns an array of the requested size with every slot null, for the
                    // platform to fill.
                    return new Item[size];
                }
            };

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors or other special objects.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // writeString accepts null, so fields the deserializer left null come back as null
                // after a round trip.
                parcel.writeString(tahap);
                parcel.writeString(agenda);
                parcel.writeString(tanggal);
                parcel.writeString(penjelasan);
            }
        }
    }
}
