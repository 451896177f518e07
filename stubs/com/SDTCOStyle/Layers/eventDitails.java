// Stand-in for the com.SDTCOStyle.Layers library, which no registry serves: what an event opens.
package com.SDTCOStyle.Layers;

public class eventDitails {
    /** The address, or for an html event the page itself. */
    public String URL;
}
