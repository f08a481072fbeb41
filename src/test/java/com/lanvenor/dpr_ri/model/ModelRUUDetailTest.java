/*
 * Checks how the bill detail model is read from JSON when each nested section has its own
 * deserializer. A single parse helper turns single-quoted JSON into real JSON and returns the
 * whole model. Each test then reads the texts and the formatted strings that pengusul and lingkup
 * produce. The cases cover lists sent as arrays or as one object, sections sent as empty objects,
 * and fields that are absent or null, showing that none of these throws and what each leaves
 * behind.
 */
package com.lanvenor.dpr_ri.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** The bill detail's deserializers, registered as RUUDetilActivity registers them. */
public class ModelRUUDetailTest {

    /**
     * Every nested section type gets its own adapter alongside the top-level one, so each
     * section's empty-object and single-object handling is exercised together, as one parse.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ModelRUUDetail.class, new ModelRUUDetail.ModelRUUDetailDeserializer())
            .registerTypeAdapter(ModelRUUDetail.Pengusul.class, new ModelRUUDetail.PengusulDeserializer())
            .registerTypeAdapter(ModelRUUDetail.Lingkup.class, new ModelRUUDetail.LingkupDeserializer())
            .registerTypeAdapter(ModelRUUDetail.Pembahasan.class, new ModelRUUDetail.Pembahasan.ModelDeserializer())
            .registerTypeAdapter(ModelRUUDetail.DeskripsiKonsepsi.Dpr.class, new ModelRUUDetail.DeskripsiKonsepsi.DprDeserializer())
            .registerTypeAdapter(ModelRUUDetail.DeskripsiKonsepsi.Pemerintah.class, new ModelRUUDetail.DeskripsiKonsepsi.PemerintahDeserializer())
            .registerTypeAdapter(ModelRUUDetail.DeskripsiKonsepsi.Dpd.class, new ModelRUUDetail.DeskripsiKonsepsi.DpdDeserializer())
            .registerTypeAdapter(ModelRUUDetail.RekamJejak.class, new ModelRUUDetail.RekamJejakDeserializer())
            .create();

    /**
     * Swapping single quotes for double quotes keeps the JSON literals readable, but it also means
     * no test text can contain an apostrophe.
     */
    private ModelRUUDetail parse(String json) {
        return gson.fromJson(json.replace('\'', '"'), ModelRUUDetail.class);
    }

    @Test
    public void listsReadAsArraysOrSingleObjectsAndSectionsKeepTheirTexts() {
        // Every list is an array here. The lingkup array has an akd given as an empty object in
        // the middle, and the dpr section mixes HTML, an empty string and an empty object.
        ModelRUUDetail arrays = parse("{'judul':'RUU A','tanggal_pengusulan':'2023-02-14','status':'Tingkat I','keterangan':'K',"
                + "'pengusul':{'item':[{'nama_pengusul':'DPR','sub_pengusul':'Baleg','detail_pengusul':'Usul'},{'nama_pengusul':'DPD'}]},"
                + "'lingkup':{'item':[{'akd':'Komisi 2'},{'akd':{}},{'akd':'Baleg'}]},"
                + "'pembahasan':{'penjelasan':'P','tahapan':'T'},"
                + "'deskripsi_konsepsi':{'dpr':{'latar_belakang_tujuan':'<p>L</p>','sasaran':'','dasar_pembentukan':{}},'pemerintah':{},'dpd':{'latar_belakang_tujuan':'D'}},"
                + "'rekam_jejak':{'item':[{'tahap':'Pengusulan','tanggal':'2023-02-14'},{'tahap':'Harmonisasi'}]}}");
        assertEquals("RUU A", arrays.judul);
        assertEquals("2023-02-14", arrays.tanggalPengusulan);
        // getString writes each proposer as a dash and two spaces, then name, sub and detail,
        // ending with a period and a newline. The second proposer has no sub or detail, so the
        // word null appears in their places.
        assertEquals("-  DPR, Baleg - Usul.\n-  DPD, null - null.\n", arrays.pengusul.getString());
        // getLingkupListString joins the bodies with newlines and no trailing one. The
        // empty-object akd is dropped rather than shown, so three items give two lines.
        assertEquals("- Komisi 2\n- Baleg", arrays.lingkup.getLingkupListString());
        assertEquals("T", arrays.pembahasan.tahapan);
        assertEquals("<p>L</p>", arrays.deskripsiKonsepsi.dpr.latarBelakangTujuan);
        // An empty string is kept as empty, unlike an empty object, which becomes null.
        assertEquals("", arrays.deskripsiKonsepsi.dpr.sasaran);
        assertNull(arrays.deskripsiKonsepsi.dpr.dasarPembentukan);
        // posisiRuu was never sent, so it stays null.
        assertNull(arrays.deskripsiKonsepsi.dpr.posisiRuu);
        assertNull(arrays.deskripsiKonsepsi.pemerintah.latarBelakangTujuan);
        assertEquals("D", arrays.deskripsiKonsepsi.dpd.latarBelakangTujuan);
        assertEquals(2, arrays.rekamJejak.item.size());
        assertEquals("Harmonisasi", arrays.rekamJejak.item.get(1).tahap);

        // Every list comes as a single object this time and must still read as a one-item list.
        // Empty objects stand in for pembahasan and all three deskripsi_konsepsi parts.
        ModelRUUDetail single = parse("{'judul':'RUU B','tanggal_pengusulan':'2024-01-15','keterangan':'K',"
                + "'pengusul':{'item':{'nama_pengusul':'DPR','sub_pengusul':'Komisi 10','detail_pengusul':'Usul komisi'}},"
                + "'lingkup':{'item':{'akd':'Komisi 10'}},'pembahasan':{},'deskripsi_konsepsi':{'dpr':{},'pemerintah':{},'dpd':{}},"
                + "'rekam_jejak':{'item':{'tahap':'Pengusulan','agenda':'Rapat','tanggal':'2024-01-15','penjelasan':'Diajukan'}}}");
        // One proposer gives one line with its trailing newline, the same shape as a line from the
        // array form.
        assertEquals("-  DPR, Komisi 10 - Usul komisi.\n", single.pengusul.getString());
        assertEquals("- Komisi 10", single.lingkup.getLingkupListString());
        assertEquals(1, single.rekamJejak.item.size());
        assertEquals("Rapat", single.rekamJejak.item.get(0).agenda);
    }

    @Test
    public void emptyObjectsLeaveTextsNullAndListsEmpty() {
        // Texts arrive as empty objects, list sections have no item key, and rekam_jejak is
        // absent.
        ModelRUUDetail empty = parse("{'judul':'RUU C','tanggal_pengusulan':{},'keterangan':{},'pengusul':{},'lingkup':{},"
                + "'pembahasan':{},'deskripsi_konsepsi':{'dpr':{},'pemerintah':{},'dpd':{}}}");
        assertEquals("RUU C", empty.judul);
        assertNull(empty.tanggalPengusulan);
        assertNull(empty.status);
        assertNull(empty.keterangan);
        // With no item, both formatters return an empty string rather than null, so the screen can
        // show them without a null check.
        assertEquals("", empty.pengusul.getString());
        assertEquals("", empty.lingkup.getLingkupListString());
        assertNull(empty.pembahasan.penjelasan);
        assertNull(empty.deskripsiKonsepsi.dpd.latarBelakangTujuan);
        assertNull("no rekam_jejak, no Rekam Jejak tab", empty.rekamJejak);
    }

    @Test
    public void absentOrNullTextsStayNull() {
        // Only status is sent, so every other top-level text comes back null without any error
        // from the missing sections.
        ModelRUUDetail absent = parse("{'status':'Tingkat I'}");
        assertEquals("Tingkat I", absent.status);
        assertNull(absent.judul);
        assertNull(absent.tanggalPengusulan);
        assertNull(absent.keterangan);

        // Nulls at every level: top-level texts, a null sub_pengusul inside a single object, a
        // null akd in the lingkup array, and null texts in each deskripsi part.
        ModelRUUDetail nulls = parse("{'judul':'RUU D','tanggal_pengusulan':null,'status':null,'keterangan':null,"
                + "'pengusul':{'item':{'nama_pengusul':'DPR','sub_pengusul':null}},'lingkup':{'item':[{'akd':null},{'akd':'Baleg'}]},"
                + "'pembahasan':{'penjelasan':null,'tahapan':'T'},'deskripsi_konsepsi':{'dpr':{'sasaran':null},'pemerintah':{'sasaran':null},"
                + "'dpd':{'sasaran':null,'posisi_ruu':'P'}},'rekam_jejak':{'item':[{'tahap':'Pengusulan','agenda':null}]}}");
        assertEquals("RUU D", nulls.judul);
        assertNull(nulls.tanggalPengusulan);
        assertNull(nulls.status);
        assertNull(nulls.keterangan);
        // A null sub_pengusul and a missing detail_pengusul both print as null in the proposer
        // line.
        assertEquals("-  DPR, null - null.\n", nulls.pengusul.getString());
        // The null akd is skipped like the empty-object one, leaving only Baleg with no leading
        // newline.
        assertEquals("- Baleg", nulls.lingkup.getLingkupListString());
        assertEquals("T", nulls.pembahasan.tahapan);
        assertNull(nulls.deskripsiKonsepsi.dpr.sasaran);
        assertNull(nulls.deskripsiKonsepsi.pemerintah.sasaran);
        assertEquals("P", nulls.deskripsiKonsepsi.dpd.posisiRuu);
        assertNull(nulls.rekamJejak.item.get(0).agenda);
    }
}
