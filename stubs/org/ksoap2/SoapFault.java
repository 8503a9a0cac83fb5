/*
 * Small replacement of the outside library ksoap2 (org.ksoap2.SoapFault): a SOAP Fault reply, held
 * in SoapEnvelope.bodyIn; its toString() is the text the app looks for ("SoapFault - faultcode:").
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    public Object detail;
    public int version;

    public SoapFault(int version) {
        this.version = version;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
