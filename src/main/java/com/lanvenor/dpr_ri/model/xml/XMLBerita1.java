/*
 * Maps a RestMethod reply whose getBerita child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import com.lanvenor.dpr_ri.model.ModelBerita;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLBerita1 {

    public String version;

    public String generator;

    @Element(name = "getBerita")
    public GetBerita1 getBerita1;

    public static class GetBerita1{
        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing XMLBerita1; its field has no
     * Simple XML annotation.
     */
    public class XMLBeritaObject{
        public ModelBerita berita;
    }
}
