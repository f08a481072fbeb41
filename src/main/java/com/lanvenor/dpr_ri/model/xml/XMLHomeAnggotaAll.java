/*
 * Maps a RestMethod reply whose getSemuaAnggota child holds status and response strings;
 * undeclared elements are ignored because strict=false.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLHomeAnggotaAll {

    public String version;

    public String generator;

    @Element(name = "getSemuaAnggota")
    public GetSemuaAnggota getSemuaAnggota;

    /**
     * status and response are both required.
     */
    public static class GetSemuaAnggota{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }

}
