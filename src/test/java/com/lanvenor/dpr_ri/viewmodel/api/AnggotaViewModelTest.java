/*
 * Plain JUnit tests of AnggotaViewModel's static searchAnggota and filterAnggota over five
 * members. The members are parsed with the app's AkdDeserializer, so AKD comes as a list, a single
 * value or "-". Results are turned into comma-joined names, so the order kept from the input is
 * part of every check. A "Semua ..." value leaves that field unfiltered.
 */
package com.lanvenor.dpr_ri.viewmodel.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.GsonBuilder;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelAnggotaList;

import org.junit.Test;

import java.util.ArrayList;

/** The member search and the Fraksi/AKD/Dapil filters of the Anggota tab. */
public class AnggotaViewModelTest {

    /** Parsed as the app parses getSemuaAnggota: AKD as a list, a single value or "-". */
    private final ArrayList<ModelAnggota> members = new ArrayList<>(new GsonBuilder()
            .registerTypeAdapter(ModelAnggota.Akd.class, new ModelAnggota.AkdDeserializer()).create()
            .fromJson("{\"anggota\":{\"item\":["
                    + "{\"nama\":\"Agus\",\"fraksi\":\"Fraksi Kenanga\",\"dapil\":\"Bali\",\"daftar_akd\":{\"akd\":[\"Komisi I\",\"Badan Legislasi\"]}},"
                    + "{\"nama\":\"Rina\",\"fraksi\":\"Fraksi Melati\",\"dapil\":\"Bali\",\"daftar_akd\":{\"akd\":\"Komisi II\"}},"
                    + "{\"nama\":\"Bambang\",\"fraksi\":\"Fraksi Kenanga\",\"dapil\":\"Jawa Timur IV\",\"daftar_akd\":{\"akd\":[\"Komisi II\"]}},"
                    + "{\"nama\":\"Nur\",\"fraksi\":\"Fraksi Kenanga\",\"dapil\":\"Bali\",\"daftar_akd\":{\"akd\":\"Komisi I\"}},"
                    + "{\"nama\":\"Made Kenanga\",\"fraksi\":\"Fraksi Melati\",\"dapil\":\"Jawa Timur IV\",\"daftar_akd\":{\"akd\":\"-\"}}]}}",
                    ModelAnggotaList.class).anggota.item);

    private String filter(String fraksi, String akd, String dapil) {
        return names(AnggotaViewModel.filterAnggota(members, fraksi, akd, dapil));
    }

    /**
     * An empty list gives "", and commas appear only between names.
     */
    private static String names(ArrayList<ModelAnggota> list) {
        StringBuilder names = new StringBuilder();
        for (ModelAnggota a : list)
            names.append(names.length() > 0 ? "," : "").append(a.nama);
        return names.toString();
    }

    /**
     * "kENANGA" finds the Kenanga fraction's three members plus Made Kenanga by name. Rina
     * (Melati, Bali) matches nothing. "Komisi" appears only in AKD values, so it finds no one.
     */
    @Test
    public void searchIgnoresCaseOverNameFractionAndDistrictOnly() {
        assertEquals("Agus,Bambang,Nur,Made Kenanga", names(AnggotaViewModel.searchAnggota(members, "kENANGA")));
        assertEquals("Bambang,Made Kenanga", names(AnggotaViewModel.searchAnggota(members, "timur")));
        assertEquals("the AKD is not searched", "", names(AnggotaViewModel.searchAnggota(members, "Komisi")));
    }

    @Test
    public void fraksiAndDapilMatchExactlyAloneAndTogether() {
        // Matching is exact: "Kenanga" alone finds no one, although it is part of "Fraksi
        // Kenanga".
        assertEquals("Agus,Bambang,Nur", filter("Fraksi Kenanga", "Semua AKD", "Semua Dapil"));
        assertEquals("Agus,Rina,Nur", filter("Semua Fraksi", "Semua AKD", "Bali"));
        assertEquals("Agus,Nur", filter("Fraksi Kenanga", "Semua AKD", "Bali"));
        assertEquals("", filter("Kenanga", "Semua AKD", "Semua Dapil"));
    }

    @Test
    public void akdMatchesAListEntryOrTheSingleValueExactlyAloneAndWithTheOthers() {
        assertEquals("Agus,Nur", filter("Semua Fraksi", "Komisi I", "Semua Dapil"));
        assertEquals("Rina,Bambang", filter("Semua Fraksi", "Komisi II", "Semua Dapil"));
        assertEquals("Bambang", filter("Fraksi Kenanga", "Komisi II", "Semua Dapil"));
        assertEquals("Rina", filter("Semua Fraksi", "Komisi II", "Bali"));
        assertEquals("Agus", filter("Fraksi Kenanga", "Badan Legislasi", "Bali"));
    }
}
