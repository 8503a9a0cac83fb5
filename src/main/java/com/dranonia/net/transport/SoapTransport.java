/*
 * Serializes the envelope into memory, then posts it over a new HttpURLConnection. It parses the
 * reply, from either the normal or the error stream, back into the same envelope. The connection
 * is disconnected after parsing, on an I/O failure while sending, or when there is no reply body.
 */
package com.dranonia.net.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SOAP over HTTP: posts the envelope to the service url (soapAction goes in the SOAPAction header)
 * and reads the reply into the envelope's bodyIn.
 */
public class SoapTransport {
	/** 连接和读取超时(毫秒) */
	public static int timeout = 20000;

	private final String url;
	private final int timeoutMs;

	public SoapTransport(String url, int timeout) {
		this.url = url;
		this.timeoutMs = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// The body is built first so that its length is known before connecting, for fixed-length
		// streaming below.
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);
		writer.flush();

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(timeoutMs);
		con.setReadTimeout(timeoutMs);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("SOAPAction", soapAction);
		con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		byte[] body = request.toByteArray();
		// Sends with a Content-Length instead of chunks, so the written body must be exactly this
		// size.
		con.setFixedLengthStreamingMode(body.length);
		int status;
		InputStream in;
		try {
			OutputStream out = con.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			// A SOAP Fault comes with status 500; its body is read like any other reply.
			status = con.getResponseCode();
			in = status >= 400 ? con.getErrorStream() : con.getInputStream();
		} catch (IOException e) {
			// An I/O failure while sending or reading the status releases the connection before
			// rethrowing.
			con.disconnect();
			throw e;
		}
		// getErrorStream gives null when an error reply has no body; this reports the status
		// instead.
		if (in == null) {
			con.disconnect();
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			// A null encoding lets the parser take it from the XML itself.
			parser.setInput(in, null);
			envelope.parse(parser);
		} finally {
			in.close();
			con.disconnect();
		}
	}
}
