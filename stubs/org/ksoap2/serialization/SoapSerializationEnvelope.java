/*
 * Small replacement of the outside library ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope):
 * the envelope the app fills with a SoapObject; writing and reading are in SoapEnvelope.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
