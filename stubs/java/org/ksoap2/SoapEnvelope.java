// A small replacement for the ksoap2 client classes the app calls (org.ksoap2 is not
// served by any registry). Only the members the app uses are here.
package org.ksoap2;

/**
 * The request and answer of one SOAP call: bodyOut is the request (a SoapObject naming
 * the method and its parameters), bodyIn is set by the transport to the answer.
 */
public class SoapEnvelope {

    /** SOAP 1.2, the value the app passes (some callers write it as 120). */
    public static final int VER12 = 120;

    public Object bodyIn;
    public Object bodyOut;

    /** @param version VER12; not kept, as the transport always speaks SOAP 1.2 */
    public SoapEnvelope(int version) {
    }
}
