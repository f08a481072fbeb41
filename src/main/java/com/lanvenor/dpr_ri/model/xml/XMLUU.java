/*
 * Maps a RestMethod reply whose getAllUu child holds status and response strings; strict=false
 * skips elements not declared here.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLUU {

    /**
     * Unannotated, so the parser leaves it null.
     */
    public String version;

    public String generator;

    @Element(name = "getAllUu")
    public GetAllUU getAllUU;

    public static class GetAllUU{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
