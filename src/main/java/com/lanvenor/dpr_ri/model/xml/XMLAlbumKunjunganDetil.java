/*
 * Maps a RestMethod reply whose getAlbumYanmas child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLAlbumKunjunganDetil {

    public String version;

    public String generator;

    @Element(name = "getAlbumYanmas")
    public GetAlbumYanmas getAlbumYanmas;

    /**
     * Both child elements default to required, so a reply lacking either is rejected.
     */
    public static class GetAlbumYanmas{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
