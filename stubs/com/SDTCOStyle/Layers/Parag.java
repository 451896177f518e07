// Stand-in for the com.SDTCOStyle.Layers library, which no registry serves: one paragraph of a book.
package com.SDTCOStyle.Layers;

public class Parag {
    public String Text = "";
    public String Image = "";
    public String StylePath = "";
    /** Picks the row layout: row_text0 when 0, else row_text + V. */
    public int V;
    public boolean CanShare;
}
