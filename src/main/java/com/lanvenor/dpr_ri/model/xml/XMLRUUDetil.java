/*
 * Maps a RestMethod reply whose getRuu child holds status and response strings, the same shape
 * XMLRUUDetail maps.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLRUUDetil {

    public String version;

    public String generator;

    /**
     * Required by default, so a reply without getRuu fails to parse.
     */
    @Element(name = "getRuu")
    public GetRuu getRuu;

    public static class GetRuu{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
