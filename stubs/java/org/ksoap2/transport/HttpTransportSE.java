// A small replacement for the ksoap2 client classes the app calls (org.ksoap2 is not
// served by any registry). Only the members the app uses are here.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts the envelope's bodyOut as a SOAP 1.2 request to the url and puts the answer in bodyIn:
 * a SoapObject for the response element (for a .NET service METHODResponse), whose property 0
 * is the method's result (METHODResult) as a SoapPrimitive. A transport failure, a time-out,
 * a status other than 200 or a SOAP fault throws an IOException and leaves bodyIn null.
 */
public class HttpTransportSE {

    private static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

    private final String url;
    private final int timeout;

    /** Kept for the callers that set it; this transport keeps no dumps. */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        envelope.bodyIn = null;
        if (!(envelope.bodyOut instanceof SoapObject)) {
            throw new IOException("bodyOut is not a SoapObject");
        }
        byte[] request = requestXml((SoapObject) envelope.bodyOut).getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            String contentType = "application/soap+xml; charset=utf-8";
            if (soapAction != null && soapAction.length() > 0) {
                contentType += "; action=\"" + soapAction + "\"";
            }
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] answer = readAll(in);
            Element body = null;
            try {
                body = body(answer);
            } catch (IOException e) {
                if (status == 200) {
                    throw e;
                }
            }
            Element first = body == null ? null : firstChild(body);
            if (first != null && "Fault".equals(first.getLocalName())) {
                // A fault comes out as a plain IOException with the reason only in its message,
                // unlike ksoap2, which throws a SoapFault (itself an IOException) that holds the
                // fault's parts.
                throw new IOException("SOAP fault (HTTP " + status + "): " + faultReason(first));
            }
            if (status != 200) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            if (first == null) {
                throw new IOException("empty SOAP body");
            }
            envelope.bodyIn = toSoapObject(first);
        } finally {
            connection.disconnect();
        }
    }

    private static String requestXml(SoapObject request) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // Always a SOAP 1.2 envelope: the SoapEnvelope's version is never read, unlike ksoap2,
        // which writes the envelope namespace of the version the envelope was built with.
        sb.append("<soap12:Envelope xmlns:soap12=\"").append(SOAP12_NS).append("\"><soap12:Body>");
        sb.append('<').append(request.getName());
        if (request.getNamespace() != null) {
            sb.append(" xmlns=\"").append(escape(request.getNamespace())).append('"');
        }
        sb.append('>');
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo p = request.getPropertyInfo(i);
            sb.append('<').append(p.name).append('>');
            if (p.value != null) {
                // A value is written as its String.valueOf text, so a nested SoapObject does not
                // become child elements as it would in ksoap2.
                sb.append(escape(String.valueOf(p.value)));
            }
            sb.append("</").append(p.name).append('>');
        }
        sb.append("</").append(request.getName()).append('>');
        sb.append("</soap12:Body></soap12:Envelope>");
        return sb.toString();
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    // characters XML 1.0 cannot carry are left out
                    if (c >= 0x20 || c == '\n' || c == '\t') {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    /** The Body element of a SOAP 1.1 or 1.2 envelope. */
    private static Element body(byte[] xml) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
                // not every parser knows the feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
        }
        Element envelope = document.getDocumentElement();
        if (envelope == null || !"Envelope".equals(envelope.getLocalName())) {
            throw new IOException("answer is not a SOAP envelope");
        }
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        throw new IOException("SOAP envelope without a Body");
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Reason/Text of a SOAP 1.2 fault, faultstring of a SOAP 1.1 one. */
    private static String faultReason(Element fault) {
        String[] names = {"Text", "faultstring"};
        for (String name : names) {
            org.w3c.dom.NodeList list = fault.getElementsByTagNameNS("*", name);
            if (list.getLength() > 0) {
                return list.item(0).getTextContent();
            }
        }
        return fault.getTextContent();
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element) n;
            PropertyInfo info = new PropertyInfo();
            // Every child becomes a SoapPrimitive of its whole text, so nested elements are
            // flattened, unlike ksoap2, which builds a nested SoapObject for a child that has
            // element children.
            info.setName(child.getLocalName());
            // the stand-in server answers text only (a NewDataSet document comes escaped)
            info.setValue(new SoapPrimitive(child.getTextContent()));
            object.addProperty(info);
        }
        return object;
    }
}
