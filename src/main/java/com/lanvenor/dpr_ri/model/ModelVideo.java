/*
 * Gson model of a playlist-items reply: items holds one Item per entry, and each Item's snippet
 * carries the title, the publish time, the default thumbnail URL and, under resourceId, the video
 * id.
 */
package com.lanvenor.dpr_ri.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of rest/youtubeproxy (playlist items). Gson skips the static count sent as max_results.
 */
public class ModelVideo {

    /**
     * It is public, static and not final, so any code can change it, and the new value holds for
     * every later reader.
     */
    public static int MAX_YOUTUBE = 10;

    @SerializedName("items")
    public ArrayList<Item> items = new ArrayList<>();

    public static class Item {
        @SerializedName("snippet")
        public Snippet snippet;
    }

    public static class Snippet {
        @SerializedName("publishedAt")
        public String publishedAt;

        @SerializedName("title")
        public String title;

        @SerializedName("thumbnails")
        public Thumbnails thumbnails;

        @SerializedName("resourceId")
        public ResourceId resourceId;
    }

    public static class Thumbnails {
        /**
         * The field is named _default because default is a Java keyword; the annotation maps it to
         * the JSON key.
         */
        @SerializedName("default")
        public Thumbnail _default;
    }

    public static class Thumbnail {
        @SerializedName("url")
        public String url;
    }

    public static class ResourceId {
        @SerializedName("videoId")
        public String videoId;
    }
}
