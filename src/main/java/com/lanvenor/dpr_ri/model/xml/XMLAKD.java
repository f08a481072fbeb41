/*
 * Simple XML mapping of a RestMethod reply whose getAkd child carries a status and a response
 * string; strict=false lets undeclared elements pass.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLAKD {
    public String version;

    public String generator;

    @Element(name = "getAkd")
    public GetAkd getAkd;

    public static class GetAkd{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }

}
