/*
 * Stand-in for the LSF server's SOAP interface (dbinterface, getDataXML) that LsfLectureLoader
 * names; the real server can't be had. Own code, written from what LsfLectureLoader sends and
 * reads: the request's xmlParams (an escaped SOAPDataService document) names the object and the
 * condition; the answer's getDataXMLReturn holds, escaped, the root element of the data folder's
 * <object>.xml with those Veranstaltung elements whose children match every condition child
 * (EinrichtungID, SemesterID) by text. The program reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>), so the host that the code names stays;
 * UpdateServer.start serves it on the page lsf.page with the folder lsf.folder.
 */
package httphosts;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Answers getDataXML from the files of the data folder.
 */
public final class LsfServer implements HttpHandler
{
    private final File folder;

    public LsfServer(File folder)
    {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String answer;
        int status = 200;
        try
        {
            Node params = parse(exchange.getRequestBody()).getElementsByTagName("xmlParams").item(0);
            Document query = parse(new ByteArrayInputStream(params.getTextContent().getBytes(StandardCharsets.UTF_8)));
            String object = query.getElementsByTagName("object").item(0).getTextContent().trim();
            Node condition = query.getElementsByTagName("condition").item(0);
            Element root = parse(new FileInputStream(new File(folder, new File(object).getName() + ".xml"))).getDocumentElement();
            NodeList courses = root.getElementsByTagName("Veranstaltung");
            for (int i = courses.getLength() - 1; i >= 0; i--)
            {
                if (!matches((Element) courses.item(i), condition))
                {
                    courses.item(i).getParentNode().removeChild(courses.item(i));
                }
            }
            answer = "<ns1:getDataXMLResponse xmlns:ns1=\"http://dbinterface.xml.his.de\"><getDataXMLReturn>" + escape(write(root))
                    + "</getDataXMLReturn></ns1:getDataXMLResponse>";
        }
        catch (Exception e)
        {
            status = 500;
            answer = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soapenv:Fault>";
        }
        byte[] content = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + answer + "</soapenv:Body></soapenv:Envelope>\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    /** Whether the course has, for each element of the condition, a child of that name and text. */
    private static boolean matches(Element course, Node condition)
    {
        for (Node c = condition == null ? null : condition.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c instanceof Element)
            {
                NodeList value = course.getElementsByTagName(c.getNodeName());
                if (value.getLength() == 0 || !value.item(0).getTextContent().trim().equals(c.getTextContent().trim()))
                {
                    return false;
                }
            }
        }
        return true;
    }

    private static Document parse(InputStream in) throws Exception
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        finally
        {
            in.close();
        }
    }

    private static String write(Element root) throws Exception
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(root), new StreamResult(out));
        return out.toString();
    }

    /** As text of an element; characters beyond ASCII as references, whatever the reader's charset. */
    private static String escape(String s)
    {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray())
        {
            out.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c > 127 ? "&#" + (int) c + ";" : String.valueOf(c));
        }
        return out.toString();
    }
}
