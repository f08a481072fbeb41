/*
 * Maps a RestMethod reply whose getAllRuu child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLHomeRUU {

    public String version;

    public String generator;

    /**
     * Required by default, so a reply without getAllRuu fails to parse.
     */
    @Element(name = "getAllRuu")
    public GetAllRuu getAllRuu;

    public static class GetAllRuu{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }

}
