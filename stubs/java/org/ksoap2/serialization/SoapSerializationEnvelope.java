// A small replacement for the ksoap2 client classes the app calls (org.ksoap2 is not
// served by any registry). Only the members the app uses are here.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * The envelope the app fills. dotNet is kept for the callers; the transport always writes
 * the parameters as elements in the method's namespace, which is what a .NET service reads.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
