package com.lanvenor.dpr_ri.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailKunjunganLuarNegeriItem;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailOrganisasiItem;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailPekerjaanItem;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailPendidikanItem;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailPenghargaanItem;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail.ModelAnggotaDetailPergerakanItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The member list's AKD deserializer and the member detail's object-or-array deserializers. */
@RunWith(RobolectricTestRunner.class)
public class ModelAnggotaTest {

    /** The detail's Gson as DetilAnggotaActivity builds it. */
    private static final Gson DETAIL = new GsonBuilder()
            .registerTypeAdapter(ModelAnggotaDetail.class, new ModelAnggotaDetail.ModelAnggotaDetailDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPendidikanItem.class, new ModelAnggotaDetail.PendidikanDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPekerjaanItem.class, new ModelAnggotaDetail.PekerjaanDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailOrganisasiItem.class, new ModelAnggotaDetail.OrganisasiDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPergerakanItem.class, new ModelAnggotaDetail.PergerakanDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPenghargaanItem.class, new ModelAnggotaDetail.PenghargaanDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailKunjunganLuarNegeriItem.class, new ModelAnggotaDetail.KunjunganLuarNegeriDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailKegiatanItem.class, new ModelAnggotaDetail.KegiatanDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPendidikanItem.ModelAnggotaDetailPendidikan.class, new ModelAnggotaDetailPendidikanItem.ModelDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPekerjaanItem.ModelAnggotaDetailPekerjaan.class, new ModelAnggotaDetailPekerjaanItem.ModelDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailOrganisasiItem.ModelAnggotaDetailOrganisasi.class, new ModelAnggotaDetailOrganisasiItem.ModelDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPergerakanItem.ModelAnggotaDetailPergerakan.class, new ModelAnggotaDetailPergerakanItem.ModelDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailPenghargaanItem.ModelAnggotaDetailPenghargaan.class, new ModelAnggotaDetailPenghargaanItem.ModelDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailKunjunganLuarNegeriItem.ModelAnggotaDetailKunjunganLuarNegeri.class, new ModelAnggotaDetailKunjunganLuarNegeriItem.ModelDeserializer())
            .registerTypeAdapter(ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan.class, new ModelAnggotaDetailKegiatanItem.ModelDeserializer())
            .create();

    /** BaseAPI reads its base URL once, when it loads; the activities' deserializers load it. */
    @Before
    public void pointTheAppAtTheServer() {
        // Only the first call in the JVM starts the server and sets dpr.base.url; later calls just
        // return its URL.
        AppHarness.server();
    }

    /**
     * sections must be comma-separated "key": value pairs with no trailing comma, since the header
     * ends in a comma and the closing brace follows straight after.
     */
    private static ModelAnggotaDetail detail(String sections) {
        // This runs before fromJson, so whatever the constructor sets up is in place for the
        // deserializers and the later getItemString calls; the object itself is dropped.
        new ModelAnggotaDetail(RuntimeEnvironment.getApplication()); // the context getItemString reads
        // agama is sent as {} to check that an object in place of a string yields null.
        return DETAIL.fromJson("{\"banner\":\"\",\"nama\":\"Agus\",\"no_anggota\":\"A-1\",\"tempat_lahir\":\"Semarang\","
                + "\"tanggal_lahir\":\"1968-04-12\",\"agama\":{},\"profil\":\"<p>x</p>\",\"dapil\":\"Bali\",\"kontak\":\"\","
                + "\"url_facebook\":\"\",\"url_twitter\":\"\",\"url_youtube\":\"\",\"url_linkedin\":\"\",\"url_website\":\"\","
                + sections + "}", ModelAnggotaDetail.class);
    }

    @Test
    public void akdReadsAListOrASingleValueAndOffersAllButTheDashAsFilters() {
        List<String> offered = Arrays.asList("Badan Uji", "Komisi Tunggal", "Komisi Uji");
        // The finally block runs even when an assertion fails, so the values this parse adds never
        // leak into other tests.
        try {
            // There are three members: A lists two AKD values as an array, B sends one as a plain
            // string, and C sends "-".
            List<ModelAnggota> item = new GsonBuilder()
                    .registerTypeAdapter(ModelAnggota.Akd.class, new ModelAnggota.AkdDeserializer()).create()
                    .fromJson("{\"anggota\":{\"item\":[{\"nama\":\"A\",\"daftar_akd\":{\"akd\":[\"Komisi Uji\",\"Badan Uji\"]}},"
                            + "{\"nama\":\"B\",\"daftar_akd\":{\"akd\":\"Komisi Tunggal\"}},{\"nama\":\"C\",\"daftar_akd\":{\"akd\":\"-\"}}]},"
                            + "\"hash\":{\"total\":\"3\"}}", ModelAnggotaList.class).anggota.item;
            // The array keeps the order it was sent in.
            assertEquals(Arrays.asList("Komisi Uji", "Badan Uji"), item.get(0).akd.akdList);
            assertEquals("Komisi Uji, Badan Uji", item.get(0).akd.getString());
            assertEquals("Komisi Tunggal", item.get(1).akd.getString());
            // The dash stays in the member's own text even though it is kept out of the filter
            // set.
            assertEquals("-", item.get(2).akd.getString());
            // Parsing alone puts each AKD value into the shared filter set.
            assertTrue(ModelAnggota.FILTER_AKD_SORTED.containsAll(offered));
            assertFalse(ModelAnggota.FILTER_AKD_SORTED.contains("-"));
        } finally {
            ModelAnggota.FILTER_AKD_SORTED.removeAll(offered); // the app's AKD filter is shared state
        }
    }

    @Test
    public void aMemberBuiltWithItsAkdCarriesItInAParcel() {
        ModelAnggota.Akd akd = new ModelAnggota.Akd();
        akd.akdList.addAll(Arrays.asList("Komisi I", "Baleg"));
        Parcel parcel = Parcel.obtain();
        // A member with two AKD values is written through the seven-argument constructor.
        new ModelAnggota("A-1", "1", "Agus", "Fraksi A", "Bali I", "foto.jpg", akd).writeToParcel(parcel, 0);
        // Rewinding to the start lets createFromParcel read what was just written.
        parcel.setDataPosition(0);
        // The list comes back as a single joined string, akdString.
        assertEquals("Komisi I, Baleg", ModelAnggota.CREATOR.createFromParcel(parcel).akdString);
        parcel.recycle();
    }

    @Test
    public void detailSectionsReadASingleObjectOrAListAndAnEmptySectionAsNoRows() {
        // Each section shape in turn: pendidikan and kunjungan_luar_negeri as one object;
        // pekerjaan as an array whose second entry has {} for jabatan and tahun_akhir; organisasi
        // and pergerakan as {} with no item; penghargaan as an empty array; kegiatan as one object
        // with a relative foto path.
        ModelAnggotaDetail d = detail("\"pendidikan\":{\"item\":{\"jurusan\":\"Hukum\",\"sekolah\":\"Univ\",\"tahun_masuk\":\"1993\",\"tahun_lulus\":\"1998\"}},"
                + "\"pekerjaan\":{\"item\":[{\"nama_perusahaan\":\"PT A\",\"jabatan\":\"Staf\",\"tahun_awal\":\"1999\",\"tahun_akhir\":\"2003\"},"
                + "{\"nama_perusahaan\":\"PT B\",\"jabatan\":{},\"tahun_awal\":\"2004\",\"tahun_akhir\":{}}]},"
                + "\"organisasi\":{},\"pergerakan\":{},\"penghargaan\":{\"item\":[]},"
                + "\"kunjungan_luar_negeri\":{\"item\":{\"kunjungan\":\"Studi\",\"negara\":\"Jepang\",\"tahun\":\"2018\"}},"
                + "\"kegiatan\":{\"item\":{\"judul\":\"Reses\",\"foto\":\"static/foto/a.png\",\"isi\":\"<p>i</p>\",\"tanggal\":\"2024-05-03\"}}");
        assertEquals("Agus", d.nama);
        assertNull("an object in place of a string reads as null", d.agama);
        // A single object becomes a one-row list: Hukum, Univ, 1993 and 1998 give "Hukum, Univ.
        // (1993 - 1998)".
        assertEquals(Arrays.asList("Hukum, Univ. (1993 - 1998)"), d.pendidikan.getItemString());
        // Missing parts drop their labels: with no jabatan and no end year, PT B renders as "PT B,
        // Tahun: 2004".
        assertEquals(Arrays.asList("PT A, Sebagai: Staf. Tahun: 1999 - 2003", "PT B, Tahun: 2004"), d.pekerjaan.getItemString());
        // A section sent as {} leaves item null, yet getItemString on the next line still returns
        // an empty list.
        assertNull(d.organisasi.item);
        assertEquals(0, d.organisasi.getItemString().size());
        assertEquals(0, d.penghargaan.getItemString().size());
        assertEquals(Arrays.asList("Studi. Jepang. Tahun: 2018"), d.kunjunganLuarNegeri.getItemString());
        // A single kegiatan object is wrapped into a list of one.
        assertEquals(1, d.kegiatan.item.size());
        assertEquals("Reses", d.kegiatan.item.get(0).judul);
        // A relative foto path gets BASE_URL in front, which depends on the base URL set in the
        // @Before step.
        assertEquals(BaseAPI.BASE_URL + "static/foto/a.png", d.kegiatan.item.get(0).foto);

        // Every section is empty except kegiatan, which comes as an array of two entries.
        ModelAnggotaDetail list = detail("\"pendidikan\":{},\"pekerjaan\":{},\"organisasi\":{},\"pergerakan\":{},\"penghargaan\":{},"
                + "\"kunjungan_luar_negeri\":{},\"kegiatan\":{\"item\":[{\"judul\":\"Satu\",\"foto\":\"static/foto/b.png\",\"isi\":\"\",\"tanggal\":\"2024-04-10\"},"
                + "{\"judul\":\"Dua\",\"foto\":\"static/foto/c.png\",\"isi\":\"\",\"tanggal\":\"2024-03-02\"}]}");
        assertEquals("Dua", list.kegiatan.item.get(1).judul);
        // The BASE_URL prefix also applies to entries read from an array.
        assertEquals(BaseAPI.BASE_URL + "static/foto/b.png", list.kegiatan.item.get(0).foto);
    }

    @Test
    public void educationYearsShowTheStartOrTheEndAlone() {
        // SMA has no jurusan and no end year; the Hukum entry has no start year.
        ModelAnggotaDetail d = detail("\"pendidikan\":{\"item\":[{\"jurusan\":{},\"sekolah\":\"SMA\",\"tahun_masuk\":\"1980\",\"tahun_lulus\":{}},"
                + "{\"jurusan\":\"Hukum\",\"sekolah\":\"Univ\",\"tahun_masuk\":{},\"tahun_lulus\":\"1990\"}]},"
                + "\"pekerjaan\":{},\"organisasi\":{},\"pergerakan\":{},\"penghargaan\":{},\"kunjungan_luar_negeri\":{},\"kegiatan\":{}");
        // A missing jurusan drops the leading "jurusan, " part, and a lone year gets a label:
        // start alone gives "(masuk 1980)", end alone gives "(lulus 1990)".
        assertEquals(Arrays.asList("SMA. (masuk 1980)", "Hukum, Univ. (lulus 1990)"), d.pendidikan.getItemString());
    }
}
