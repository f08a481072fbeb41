/*
 * Checks that the news and agenda list wrappers, each parsed through its own registered
 * deserializer, accept the list key as either a JSON array or a single object. Missing, null or
 * text values under that key leave the list null, while an empty array gives an empty list. Each
 * test builds JSON inline and parses it with one of two Gson instances that differ only in which
 * wrapper type has the custom adapter. Element fields sent as empty objects, nulls or arrays come
 * back null, so screens reading these models must tolerate null fields.
 */
package com.lanvenor.dpr_ri.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** The object-or-array deserializers that the list screens parse the server's JSON with. */
public class ModelDeserializerTest {

    /**
     * A separate Gson per wrapper keeps each test exercising only one registered deserializer.
     */
    private final Gson beritaGson = new GsonBuilder()
            .registerTypeAdapter(ModelBeritaList.class, new ModelBeritaList.ModelDeserializer()).create();
    private final Gson agendaGson = new GsonBuilder()
            .registerTypeAdapter(ModelAgendaList.class, new ModelAgendaList.ModelDeserializer()).create();

    @Test
    public void newsListReadsAnArrayInOrderAndASingleObjectAsOneItem() {
        // Two elements in an array. The first carries HTML in isi, which must come through
        // unchanged. The second has gambar as an empty object, which reads as null instead of
        // failing the parse.
        ModelBeritaList list = beritaGson.fromJson("{\"berita\":[{\"id\":\"1\",\"title\":\"Satu\",\"isi\":\"<p>a</p>\"},"
                + "{\"id\":\"2\",\"tanggal\":\"2024-05-02\",\"title\":\"Dua\",\"gambar\":{}}]}", ModelBeritaList.class);
        assertEquals(2, list.berita.size());
        assertEquals("Satu", list.berita.get(0).title);
        assertEquals("<p>a</p>", list.berita.get(0).isi);
        assertEquals("2024-05-02", list.berita.get(1).tanggal);
        assertNull("an empty element {} reads as null", list.berita.get(1).gambar);

        // The same key holding one object rather than an array still yields a list, of size one,
        // so callers can iterate whenever the key is present.
        ModelBeritaList one = beritaGson.fromJson("{\"berita\":{\"id\":\"7\",\"title\":\"Tujuh\"}}", ModelBeritaList.class);
        assertEquals(1, one.berita.size());
        assertEquals("7", one.berita.get(0).id);
    }

    @Test
    public void newsListWithoutTheKeyHasNoList() {
        // A missing key and an empty array are told apart: the first leaves berita null and the
        // second gives an empty list, so a caller checking size must null-check first.
        assertNull(beritaGson.fromJson("{}", ModelBeritaList.class).berita);
        assertEquals(0, beritaGson.fromJson("{\"berita\":[]}", ModelBeritaList.class).berita.size());
    }

    @Test
    public void newsListReadsANullOrArrayFieldAsNullAndANullOrTextListAsNoList() {
        // An explicit null on gambar, a text array on kategori and a null tanggal in the second
        // element all read as null, and none of them stops the remaining fields from being read.
        ModelBeritaList list = beritaGson.fromJson("{\"berita\":[{\"id\":\"1\",\"title\":\"Satu\",\"gambar\":null,"
                + "\"kategori\":[\"Komisi 1\",\"Paripurna\"]},{\"id\":\"2\",\"tanggal\":null}]}", ModelBeritaList.class);
        assertEquals(2, list.berita.size());
        assertEquals("Satu", list.berita.get(0).title);
        assertNull(list.berita.get(0).gambar);
        assertNull(list.berita.get(0).kategori);
        assertNull(list.berita.get(1).tanggal);
        assertNull(beritaGson.fromJson("{\"berita\":{\"id\":\"7\",\"isi\":null}}", ModelBeritaList.class).berita.get(0).isi);

        // Under the list key itself, null and an empty string both mean no list at all rather than
        // an empty one.
        assertNull(beritaGson.fromJson("{\"berita\":null}", ModelBeritaList.class).berita);
        assertNull(beritaGson.fromJson("{\"berita\":\"\"}", ModelBeritaList.class).berita);
    }

    @Test
    public void agendaMonthReadsAnArrayInOrderASingleObjectAsOneItemAndNoKeyAsNoList() {
        // Mirrors the news case for agenda: the first element's deskripsi is an empty object and
        // reads as null, and the second element sends only tanggal and title.
        ModelAgendaList month = agendaGson.fromJson("{\"agenda\":[{\"tanggal\":\"2024-05-02\",\"jam\":\"09:30:00\","
                + "\"title\":\"Rapat\",\"deskripsi\":{}},{\"tanggal\":\"2024-05-03\",\"title\":\"Sidang\"}]}", ModelAgendaList.class);
        assertEquals(2, month.agenda.size());
        assertEquals("2024-05-02", month.agenda.get(0).tanggal);
        assertEquals("09:30:00", month.agenda.get(0).jam);
        assertEquals("Rapat", month.agenda.get(0).title);
        assertNull("an empty element {} reads as null", month.agenda.get(0).deskripsi);
        assertEquals("Sidang", month.agenda.get(1).title);

        ModelAgendaList one = agendaGson.fromJson("{\"agenda\":{\"tanggal\":\"2024-05-04\",\"jam\":\"10:00:00\",\"title\":\"Reses\",\"deskripsi\":\"Ruang\"}}", ModelAgendaList.class);
        assertEquals(1, one.agenda.size());
        // Joining the four fields into one string checks every field of the single object at once:
        // 2024-05-04, 10:00:00, Reses and Ruang, separated by spaces.
        assertEquals("2024-05-04 10:00:00 Reses Ruang", one.agenda.get(0).tanggal + " " + one.agenda.get(0).jam + " "
                + one.agenda.get(0).title + " " + one.agenda.get(0).deskripsi);

        // An empty object has no agenda key, so the list stays null.
        assertNull(agendaGson.fromJson("{}", ModelAgendaList.class).agenda);
    }

    @Test
    public void agendaMonthReadsANullOrTextAgendaAsNoListAndANullFieldAsNull() {
        // Null and text under agenda give no list, the same rule as for berita.
        assertNull(agendaGson.fromJson("{\"agenda\":null}", ModelAgendaList.class).agenda);
        assertNull(agendaGson.fromJson("{\"agenda\":\"\"}", ModelAgendaList.class).agenda);

        ModelAgendaList month = agendaGson.fromJson("{\"agenda\":[{\"tanggal\":\"2024-05-02\",\"jam\":\"09:30:00\",\"title\":\"Rapat\","
                + "\"deskripsi\":null}]}", ModelAgendaList.class);
        assertEquals("Rapat", month.agenda.get(0).title);
        assertNull(month.agenda.get(0).deskripsi);
        // A null jam inside a single-object agenda stays null, so the single-object path keeps the
        // same null handling as the array path.
        assertNull(agendaGson.fromJson("{\"agenda\":{\"tanggal\":\"2024-05-04\",\"jam\":null}}", ModelAgendaList.class).agenda.get(0).jam);
    }
}
