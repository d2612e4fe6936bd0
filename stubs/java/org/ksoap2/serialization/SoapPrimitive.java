// A small replacement for the ksoap2 client classes the app calls (org.ksoap2 is not
// served by any registry). Only the members the app uses are here.
package org.ksoap2.serialization;

/** A value of an answer that is plain text, such as a method's result; toString() gives the text. */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
