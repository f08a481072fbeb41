/*
 * Converts a member-detail JSON response, read with Gson, into a plain object and turns each of
 * its sections into display strings. The top-level deserializer copies scalar fields and hands
 * each section key back to Gson. Each section deserializer accepts an "item" value that is either
 * one object or an array, and always produces a list. Each nested ModelDeserializer parses one
 * entry of a section. Every getItemString builds one line per entry. The Pendidikan section
 * formats years through Android string resources, so the static Context must be set with the
 * constructor or setContext before that section's getItemString runs.
 */
package com.lanvenor.dpr_ri.model;

import com.lanvenor.dpr_ri.BaseAPI;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvenor.dpr_ri.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Holds one member's detail: string fields read straight from the response, plus seven section
 * wrappers that each hold a list of entries. Fields are public and are written directly by the
 * deserializers below, with no setters.
 */
public class ModelAnggotaDetail {

    /**
     * Each stays null when its JSON value is an object rather than a primitive, because the
     * deserializer then skips the assignment.
     */
    public String banner, nama, noAnggota, tempatLahir, tanggalLahir, agama, profil;
    public String dapil, kontak, urlFacebook, urlTwitter, urlYoutube, urlLinkedin, urlWebsite;

    /**
     * Each section wrapper is built by Gson from the matching JSON key. When that key is absent,
     * Gson's deserialize is handed a null element and the field is left null, so callers must
     * null-check before calling getItemString.
     */
    public ModelAnggotaDetailPendidikanItem pendidikan;
    public ModelAnggotaDetailPekerjaanItem pekerjaan;
    public ModelAnggotaDetailOrganisasiItem organisasi;
    public ModelAnggotaDetailPergerakanItem pergerakan;
    public ModelAnggotaDetailPenghargaanItem penghargaan;
    public ModelAnggotaDetailKunjunganLuarNegeriItem kunjunganLuarNegeri;
    public ModelAnggotaDetailKegiatanItem kegiatan;

    /**
     * Static, so one Context is shared by every instance and by the nested section classes.
     * Setting it on any instance replaces it for all of them. Only
     * ModelAnggotaDetailPendidikanItem.getItemString reads it, to load string resources.
     */
    static Context context;

    /**
     * Used by the deserializer, which builds instances without a Context, so the shared static
     * field keeps whatever value was set earlier.
     */
    public ModelAnggotaDetail() {

    }

    /**
     * Assigns the shared static field, not a per-instance one, so a later construction with
     * another Context replaces this one for every instance.
     */
    public ModelAnggotaDetail(Context context) {
        this.context = context;
    }

    /**
     * Same effect as the Context constructor. It must be called before the Pendidikan section is
     * rendered, or getString on a null context throws NullPointerException.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads the top-level response object. Scalar keys are copied as strings, and each section key
     * is passed back to Gson so that the adapter registered for that section type does the
     * parsing.
     */
    public static class ModelAnggotaDetailDeserializer implements JsonDeserializer<ModelAnggotaDetail> {

        @Override
        public ModelAnggotaDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Throws IllegalStateException if the root element is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetail item = new ModelAnggotaDetail();

            // Every scalar key must be present, because get returns null for a missing key and
            // isJsonObject would then throw. A value that is a JSON object is treated as "no
            // value" and left null. Any other value is read with getAsString, which throws for
            // JSON null and for arrays that do not hold exactly one element.
            if (!jsonObject.get("banner").isJsonObject()) {
                item.banner = jsonObject.get("banner").getAsString();
            }

            if (!jsonObject.get("nama").isJsonObject()) {
                item.nama = jsonObject.get("nama").getAsString();
            }

            if (!jsonObject.get("no_anggota").isJsonObject()) {
                item.noAnggota = jsonObject.get("no_anggota").getAsString();
            }

            if (!jsonObject.get("tempat_lahir").isJsonObject()) {
                item.tempatLahir = jsonObject.get("tempat_lahir").getAsString();
            }

            if (!jsonObject.get("tanggal_lahir").isJsonObject()) {
                item.tanggalLahir = jsonObject.get("tanggal_lahir").getAsString();
            }

            if (!jsonObject.get("agama").isJsonObject()) {
                item.agama = jsonObject.get("agama").getAsString();
            }

            if (!jsonObject.get("profil").isJsonObject()) {
                item.profil = jsonObject.get("profil").getAsString();
            }

            if (!jsonObject.get("dapil").isJsonObject()) {
                item.dapil = jsonObject.get("dapil").getAsString();
            }

            if (!jsonObject.get("kontak").isJsonObject()) {
                item.kontak = jsonObject.get("kontak").getAsString();
            }

            // The five url_* keys follow the same rule: a JSON object leaves the field null, and a
            // primitive is stored unchanged with no URL validation or prefixing.
            if (!jsonObject.get("url_facebook").isJsonObject()) {
                item.urlFacebook = jsonObject.get("url_facebook").getAsString();
            }

            if (!jsonObject.get("url_twitter").isJsonObject()) {
                item.urlTwitter = jsonObject.get("url_twitter").getAsString();
            }

            if (!jsonObject.get("url_youtube").isJsonObject()) {
                item.urlYoutube = jsonObject.get("url_youtube").getAsString();
            }

            if (!jsonObject.get("url_linkedin").isJsonObject()) {
                item.urlLinkedin = jsonObject.get("url_linkedin").getAsString();
            }

            if (!jsonObject.get("url_website").isJsonObject()) {
                item.urlWebsite = jsonObject.get("url_website").getAsString();
            }

            // Each section is delegated to the JsonDeserializationContext by its wrapper class.
            // Gson then picks whichever adapter is registered for that class, such as
            // PendidikanDeserializer, and falls back to reflection if none is registered. The JSON
            // key names here (for example "kunjungan_luar_negeri") must match the response
            // exactly.
            item.pendidikan = context.deserialize(jsonObject.get("pendidikan"), ModelAnggotaDetailPendidikanItem.class);
            item.pekerjaan = context.deserialize(jsonObject.get("pekerjaan"), ModelAnggotaDetailPekerjaanItem.class);
            item.organisasi = context.deserialize(jsonObject.get("organisasi"), ModelAnggotaDetailOrganisasiItem.class);
            item.pergerakan = context.deserialize(jsonObject.get("pergerakan"), ModelAnggotaDetailPergerakanItem.class);
            item.penghargaan = context.deserialize(jsonObject.get("penghargaan"), ModelAnggotaDetailPenghargaanItem.class);
            item.kunjunganLuarNegeri = context.deserialize(jsonObject.get("kunjungan_luar_negeri"), ModelAnggotaDetailKunjunganLuarNegeriItem.class);
            item.kegiatan = context.deserialize(jsonObject.get("kegiatan"), ModelAnggotaDetailKegiatanItem.class);


            // All scalar assignments run before the section calls. A parse exception thrown in any
            // section therefore aborts the whole member, and no partial object is returned.
            return item;
        }
    }

    /**
     * Education section: a list of entries with major, school and start/graduation year, plus a
     * renderer that needs the shared Context.
     */
    public static class ModelAnggotaDetailPendidikanItem {

        /**
         * Null when the section's "item" key was absent. Otherwise it is a list with one element
         * for a single JSON object, or one per array element.
         */
        public ArrayList<ModelAnggotaDetailPendidikan> item;

        /**
         * Parses one education entry object. All four keys must be present, and a key whose value
         * is a JSON object leaves that field null.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailPendidikan> {

            @Override
            public ModelAnggotaDetailPendidikan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Throws if the array element handed in is not a JSON object.
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailPendidikan item = new ModelAnggotaDetailPendidikan();

                if (!jsonObject.get("jurusan").isJsonObject()) {
                    item.jurusan = jsonObject.get("jurusan").getAsString();
                }

                if (!jsonObject.get("sekolah").isJsonObject()) {
                    item.sekolah = jsonObject.get("sekolah").getAsString();
                }

                if (!jsonObject.get("tahun_masuk").isJsonObject()) {
                    item.tahunMasuk = jsonObject.get("tahun_masuk").getAsString();
                }

                if (!jsonObject.get("tahun_lulus").isJsonObject()) {
                    item.tahunLulus = jsonObject.get("tahun_lulus").getAsString();
                }

                // Returns an entry even if every field was skipped, so an all-object entry becomes
                // an instance with four null fields rather than a missing list element.
                return item;
            }
        }

        /**
         * Plain holder. Years are kept as strings exactly as received, with no numeric parsing.
         */
        public static class ModelAnggotaDetailPendidikan {

            public String jurusan;
            public String sekolah;
            public String tahunMasuk;
            public String tahunLulus;
        }

        /**
         * Builds one display line per entry in list order. It returns an empty list when item is
         * null, and it reads the static context only when an entry has at least one year.
         */
        public ArrayList<String> getItemString() {
            ArrayList<String> items = new ArrayList<>();

            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    // Major comes first followed by ", ", then the school followed by ". ".
                    // Missing parts are omitted without adjusting punctuation, so major "Hukum"
                    // and school "UI" give "Hukum, UI. ".
                    String text = "";
                    if (item.get(i).jurusan != null)
                        text = text + item.get(i).jurusan + ", ";
                    if (item.get(i).sekolah != null)
                        text = text + item.get(i).sekolah + ". ";

                    // Chooses one of three resource templates by which years are present: both
                    // years use the full template with two arguments, only the start year uses the
                    // start template, and only the graduation year uses the end template. With
                    // both null nothing is appended. For example, tahunMasuk "1990" and tahunLulus
                    // "1994" are passed in that order to the full template's format string.
                    if (item.get(i).tahunMasuk != null && item.get(i).tahunLulus != null) {
                        text = text + String.format(context.getResources().getString(R.string.anggota_detil_item_tahun_pendidikan_lengkap), item.get(i).tahunMasuk, item.get(i).tahunLulus);
                    } else if (item.get(i).tahunMasuk != null && item.get(i).tahunLulus == null) {
                        text = text + String.format(context.getResources().getString(R.string.anggota_detil_item_tahun_pendidikan_awal), item.get(i).tahunMasuk);
                    } else if (item.get(i).tahunMasuk == null && item.get(i).tahunLulus != null) {
                        text = text + String.format(context.getResources().getString(R.string.anggota_detil_item_tahun_pendidikan_akhir), item.get(i).tahunLulus);
                    }

                    // Added even when empty, so the result always has the same size and order as
                    // item, which lets callers match lines to entries by index.
                    items.add(text);
                }
            }

            return items;
        }
    }

    /**
     * Employment section: company, position and start/end year per entry, rendered without
     * resources.
     */
    public static class ModelAnggotaDetailPekerjaanItem {

        public ArrayList<ModelAnggotaDetailPekerjaan> item;

        /**
         * Parses one employment entry. The keys nama_perusahaan, jabatan, tahun_awal and
         * tahun_akhir must all be present, and object values leave a field null.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailPekerjaan> {

            @Override
            public ModelAnggotaDetailPekerjaan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailPekerjaan item = new ModelAnggotaDetailPekerjaan();

                if (!jsonObject.get("nama_perusahaan").isJsonObject()) {
                    item.namaPerusahaan = jsonObject.get("nama_perusahaan").getAsString();
                }

                if (!jsonObject.get("jabatan").isJsonObject()) {
                    item.jabatan = jsonObject.get("jabatan").getAsString();
                }

                if (!jsonObject.get("tahun_awal").isJsonObject()) {
                    item.tahunAwal = jsonObject.get("tahun_awal").getAsString();
                }

                if (!jsonObject.get("tahun_akhir").isJsonObject()) {
                    item.tahunAkhir = jsonObject.get("tahun_akhir").getAsString();
                }

                return item;
            }
        }

        /**
         * Plain holder. Years remain unparsed strings.
         */
        public static class ModelAnggotaDetailPekerjaan {

            public String namaPerusahaan;
            public String jabatan;
            public String tahunAwal;
            public String tahunAkhir;
        }

        /**
         * Builds one line per entry. Company "PT A", position "Direktur", years "2001" and "2005"
         * give "PT A, Sebagai: Direktur. Tahun: 2001 - 2005". The labels are fixed literals, not
         * resources.
         */
        public ArrayList<String> getItemString() {
            ArrayList<String> items = new ArrayList<>();

            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    String text = "";
                    if (item.get(i).namaPerusahaan != null)
                        text = text + item.get(i).namaPerusahaan + ", ";
                    if (item.get(i).jabatan != null)
                        text = text + "Sebagai: " + item.get(i).jabatan + ". ";
                    // The end year is appended independently of the start year, so an entry with
                    // only tahunAkhir "2005" renders as " - 2005" with no "Tahun: " prefix.
                    if (item.get(i).tahunAwal != null)
                        text = text + "Tahun: " + item.get(i).tahunAwal;
                    if (item.get(i).tahunAkhir != null)
                        text = text + " - " + item.get(i).tahunAkhir;

                    // Every entry contributes a line, possibly empty, so the output size equals
                    // item.size().
                    items.add(text);
                }
            }

            return items;
        }
    }

    /**
     * Organization section: same shape and rendering as the employment section, with an
     * organization name instead of a company.
     */
    public static class ModelAnggotaDetailOrganisasiItem {

        public ArrayList<ModelAnggotaDetailOrganisasi> item;

        /**
         * Parses one organization entry. All four keys must be present, and object values leave a
         * field null.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailOrganisasi> {

            @Override
            public ModelAnggotaDetailOrganisasi deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailOrganisasi item = new ModelAnggotaDetailOrganisasi();

                if (!jsonObject.get("nama_organisasi").isJsonObject()) {
                    item.namaOrganisasi = jsonObject.get("nama_organisasi").getAsString();
                }

                if (!jsonObject.get("jabatan").isJsonObject()) {
                    item.jabatan = jsonObject.get("jabatan").getAsString();
                }

                if (!jsonObject.get("tahun_awal").isJsonObject()) {
                    item.tahunAwal = jsonObject.get("tahun_awal").getAsString();
                }

                if (!jsonObject.get("tahun_akhir").isJsonObject()) {
                    item.tahunAkhir = jsonObject.get("tahun_akhir").getAsString();
                }

                return item;
            }
        }

        /**
         * Plain holder. Years remain unparsed strings.
         */
        public static class ModelAnggotaDetailOrganisasi {

            public String namaOrganisasi;
            public String jabatan;
            public String tahunAwal;
            public String tahunAkhir;
        }

        /**
         * Organization "IKA", position "Ketua", years "2010" and "2012" give "IKA, Sebagai: Ketua.
         * Tahun: 2010 - 2012". A null item list gives an empty result.
         */
        public ArrayList<String> getItemString() {
            ArrayList<String> items = new ArrayList<>();

            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    String text = "";
                    if (item.get(i).namaOrganisasi != null)
                        text = text + item.get(i).namaOrganisasi + ", ";
                    if (item.get(i).jabatan != null)
                        text = text + "Sebagai: " + item.get(i).jabatan + ". ";
                    // Start and end years are checked separately, so an entry with only a start
                    // year ends with "Tahun: 2010" and has no dash.
                    if (item.get(i).tahunAwal != null)
                        text = text + "Tahun: " + item.get(i).tahunAwal;
                    if (item.get(i).tahunAkhir != null)
                        text = text + " - " + item.get(i).tahunAkhir;

                    items.add(text);
                }
            }

            return items;
        }
    }

    /**
     * Movement-activity section: name, description and a year range per entry.
     */
    public static class ModelAnggotaDetailPergerakanItem {

        public ArrayList<ModelAnggotaDetailPergerakan> item;

        /**
         * Parses one movement entry from nama_pergerakan, deskripsi, tahun_awal and tahun_akhir.
         * All four keys must be present.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailPergerakan> {

            @Override
            public ModelAnggotaDetailPergerakan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailPergerakan item = new ModelAnggotaDetailPergerakan();

                if (!jsonObject.get("nama_pergerakan").isJsonObject()) {
                    item.namaPergerakan = jsonObject.get("nama_pergerakan").getAsString();
                }

                if (!jsonObject.get("deskripsi").isJsonObject()) {
                    item.deskripsi = jsonObject.get("deskripsi").getAsString();
                }

                if (!jsonObject.get("tahun_awal").isJsonObject()) {
                    item.tahunAwal = jsonObject.get("tahun_awal").getAsString();
                }

                if (!jsonObject.get("tahun_akhir").isJsonObject()) {
                    item.tahunAkhir = jsonObject.get("tahun_akhir").getAsString();
                }

                return item;
            }
        }

        /**
         * Plain holder. Years remain unparsed strings.
         */
        public static class ModelAnggotaDetailPergerakan {

            public String namaPergerakan;
            public String deskripsi;
            public String tahunAwal;
            public String tahunAkhir;
        }

        /**
         * Name and description are each closed with ". ", so name "N", description "D" and years
         * "1998" and "2000" give "N. D. Tahun: 1998 - 2000".
         */
        public ArrayList<String> getItemString() {
            ArrayList<String> items = new ArrayList<>();

            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    String text = "";
                    if (item.get(i).namaPergerakan != null)
                        text = text + item.get(i).namaPergerakan + ". ";
                    if (item.get(i).deskripsi != null)
                        text = text + item.get(i).deskripsi + ". ";
                    if (item.get(i).tahunAwal != null)
                        text = text + "Tahun: " + item.get(i).tahunAwal;
                    if (item.get(i).tahunAkhir != null)
                        text = text + " - " + item.get(i).tahunAkhir;

                    items.add(text);
                }
            }

            return items;
        }
    }

    /**
     * Awards section: award name, awarding institution and a single year per entry.
     */
    public static class ModelAnggotaDetailPenghargaanItem {

        public ArrayList<ModelAnggotaDetailPenghargaan> item;

        /**
         * Parses one award entry from nama_penghargaan, institusi and tahun. All three keys must
         * be present.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailPenghargaan> {

            @Override
            public ModelAnggotaDetailPenghargaan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailPenghargaan item = new ModelAnggotaDetailPenghargaan();

                if (!jsonObject.get("nama_penghargaan").isJsonObject()) {
                    item.namaPenghargaan = jsonObject.get("nama_penghargaan").getAsString();
                }

                if (!jsonObject.get("institusi").isJsonObject()) {
                    item.institusi = jsonObject.get("institusi").getAsString();
                }

                if (!jsonObject.get("tahun").isJsonObject()) {
                    item.tahun = jsonObject.get("tahun").getAsString();
                }

                return item;
            }
        }

        /**
         * Plain holder with a single year string, not a range.
         */
        public static class ModelAnggotaDetailPenghargaan {

            public String namaPenghargaan;
            public String institusi;
            public String tahun;
        }

        /**
         * Award "A", institution "B" and year "2010" give "A. B. Tahun: 2010". An entry with every
         * field null still adds an empty string.
         */
        public ArrayList<String> getItemString() {
            ArrayList<String> items = new ArrayList<>();

            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    String text = "";
                    if (item.get(i).namaPenghargaan != null)
                        text = text + item.get(i).namaPenghargaan + ". ";
                    if (item.get(i).institusi != null)
                        text = text + item.get(i).institusi + ". ";
                    if (item.get(i).tahun != null)
                        text = text + "Tahun: " + item.get(i).tahun;

                    items.add(text);
                }
            }

            return items;
        }
    }

    /**
     * Foreign-visit section: visit description, country and year per entry.
     */
    public static class ModelAnggotaDetailKunjunganLuarNegeriItem {

        public ArrayList<ModelAnggotaDetailKunjunganLuarNegeri> item;

        /**
         * Parses one visit entry from kunjungan, negara and tahun. All three keys must be present.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailKunjunganLuarNegeri> {

            @Override
            public ModelAnggotaDetailKunjunganLuarNegeri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailKunjunganLuarNegeri item = new ModelAnggotaDetailKunjunganLuarNegeri();

                if (!jsonObject.get("kunjungan").isJsonObject()) {
                    item.kunjungan = jsonObject.get("kunjungan").getAsString();
                }

                if (!jsonObject.get("negara").isJsonObject()) {
                    item.negara = jsonObject.get("negara").getAsString();
                }

                if (!jsonObject.get("tahun").isJsonObject()) {
                    item.tahun = jsonObject.get("tahun").getAsString();
                }

                return item;
            }
        }

        /**
         * Plain holder with a single year string.
         */
        public static class ModelAnggotaDetailKunjunganLuarNegeri {

            public String kunjungan;
            public String negara;
            public String tahun;
        }

        /**
         * Visit "K", country "J" and year "2015" give "K. J. Tahun: 2015". Parts are joined in
         * field order, with absent parts dropped.
         */
        public ArrayList<String> getItemString() {
            ArrayList<String> items = new ArrayList<>();

            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    String text = "";
                    if (item.get(i).kunjungan != null)
                        text = text + item.get(i).kunjungan + ". ";
                    if (item.get(i).negara != null)
                        text = text + item.get(i).negara + ". ";
                    if (item.get(i).tahun != null)
                        text = text + "Tahun: " + item.get(i).tahun;

                    items.add(text);
                }
            }

            return items;
        }
    }

    /**
     * Activities section. Unlike the other sections it has no getItemString, and its entry type is
     * Parcelable so entries can be passed through Android Intents or Bundles.
     */
    public static class ModelAnggotaDetailKegiatanItem {

        public ArrayList<ModelAnggotaDetailKegiatan> item;

        /**
         * Parses one activity entry from judul, foto, isi and tanggal. All four keys must be
         * present.
         */
        public static class ModelDeserializer implements JsonDeserializer<ModelAnggotaDetailKegiatan> {

            @Override
            public ModelAnggotaDetailKegiatan deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                ModelAnggotaDetailKegiatan item = new ModelAnggotaDetailKegiatan();

                if (!jsonObject.get("judul").isJsonObject()) {
                    item.judul = jsonObject.get("judul").getAsString();
                }

                if (!jsonObject.get("foto").isJsonObject()) {
                    // The photo path is stored as BaseAPI.BASE_URL concatenated directly with the
                    // received string, with no separator added. The server value must therefore
                    // fit the base's trailing character. This prefixing also appears in
                    // KegiatanDeserializer's single-object branch, so both must change together.
                    item.foto = BaseAPI.BASE_URL + jsonObject.get("foto").getAsString();
                }

                if (!jsonObject.get("isi").isJsonObject()) {
                    item.isi = jsonObject.get("isi").getAsString();
                }

                if (!jsonObject.get("tanggal").isJsonObject()) {
                    item.tanggal = jsonObject.get("tanggal").getAsString();
                }

                return item;
            }
        }

        /**
         * Parcelable activity entry. The no-arg constructor serves the deserializers, and the
         * Parcel constructor with CREATOR serves Android's unmarshalling.
         */
        public static class ModelAnggotaDetailKegiatan implements Parcelable {

            public String judul;
            public String foto;
            public String isi;
            public String tanggal;

            /**
             * Leaves every field null for the deserializers to fill.
             */
            public ModelAnggotaDetailKegiatan() {
            }

            /**
             * Reads in exactly the order writeToParcel writes: judul, foto, isi, tanggal.
             * Reordering either side without the other would put values into the wrong fields.
             */
            protected ModelAnggotaDetailKegiatan(Parcel in) {
                judul = in.readString();
                foto = in.readString();
                isi = in.readString();
                tanggal = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(judul);
                dest.writeString(foto);
                dest.writeString(isi);
                dest.writeString(tanggal);
            }

            /**
             * Zero because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this static field by name to rebuild entries from a Parcel. It must
             * stay public, static and named CREATOR.
             */
            public static final Creator<ModelAnggotaDetailKegiatan> CREATOR = new Creator<ModelAnggotaDetailKegiatan>() {
                @Override
                public ModelAnggotaDetailKegiatan createFromParcel(Parcel in) {
                    return new ModelAnggotaDetailKegiatan(in);
                }

                @Override
                public ModelAnggotaDetailKegiatan[] newArray(int size) {
                    return new ModelAnggotaDetailKegiatan[size];
                }
            };
        }
    }


    /**
     * Builds the activities wrapper from an object whose "item" key holds either one entry object
     * or an array of entries. Both cases are normalized to a list.
     */
    public static class KegiatanDeserializer implements JsonDeserializer<ModelAnggotaDetailKegiatanItem> {


        @Override
        public ModelAnggotaDetailKegiatanItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailKegiatanItem item = new ModelAnggotaDetailKegiatanItem();

            // With no "item" key the wrapper's list stays null rather than empty.
            if (jsonObject.get("item") != null) {

                // A single entry arrives as an object instead of a one-element array. It is parsed
                // inline, with the same rules as the per-entry ModelDeserializer, so the two must
                // stay in step.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan = new ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan();

                    // Each inner key must be present, and an object value leaves that field null,
                    // the same as in the per-entry deserializer.
                    if (!jsonObject.get("item").getAsJsonObject().get("judul").isJsonObject()) {
                        kegiatan.judul = jsonObject.get("item").getAsJsonObject().get("judul").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("foto").isJsonObject()) {
                        // Applies the same BaseAPI.BASE_URL prefix as the per-entry deserializer,
                        // so single-entry and array responses yield identical foto values.
                        kegiatan.foto = BaseAPI.BASE_URL + jsonObject.get("item").getAsJsonObject().get("foto").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("isi").isJsonObject()) {
                        kegiatan.isi = jsonObject.get("item").getAsJsonObject().get("isi").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tanggal").isJsonObject()) {
                        kegiatan.tanggal = jsonObject.get("item").getAsJsonObject().get("tanggal").getAsString();
                    }

                    // Wraps the lone entry so callers always iterate a list, whichever shape the
                    // response used.
                    item.item = new ArrayList<>();
                    item.item.add(kegiatan);
                } else {
                    // Any value that is not an object lands here. getAsJsonArray returns the
                    // array, or throws IllegalStateException for a primitive or JSON null.
                    item.item = new ArrayList<>();
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Each element goes back through Gson by entry class, so the nested
                            // ModelDeserializer runs only if it is registered for
                            // ModelAnggotaDetailKegiatan. Elements keep their array order.
                            ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan.class);
                            item.item.add(kegiatan);
                        }
                    }
                }
            }

            // Returns a wrapper in every non-throwing case. Only its list may be null.
            return item;
        }
    }

    /**
     * Same object-or-array normalization as KegiatanDeserializer, applied to foreign-visit
     * entries.
     */
    public static class KunjunganLuarNegeriDeserializer implements JsonDeserializer<ModelAnggotaDetailKunjunganLuarNegeriItem> {


        @Override
        public ModelAnggotaDetailKunjunganLuarNegeriItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailKunjunganLuarNegeriItem item = new ModelAnggotaDetailKunjunganLuarNegeriItem();

            // A missing "item" key leaves the list null, which getItemString treats as no lines.
            if (jsonObject.get("item") != null) {

                // The single-entry path copies kunjungan, negara and tahun inline, with the same
                // presence and object-skip rules as the per-entry deserializer.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailKunjunganLuarNegeriItem.ModelAnggotaDetailKunjunganLuarNegeri kunjunganLuarNegeri = new ModelAnggotaDetailKunjunganLuarNegeriItem.ModelAnggotaDetailKunjunganLuarNegeri();

                    if (!jsonObject.get("item").getAsJsonObject().get("kunjungan").isJsonObject()) {
                        kunjunganLuarNegeri.kunjungan = jsonObject.get("item").getAsJsonObject().get("kunjungan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("negara").isJsonObject()) {
                        kunjunganLuarNegeri.negara = jsonObject.get("item").getAsJsonObject().get("negara").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun").isJsonObject()) {
                        kunjunganLuarNegeri.tahun = jsonObject.get("item").getAsJsonObject().get("tahun").getAsString();
                    }

                    item.item = new ArrayList<>();
                    item.item.add(kunjunganLuarNegeri);
                } else {
                    // An array of n elements yields a list of n entries in the same order, and an
                    // empty array yields an empty but non-null list.
                    item.item = new ArrayList<>();
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Delegates each element by entry class to whatever adapter Gson has
                            // for it.
                            ModelAnggotaDetailKunjunganLuarNegeriItem.ModelAnggotaDetailKunjunganLuarNegeri kunjunganLuarNegeri = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailKunjunganLuarNegeriItem.ModelAnggotaDetailKunjunganLuarNegeri.class);
                            item.item.add(kunjunganLuarNegeri);
                        }
                    }
                }
            }

            return item;
        }
    }

    /**
     * Object-or-array normalization for award entries.
     */
    public static class PenghargaanDeserializer implements JsonDeserializer<ModelAnggotaDetailPenghargaanItem> {


        @Override
        public ModelAnggotaDetailPenghargaanItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailPenghargaanItem item = new ModelAnggotaDetailPenghargaanItem();

            if (jsonObject.get("item") != null) {

                // A single award object is parsed inline from nama_penghargaan, institusi and
                // tahun. All three keys must be present.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailPenghargaanItem.ModelAnggotaDetailPenghargaan penghargaan = new ModelAnggotaDetailPenghargaanItem.ModelAnggotaDetailPenghargaan();

                    if (!jsonObject.get("item").getAsJsonObject().get("nama_penghargaan").isJsonObject()) {
                        penghargaan.namaPenghargaan = jsonObject.get("item").getAsJsonObject().get("nama_penghargaan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("institusi").isJsonObject()) {
                        penghargaan.institusi = jsonObject.get("item").getAsJsonObject().get("institusi").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun").isJsonObject()) {
                        penghargaan.tahun = jsonObject.get("item").getAsJsonObject().get("tahun").getAsString();
                    }

                    item.item = new ArrayList<>();
                    item.item.add(penghargaan);
                } else {
                    // The array path replaces nothing from the object path, because only one
                    // branch runs per call.
                    item.item = new ArrayList<>();
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Each array element is parsed by the adapter Gson resolves for the
                            // award entry class.
                            ModelAnggotaDetailPenghargaanItem.ModelAnggotaDetailPenghargaan penghargaan = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailPenghargaanItem.ModelAnggotaDetailPenghargaan.class);
                            item.item.add(penghargaan);
                        }
                    }
                }
            }

            return item;
        }
    }

    /**
     * Object-or-array normalization for movement entries.
     */
    public static class PergerakanDeserializer implements JsonDeserializer<ModelAnggotaDetailPergerakanItem> {


        @Override
        public ModelAnggotaDetailPergerakanItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailPergerakanItem item = new ModelAnggotaDetailPergerakanItem();

            if (jsonObject.get("item") != null) {

                // A single movement object is parsed inline from the four keys used by the
                // per-entry deserializer, including deskripsi.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailPergerakanItem.ModelAnggotaDetailPergerakan pergerakan = new ModelAnggotaDetailPergerakanItem.ModelAnggotaDetailPergerakan();

                    if (!jsonObject.get("item").getAsJsonObject().get("nama_pergerakan").isJsonObject()) {
                        pergerakan.namaPergerakan = jsonObject.get("item").getAsJsonObject().get("nama_pergerakan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("deskripsi").isJsonObject()) {
                        pergerakan.deskripsi = jsonObject.get("item").getAsJsonObject().get("deskripsi").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_awal").isJsonObject()) {
                        pergerakan.tahunAwal = jsonObject.get("item").getAsJsonObject().get("tahun_awal").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_akhir").isJsonObject()) {
                        pergerakan.tahunAkhir = jsonObject.get("item").getAsJsonObject().get("tahun_akhir").getAsString();
                    }

                    item.item = new ArrayList<>();
                    item.item.add(pergerakan);
                } else {
                    item.item = new ArrayList<>();
                    // Throws if "item" is neither an object nor an array.
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Delegates each element to Gson by the movement entry class, and
                            // keeps the elements in array order.
                            ModelAnggotaDetailPergerakanItem.ModelAnggotaDetailPergerakan pergerakan = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailPergerakanItem.ModelAnggotaDetailPergerakan.class);
                            item.item.add(pergerakan);
                        }
                    }
                }
            }

            return item;
        }
    }


    /**
     * Object-or-array normalization for organization entries.
     */
    public static class OrganisasiDeserializer implements JsonDeserializer<ModelAnggotaDetailOrganisasiItem> {


        @Override
        public ModelAnggotaDetailOrganisasiItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailOrganisasiItem item = new ModelAnggotaDetailOrganisasiItem();

            if (jsonObject.get("item") != null) {

                // The single-entry path reads nama_organisasi, jabatan, tahun_awal and tahun_akhir
                // inline. A missing inner key throws, because isJsonObject is called on a null
                // result.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailOrganisasiItem.ModelAnggotaDetailOrganisasi organisasi = new ModelAnggotaDetailOrganisasiItem.ModelAnggotaDetailOrganisasi();

                    if (!jsonObject.get("item").getAsJsonObject().get("nama_organisasi").isJsonObject()) {
                        organisasi.namaOrganisasi = jsonObject.get("item").getAsJsonObject().get("nama_organisasi").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("jabatan").isJsonObject()) {
                        organisasi.jabatan = jsonObject.get("item").getAsJsonObject().get("jabatan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_awal").isJsonObject()) {
                        organisasi.tahunAwal = jsonObject.get("item").getAsJsonObject().get("tahun_awal").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_akhir").isJsonObject()) {
                        organisasi.tahunAkhir = jsonObject.get("item").getAsJsonObject().get("tahun_akhir").getAsString();
                    }

                    item.item = new ArrayList<>();
                    item.item.add(organisasi);
                } else {
                    // The list is created before the array is read, so an empty array still yields
                    // a non-null empty list.
                    item.item = new ArrayList<>();
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Each element is parsed by the adapter Gson resolves for the
                            // organization entry class.
                            ModelAnggotaDetailOrganisasiItem.ModelAnggotaDetailOrganisasi organisasi = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailOrganisasiItem.ModelAnggotaDetailOrganisasi.class);
                            item.item.add(organisasi);
                        }
                    }
                }
            }

            return item;
        }
    }

    /**
     * Object-or-array normalization for employment entries.
     */
    public static class PekerjaanDeserializer implements JsonDeserializer<ModelAnggotaDetailPekerjaanItem> {


        @Override
        public ModelAnggotaDetailPekerjaanItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailPekerjaanItem item = new ModelAnggotaDetailPekerjaanItem();

            if (jsonObject.get("item") != null) {

                // The single-entry path reads nama_perusahaan, jabatan, tahun_awal and tahun_akhir
                // inline, with object values left as null.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailPekerjaanItem.ModelAnggotaDetailPekerjaan pekerjaan = new ModelAnggotaDetailPekerjaanItem.ModelAnggotaDetailPekerjaan();

                    if (!jsonObject.get("item").getAsJsonObject().get("nama_perusahaan").isJsonObject()) {
                        pekerjaan.namaPerusahaan = jsonObject.get("item").getAsJsonObject().get("nama_perusahaan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("jabatan").isJsonObject()) {
                        pekerjaan.jabatan = jsonObject.get("item").getAsJsonObject().get("jabatan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_awal").isJsonObject()) {
                        pekerjaan.tahunAwal = jsonObject.get("item").getAsJsonObject().get("tahun_awal").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_akhir").isJsonObject()) {
                        pekerjaan.tahunAkhir = jsonObject.get("item").getAsJsonObject().get("tahun_akhir").getAsString();
                    }

                    item.item = new ArrayList<>();
                    item.item.add(pekerjaan);
                } else {
                    item.item = new ArrayList<>();
                    // Throws IllegalStateException when "item" is a primitive or JSON null.
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Delegates each element by the employment entry class, preserving
                            // array order.
                            ModelAnggotaDetailPekerjaanItem.ModelAnggotaDetailPekerjaan pekerjaan = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailPekerjaanItem.ModelAnggotaDetailPekerjaan.class);
                            item.item.add(pekerjaan);
                        }
                    }
                }
            }

            return item;
        }
    }

    /**
     * Object-or-array normalization for education entries. The resulting list is what
     * getItemString later renders through string resources.
     */
    public static class PendidikanDeserializer implements JsonDeserializer<ModelAnggotaDetailPendidikanItem> {


        @Override
        public ModelAnggotaDetailPendidikanItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            ModelAnggotaDetailPendidikanItem item = new ModelAnggotaDetailPendidikanItem();

            // A missing "item" key leaves the list null, and getItemString then returns an empty
            // list without touching the Context.
            if (jsonObject.get("item") != null) {

                // The single-entry path reads jurusan, sekolah, tahun_masuk and tahun_lulus
                // inline, with the same rules as the nested ModelDeserializer.
                if (jsonObject.get("item").isJsonObject()) {
                    ModelAnggotaDetailPendidikanItem.ModelAnggotaDetailPendidikan pendidikan = new ModelAnggotaDetailPendidikanItem.ModelAnggotaDetailPendidikan();

                    if (!jsonObject.get("item").getAsJsonObject().get("jurusan").isJsonObject()) {
                        pendidikan.jurusan = jsonObject.get("item").getAsJsonObject().get("jurusan").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("sekolah").isJsonObject()) {
                        pendidikan.sekolah = jsonObject.get("item").getAsJsonObject().get("sekolah").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_masuk").isJsonObject()) {
                        pendidikan.tahunMasuk = jsonObject.get("item").getAsJsonObject().get("tahun_masuk").getAsString();
                    }

                    if (!jsonObject.get("item").getAsJsonObject().get("tahun_lulus").isJsonObject()) {
                        pendidikan.tahunLulus = jsonObject.get("item").getAsJsonObject().get("tahun_lulus").getAsString();
                    }

                    // Wraps the single entry so education always renders as a list, even for one
                    // school.
                    item.item = new ArrayList<>();
                    item.item.add(pendidikan);
                } else {
                    item.item = new ArrayList<>();
                    // getAsJsonArray either returns the array or throws for any other non-object
                    // value.
                    JsonArray jsonArrays = jsonObject.get("item").getAsJsonArray();
                    if (jsonArrays != null) {
                        for (int i = 0, size = jsonArrays.size(); i < size; ++i) {
                            // Delegates each element to Gson by the education entry class, so
                            // per-entry rules apply only through the adapter registered for it.
                            ModelAnggotaDetailPendidikanItem.ModelAnggotaDetailPendidikan pendidikan = context.deserialize(jsonArrays.get(i), ModelAnggotaDetailPendidikanItem.ModelAnggotaDetailPendidikan.class);
                            item.item.add(pendidikan);
                        }
                    }
                }
            }

            // Returns the wrapper, whose list is null only when "item" was absent.
            return item;
        }
    }
}
