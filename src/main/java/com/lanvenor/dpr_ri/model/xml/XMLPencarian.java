/*
 * Maps a RestMethod reply whose getPencarian child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLPencarian {

    public String version;

    public String generator;

    @Element(name = "getPencarian")
    public GetPencarian getPencarian;

    /**
     * Both children default to required, so a reply lacking either is rejected.
     */
    public static class GetPencarian{

        @Element(name = "status")
        public String status;

        @Element(name = "response")
        public String response;
    }

}
