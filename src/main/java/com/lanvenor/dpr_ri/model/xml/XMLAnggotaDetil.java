/*
 * Maps a RestMethod reply whose getDataAnggota child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLAnggotaDetil {

    public String version;

    public String generator;

    /**
     * Required by default, so a reply without a getDataAnggota element fails to parse.
     */
    @Element(name = "getDataAnggota")
    public GetDataAnggota getDataAnggota;

    public static class GetDataAnggota{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
