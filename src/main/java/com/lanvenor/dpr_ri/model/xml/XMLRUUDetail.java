/*
 * Maps a RestMethod reply whose getRuu child holds status and response strings; XMLRUUDetil maps
 * the same element shape.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLRUUDetail {
    /**
     * Unannotated, so the parser does not fill it.
     */
    public String version;

    public String generator;

    @Element(name = "getRuu")
    public GetRUUDetail getRUUDetail;

    public static class GetRUUDetail{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
