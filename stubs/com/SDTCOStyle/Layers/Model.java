// Stand-in for the com.SDTCOStyle.Layers library, which no registry serves: an event that a screen shows.
package com.SDTCOStyle.Layers;

public class Model {
    public enum eventType { html }

    public eventDitails e;

    public Model(String title, boolean enabled, String path, eventType type, Object data) {
    }
}
