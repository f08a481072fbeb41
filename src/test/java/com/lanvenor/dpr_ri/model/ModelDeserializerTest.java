package com.lanvenor.dpr_ri.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** The object-or-array deserializers that the list screens parse the server's JSON with. */
public class ModelDeserializerTest {

    private final Gson beritaGson = new GsonBuilder()
            .registerTypeAdapter(ModelBeritaList.class, new ModelBeritaList.ModelDeserializer()).create();

    @Test
    public void newsListReadsAnArrayInOrderAndASingleObjectAsOneItem() {
        ModelBeritaList list = beritaGson.fromJson("{\"berita\":[{\"id\":\"1\",\"title\":\"Satu\",\"isi\":\"<p>a</p>\"},"
                + "{\"id\":\"2\",\"tanggal\":\"2024-05-02\",\"title\":\"Dua\",\"gambar\":{}}]}", ModelBeritaList.class);
        assertEquals(2, list.berita.size());
        assertEquals("Satu", list.berita.get(0).title);
        assertEquals("<p>a</p>", list.berita.get(0).isi);
        assertEquals("2024-05-02", list.berita.get(1).tanggal);
        assertNull("an empty element {} reads as null", list.berita.get(1).gambar);

        ModelBeritaList one = beritaGson.fromJson("{\"berita\":{\"id\":\"7\",\"title\":\"Tujuh\"}}", ModelBeritaList.class);
        assertEquals(1, one.berita.size());
        assertEquals("7", one.berita.get(0).id);
    }

    @Test
    public void newsListWithoutTheKeyHasNoList() {
        assertNull(beritaGson.fromJson("{}", ModelBeritaList.class).berita);
        assertEquals(0, beritaGson.fromJson("{\"berita\":[]}", ModelBeritaList.class).berita.size());
    }
}
