/*
 * Maps a response element; status and tiket are required, so a reply missing either fails to
 * parse.
 */
package com.lanvenor.dpr_ri.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class XMLAduan {

    @Element(name = "status")
    public String status;

    @Element(name = "tiket")
    public String tiket;

}
