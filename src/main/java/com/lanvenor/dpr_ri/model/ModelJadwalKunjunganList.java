/*
 * Holds the ModelJadwalKunjungan items that Gson fills from a kunjungan array.
 */
package com.lanvenor.dpr_ri.model;

import java.util.List;

public class ModelJadwalKunjunganList {
    public List<ModelJadwalKunjungan> kunjungan;
}
