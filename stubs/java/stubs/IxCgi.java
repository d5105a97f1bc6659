/*
 * Stand-in for the collection's search engine, which can't be had here. Its index is its own plain
 * format: search.ix names pages, one path a line, relative to the file's folder. It answers over
 * http on 127.0.0.1:
 *
 *   stubs.IxCgi detach           the engine that a collection read from files starts: prints
 *                                PORT=<n>, serves /ixcgi?book=<path>&query=<query>[&base=<url>],
 *                                and ends when its standard input ends or it is killed.
 *   stubs.IxCgi <port> <folder>  a web server for a collection: the files under <folder>,
 *                                /scripts/ixcgi.exe/<path>?query=<query>[&base=<url>] on them,
 *                                and /scripts/ixstatecgi.exe?<name>, where a POST keeps its body
 *                                and a GET gives it back.
 *
 * A query is read as the applet builds it: terms joined by ',' match any of them, by AND all of
 * them, by spaces the phrase; '*' is any run of letters and '?' one letter; parentheses group;
 * double quotes are dropped and case is ignored. With a base, the page itself comes back with the
 * query's words in bold.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IxCgi {
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");
    private static final Pattern TAG_OR_WORD = Pattern.compile("<[^>]*>|[\\p{L}\\p{N}]+");
    private static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("detach")) {
            HttpServer server = server(0);
            server.createContext("/ixcgi", ex -> answer(ex, new File(param(ex, "book"))));
            server.start();
            System.out.println("PORT=" + server.getAddress().getPort());
            System.out.flush();
            while (System.in.read() >= 0)
                ;
            System.exit(0);
        } else if (args.length == 2) {
            serve(Integer.parseInt(args[0]), new File(args[1]));
        } else {
            System.err.println("usage: stubs.IxCgi detach | stubs.IxCgi <port> <folder>");
            System.exit(2);
        }
    }

    /** Serves a collection's folder, its searches and its saved results; port 0 takes a free one. */
    public static HttpServer serve(int port, File folder) throws IOException {
        HttpServer server = server(port);
        Hashtable saved = new Hashtable();
        server.createContext("/", ex -> {
            File file = new File(folder, ex.getRequestURI().getPath());
            if (file.isFile())
                send(ex, 200, file.getName().endsWith(".html") ? "text/html" : "text/plain",
                     Files.readAllBytes(file.toPath()));
            else
                send(ex, 404, "text/plain", "Not found".getBytes());
        });
        server.createContext("/scripts/ixcgi.exe/", ex -> answer(ex, new File(folder,
            ex.getRequestURI().getPath().substring("/scripts/ixcgi.exe".length()))));
        server.createContext("/scripts/ixstatecgi.exe", ex -> {
            String name = ex.getRequestURI().getRawQuery();
            if (ex.getRequestMethod().equals("POST")) {
                saved.put(name, ex.getRequestBody().readAllBytes());
                send(ex, 200, "text/plain", new byte[0]);
            } else if (saved.get(name) != null) {
                send(ex, 200, "text/plain", (byte[]) saved.get(name));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes());
            }
        });
        server.start();
        return server;
    }

    private static HttpServer server(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "="))
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Searches the index file, or with a base, highlights the page file. */
    private static void answer(HttpExchange ex, File file) throws IOException {
        String base = param(ex, "base");
        String page;
        try {
            Query query = new Query(param(ex, "query"));
            page = base == null ? search(file, query) : highlight(read(file), query, base);
        } catch (IllegalArgumentException e) {
            page = page(e.getMessage(), "");
        } catch (IOException e) {
            page = page((base == null ? "Search index" : "Page") + " could not be read: " + file, "");
        }
        send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String page(String title, String body) {
        return "<HTML><HEAD><TITLE>" + title + "</TITLE></HEAD>\n<BODY>\n" + body + "</BODY></HTML>\n";
    }

    private static List<String> words(String html) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(html.replaceAll("<[^>]*>", " "));
        while (m.find())
            words.add(m.group());
        return words;
    }

    /** The matching pages, best first, each with its relevance from 0 to 100. */
    static String search(File index, Query query) throws IOException {
        List<Object[]> hits = new ArrayList<>();
        for (String line : Files.readAllLines(index.toPath())) {
            String path = line.trim();
            File file = new File(index.getParentFile(), path);
            if (path.isEmpty() || !file.isFile())
                continue;
            String html = read(file);
            List<String> words = words(html);
            if (query.matches(query.tree, words)) {
                Matcher title = TITLE.matcher(html);
                hits.add(new Object[] {path, title.find() ? title.group(1).trim() : path,
                                       query.occurrences(words)});
            }
        }
        if (hits.isEmpty())
            return page("Item not found", "");
        hits.sort((a, b) -> (Integer) b[2] - (Integer) a[2]);
        float best = (Integer) hits.get(0)[2];
        StringBuilder body = new StringBuilder();
        for (Object[] hit : hits)
            body.append("<A HREF=\"").append(hit[0]).append("\">")
                .append(String.format(Locale.ROOT, "%.1f", 100 * (Integer) hit[2] / best)).append(' ')
                .append(((String) hit[1]).replace("&", "&#38;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</A><BR>\n");
        return page("Search Results", body.toString());
    }

    /** The page with the query's words in bold, an anchor ~1 at the first, and its base. */
    static String highlight(String html, Query query, String base) {
        Matcher head = Pattern.compile("(?is)</head>").matcher(html);
        Matcher m = TAG_OR_WORD.matcher(html);
        m.region(head.find() ? head.end() : 0, html.length());
        StringBuffer out = new StringBuffer();
        boolean first = true;
        while (m.find()) {
            if (!m.group().startsWith("<") && query.isWord(m.group())) {
                m.appendReplacement(out, Matcher.quoteReplacement(
                    (first ? "<A NAME=\"~1\"></A>" : "") + "<B>" + m.group() + "</B>"));
                first = false;
            }
        }
        m.appendTail(out);
        String tag = "<BASE HREF=\"" + base + "\">";
        Matcher open = Pattern.compile("(?i)<head[^>]*>").matcher(out);
        return open.find() ? out.insert(open.end(), tag).toString() : tag + out;
    }

    /** A query read into groups of any (','), all (AND) and phrases of word patterns. */
    static class Query {
        final List<Pattern> words = new ArrayList<>();
        final Object tree;
        private final List<String> tokens = new ArrayList<>();
        private int at;

        Query(String text) {
            if (text == null)
                throw new IllegalArgumentException("Query could not be read: no query");
            Matcher m = Pattern.compile("[(),]|[\\p{L}\\p{N}*?]+").matcher(text);
            while (m.find())
                tokens.add(m.group());
            if (tokens.isEmpty())
                throw new IllegalArgumentException("Query could not be read: no words");
            tree = group(",");
            if (at < tokens.size())
                throw new IllegalArgumentException("Query could not be read: unexpected '" + tokens.get(at) + "'");
        }

        private String peek() {
            return at < tokens.size() ? tokens.get(at) : null;
        }

        /** Parts joined by ',' (any) or by AND (all); a part of an AND is a run of units. */
        private Object group(String op) {
            List<Object> parts = new ArrayList<>();
            parts.add(op.equals(",") ? group("AND") : run());
            while (op.equals(peek())) {
                at++;
                parts.add(op.equals(",") ? group("AND") : run());
            }
            return parts.size() == 1 ? parts.get(0) : new Object[] {op, parts};
        }

        /** Adjacent units: the words next to each other make a phrase. */
        private Object run() {
            List<Object> units = new ArrayList<>();
            List<Pattern> phrase = new ArrayList<>();
            for (String t = peek(); t != null && !t.equals(",") && !t.equals(")") && !t.equals("AND"); t = peek()) {
                at++;
                if (t.equals("(")) {
                    if (!phrase.isEmpty())
                        units.add(phrase.toArray(new Pattern[0]));
                    phrase.clear();
                    units.add(group(","));
                    if (!")".equals(peek()))
                        throw new IllegalArgumentException("Query could not be read: missing ')'");
                    at++;
                } else {
                    Pattern word = Pattern.compile(t.replace("*", "\\p{L}*").replace("?", "\\p{L}"),
                                                   Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    words.add(word);
                    phrase.add(word);
                }
            }
            if (!phrase.isEmpty())
                units.add(phrase.toArray(new Pattern[0]));
            if (units.isEmpty())
                throw new IllegalArgumentException("Query could not be read: a term is missing"
                                                   + (peek() == null ? " at the end" : " before '" + peek() + "'"));
            return units.size() == 1 ? units.get(0) : new Object[] {"AND", units};
        }

        boolean matches(Object node, List<String> text) {
            if (node instanceof Pattern[]) {
                Pattern[] phrase = (Pattern[]) node;
                for (int i = 0; i + phrase.length <= text.size(); i++) {
                    int k = 0;
                    while (k < phrase.length && phrase[k].matcher(text.get(i + k)).matches())
                        k++;
                    if (k == phrase.length)
                        return true;
                }
                return false;
            }
            boolean any = ((Object[]) node)[0].equals(",");
            for (Object part : (List<?>) ((Object[]) node)[1])
                if (matches(part, text) == any)
                    return any;
            return !any;
        }

        boolean isWord(String word) {
            for (Pattern p : words)
                if (p.matcher(word).matches())
                    return true;
            return false;
        }

        int occurrences(List<String> text) {
            int count = 0;
            for (Pattern p : words)
                for (String word : text)
                    if (p.matcher(word).matches())
                        count++;
            return count;
        }
    }
}
