// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import com.sun.net.httpserver.Headers;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the backend stand-in: path segments after the route, and the query, form and multipart fields. */
public final class Request {
    public final String method;
    public final String path;
    /** Path segments after the route's prefix, URL-decoded; empty segments (a double slash) are dropped. */
    public final List<String> args = new ArrayList<>();
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Uploaded files of a multipart body, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Headers headers;

    Request(String method, String path, String query, Headers headers, InputStream body, String prefix) throws IOException {
        this.method = method;
        this.path = path;
        this.headers = headers;
        String contentType = headers.getFirst("Content-Type");
        for (String seg : path.substring(prefix.length()).split("/")) {
            if (!seg.isEmpty()) args.add(decode(seg));
        }
        parseForm(query);
        byte[] data = readAll(body);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(data, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (data.length > 0) {
            parseForm(new String(data, StandardCharsets.UTF_8));
        }
    }

    /** The first value of a field, also under the "name[]" spelling; null when absent. */
    public String param(String name) {
        List<String> v = params(name);
        return v.isEmpty() ? null : v.get(0);
    }

    /** Every value of a field, also under the "name[]" spelling. */
    public List<String> params(String name) {
        List<String> out = new ArrayList<>(params.getOrDefault(name, List.of()));
        out.addAll(params.getOrDefault(name + "[]", List.of()));
        return out;
    }

    /** The first value of a request header, or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** Path segment i after the route's prefix, or null. */
    public String arg(int i) {
        return i < args.size() ? args.get(i) : null;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseMultipart(byte[] data, String boundary) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return method + " " + path + " " + args + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet())
               ;
    }
}
