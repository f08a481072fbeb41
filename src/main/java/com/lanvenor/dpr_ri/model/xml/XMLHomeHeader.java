/*
 * Maps a RestMethod reply whose get5BeritaFoto child holds status and response strings, the same
 * shape XMLBeritaFoto5 maps.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLHomeHeader {

    /**
     * Unannotated, so the parser leaves it unset.
     */
    public String version;

    public String generator;

    @Element(name = "get5BeritaFoto")
    public Get5BeritaFoto get5BeritaFoto;

    public static class Get5BeritaFoto{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
