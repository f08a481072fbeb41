/*
 * Maps a RestMethod reply whose getAgendaPerBulan child holds status and response strings.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RestMethod", strict = false)
public class XMLHomeAgenda {

    /**
     * version and generator carry no annotation, so Simple XML leaves them null.
     */
    public String version;

    public String generator;

    @Element(name = "getAgendaPerBulan")
    public GetAgendaPerBulan getAgendaPerBulan;

    public static class GetAgendaPerBulan{
        @Element(name = "status")
        public String status;

        @Element(name="response")
        public String response;
    }

}
