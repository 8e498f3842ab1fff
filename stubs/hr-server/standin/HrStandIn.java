/*
 * Stand-in for the HR server, which cannot be had here: not a rebuilt HR server. A small HTTP
 * server on 127.0.0.1 (port chosen at start) that takes SOAP 1.1 POSTs on any path, records each
 * call (operation and parameters) and answers with the text set for that operation, by the test
 * or run that starts it or from the data files beside it (data/<operation>.txt). An operation
 * with no answer gets a SOAP fault. Plain HTTP requests (no SOAPAction) are answered the same way
 * by their path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

public class HrStandIn implements AutoCloseable {
    /** One request: the SOAP operation (or the plain request's path) and its parameters. */
    public static class Call {
        public final String operation;
        public final Map<String, String> params;

        Call(String operation, Map<String, String> params) {
            this.operation = operation;
            this.params = params;
        }

        public String get(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return operation + params;
        }
    }

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public HrStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads data/<operation>.txt beside this file: the answers a run starts with. */
    public HrStandIn withData() throws IOException {
        try (Stream<Path> files = Files.list(Paths.get("stubs/hr-server/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                answer(file.getFileName().toString().replaceFirst("\\.txt$", ""),
                        new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());
            }
        }
        return this;
    }

    /** The domain that the app's sign-in takes: 127.0.0.1:port. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the answer of a SOAP operation, or of a plain request's path (starting with "/"). */
    public HrStandIn answer(String operationOrPath, String text) {
        answers.put(operationOrPath.toLowerCase(), text);
        return this;
    }

    /** The latest call of an operation (or path), or null. */
    public Call last(String operationOrPath) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).operation.equalsIgnoreCase(operationOrPath)) {
                return calls.get(i);
            }
        }
        return null;
    }

    public int count(String operationOrPath) {
        return (int) calls.stream().filter(c -> c.operation.equalsIgnoreCase(operationOrPath)).count();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        String reply;
        int status = 200;
        String type = "text/xml; charset=utf-8";
        try {
            if (action != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element request = firstElement(factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
                String operation = request.getLocalName();
                Map<String, String> params = new LinkedHashMap<>();
                for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        params.put(n.getLocalName(), n.getTextContent());
                    }
                }
                calls.add(new Call(operation, params));
                String answer = answers.get(operation.toLowerCase());
                if (answer == null) {
                    status = 500;
                    reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                            + escape("No answer set for " + operation) + "</faultstring></soap:Fault>");
                } else {
                    reply = envelope("<" + operation + "Response xmlns=\"http://services.example/\"><" + operation
                            + "Result>" + escape(answer) + "</" + operation + "Result></" + operation + "Response>");
                }
            } else {
                String path = exchange.getRequestURI().getPath();
                calls.add(new Call(path, form(exchange.getRequestURI().getRawQuery() + "&" + new String(body, StandardCharsets.UTF_8))));
                String answer = answers.get(path.toLowerCase());
                type = "text/plain; charset=utf-8";
                reply = answer != null ? answer : "Not found";
                status = answer != null ? 200 : 404;
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (!(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
