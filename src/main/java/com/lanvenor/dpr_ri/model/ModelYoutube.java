/*
 * Reads only three top-level string keys of a JSON response; Gson skips any other keys.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

public class ModelYoutube {

    @SerializedName("kind")
    public String kind;

    @SerializedName("etag")
    public String etag;

    @SerializedName("nextPageToken")
    public String nextPageToken;

}
