/*
 * Maps a RestMethod reply whose getAllAlbumYanmas child holds a status and a response, each kept
 * as one string.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLAlbumKunjungan {

    /**
     * Neither version nor generator is annotated, so Simple XML leaves them unset.
     */
    public String version;

    public String generator;

    @Element(name = "getAllAlbumYanmas")
    public GetAllAlbumYanmas getAllAlbumYanmas;

    public static class GetAllAlbumYanmas{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
