/*
 * Small replacement of the outside library ksoap2 (org.ksoap2.SoapEnvelope): writes a SOAP 1.1
 * request envelope and reads the reply, holding the reply body in bodyIn (a SoapObject, or a
 * SoapFault for a Fault reply). Only what the app uses.
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;
    public int version;
    public String env;
    public String enc;
    public String xsd;
    public String xsi;

    public SoapEnvelope(int version) {
        this.version = version;
        env = version >= VER12 ? ENV2003 : ENV;
        enc = version >= VER12 ? ENC2003 : ENC;
        xsd = version == VER10 ? XSD1999 : XSD;
        xsi = version == VER10 ? XSI1999 : XSI;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole request envelope. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            writer.setPrefix("n0", so.getNamespace());
            writer.startTag(so.getNamespace(), so.getName());
            // The id and c:root attributes are written whether or not dotNet is set, while ksoap2
            // leaves them out for a dotNet envelope.
            writer.attribute(null, "id", "o0");
            writer.attribute(enc, "root", "1");
            writeProperties(writer, so);
            writer.endTag(so.getNamespace(), so.getName());
        }
    }

    private void writeProperties(XmlSerializer writer, SoapObject so) throws IOException {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            Object value = so.getProperty(i);
            writer.startTag("", name);
            if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value);
            } else if (value == null) {
                writer.attribute(xsi, version == VER10 ? "null" : "nil", "true");
            } else {
                // Every value is typed d:string from its toString(), where ksoap2 picks the XML
                // Schema type from the value's class, such as d:int for an Integer.
                writer.attribute(xsi, "type", "d:string");
                writer.text(value.toString());
            }
            writer.endTag("", name);
        }
    }

    /** Reads a reply envelope (the parser must process namespaces) into bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        int type = parser.nextTag();
        if (type == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        type = parser.nextTag();
        if (type != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault(version);
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Each fault child is flattened to its text, so detail holds a String rather than
                // the parsed element ksoap2 keeps there.
                String text = readText(parser);
                if ("faultcode".equals(name)) fault.faultcode = text;
                else if ("faultstring".equals(name)) fault.faultstring = text;
                else if ("faultactor".equals(name)) fault.faultactor = text;
                else if ("detail".equals(name)) fault.detail = text;
            }
            bodyIn = fault;
        } else {
            bodyIn = readObject(parser);
        }
    }

    /**
     * Leaf elements come back as plain Strings, not ksoap2's SoapPrimitive, and xsi:type
     * attributes and href/id references are not read.
     */
    private static SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject so = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            StringBuilder text = new StringBuilder();
            SoapObject inner = null;
            int t;
            while ((t = parser.next()) != XmlPullParser.END_TAG) {
                if (t == XmlPullParser.TEXT || t == XmlPullParser.CDSECT || t == XmlPullParser.ENTITY_REF) {
                    text.append(parser.getText());
                } else if (t == XmlPullParser.START_TAG) {
                    if (inner == null) inner = new SoapObject(parser.getNamespace(), name);
                    SoapObject child = readObject(parser);
                    inner.addProperty(child.getName(), child.getPropertyCount() == 0 ? "" : child);
                }
            }
            so.addProperty(name, inner != null ? inner : text.toString());
        }
        return so;
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int t = parser.next();
            if (t == XmlPullParser.START_TAG) depth++;
            else if (t == XmlPullParser.END_TAG) depth--;
            else if (t == XmlPullParser.TEXT) text.append(parser.getText());
        }
        return text.toString();
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int t = parser.next();
            if (t == XmlPullParser.START_TAG) depth++;
            else if (t == XmlPullParser.END_TAG) depth--;
        }
    }
}
