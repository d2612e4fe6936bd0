// A small replacement for the ksoap2 client classes the app calls (org.ksoap2 is not
// served by any registry). Only the members the app uses are here.
package org.ksoap2.serialization;

/** One named parameter of a request, or one named value of an answer. */
public class PropertyInfo {

    public String name;
    public Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Kept for the callers; the transport writes every value as text, so the type is not kept. */
    public void setType(Object type) {
    }
}
