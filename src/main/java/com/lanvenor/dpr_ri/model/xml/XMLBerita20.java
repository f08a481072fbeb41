/*
 * Maps a RestMethod reply whose getBeritaPerHalaman child holds status and response strings;
 * strict=false skips elements not declared here.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLBerita20 {

    /**
     * Unannotated, so the parser does not fill it.
     */
    public String version;

    public String generator;

    @Element(name = "getBeritaPerHalaman")
    public GetBeritaPerHalaman getBeritaPerHalaman;

    public static class GetBeritaPerHalaman{

        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
