/*
 * Wraps the album list that Gson fills from the JSON key "album".
 */
package com.lanvenor.dpr_ri.model;

import java.util.List;

public class ModelAlbumKunjunganList {
    public List<ModelAlbumKunjungan> album;
}
