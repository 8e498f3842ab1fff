/*
 * Stand-in for ksoap2-android (see org.ksoap2.SoapEnvelope): writes the request envelope and
 * reads the reply's body into bodyIn.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * This flag is never read here, whereas ksoap2 uses it to change how the written envelope
     * handles namespaces.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The operation's result (its text, or an empty "anyType{}" object), or the fault it sent. */
    public Object getResponse() throws SoapFault {
        // A fault in bodyIn is returned, not thrown as ksoap2 throws it. A body with no properties
        // returns bodyIn itself, where ksoap2 returns null. Several properties give only the
        // first, where ksoap2 returns them all.
        if (bodyIn instanceof SoapObject && !((SoapObject) bodyIn).properties.isEmpty()) {
            return ((SoapObject) bodyIn).properties.get(0).value;
        }
        return bodyIn;
    }

    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
        xml.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            if (property.value == null) {
                xml.append('<').append(property.name).append(" i:nil=\"true\" />");
            } else {
                xml.append('<').append(property.name).append('>').append(escape(property.value.toString()))
                        .append("</").append(property.name).append('>');
            }
        }
        return xml.append("</").append(request.name).append("></v:Body></v:Envelope>").toString();
    }

    public void parse(String reply) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(reply));
        while (!(parser.next() == XmlPullParser.START_TAG && parser.getName().equals("Body"))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP body in the reply");
            }
        }
        parser.nextTag();
        if (parser.getName().equals("Fault")) {
            String text = "";
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String value = readText(parser);
                if (name.equals("faultstring")) text = value;
            }
            bodyIn = new SoapFault(text);
            return;
        }
        SoapObject response = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            String value = readText(parser);
            response.addProperty(name, value.isEmpty() ? new SoapObject("", "anyType") : value);
        }
        bodyIn = response;
    }

    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
            else if (event == XmlPullParser.TEXT) text.append(parser.getText());
        }
        return text.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
