/*
 * Maps a RestMethod reply whose getAllJadwalYanmas child holds status and response strings;
 * strict=false skips elements not declared here.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLJadwalKunjungan {

    /**
     * Unannotated, so Simple XML never fills it.
     */
    public String version;

    public String generator;

    @Element(name = "getAllJadwalYanmas")
    public GetAllJadwalYanmas getAllJadwalYanmas;

    public static class GetAllJadwalYanmas{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
