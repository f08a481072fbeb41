/*
 * Maps a RestMethod reply whose getStatik child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLStatik {

    public String version;

    public String generator;

    /**
     * Required by default, so a reply without getStatik fails to parse.
     */
    @Element(name = "getStatik")
    public GetStatik getStatik;

    public static class GetStatik{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }
}
