/*
 * Maps a RestMethod reply whose get5BeritaFoto child holds status and response strings, the same
 * shape XMLHomeHeader maps.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLBeritaFoto5 {

    public String version;

    public String generator;

    /**
     * Required by default, so a reply without get5BeritaFoto fails to parse.
     */
    @Element(name = "get5BeritaFoto")
    public GetBeritaFoto5 getBeritaFoto5;

    public static class GetBeritaFoto5{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
