/*
 * Shared helpers for the local HTTP server: sending a request to a command handler by method,
 * matching URI patterns that contain {id} placeholders and pulling ids out of them, parsing query
 * parameters and id lists, and writing file, JSON and error responses. Every response writer sets
 * the status, content type and no-cache headers and then attaches the entity. Parsing failures are
 * reported by throwing the app's HTTP exceptions (bad request, not found, not implemented), which
 * writeErrorResponse turns into a JSON error body with the matching status.
 */
package app.network.util;

import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import http.error.HttpException2;
import http.error.client.BadRequestException;
import http.error.client.NotFoundException;
import http.error.server.NotImplementedException;
import http.handler.CommandHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Built on first use by gson() and reused for every JSON response.
     */
    private static Gson gson;

    /**
     * Utility to parse HTTP URL to list of key/pair parameters.
     * The URL could be seen like this {@code http://example.com/path/to/resource/from/root?foo=bar&fuu=baz}.
     * This method will return the list {@code {foo: bar, fuu: baz}}.
     *
     * @param urlString HTTP request URL.
     * @return the list of key/pair parameters.
     * @throws BadRequestException if urlString is null or cannot be parsed.
     */
    public static List<NameValuePair> parseQuery(String urlString) {
        List<NameValuePair> list;

        try {
            // The URI is built first so its query is what gets decoded as UTF-8; a malformed or
            // null string fails here and becomes a bad request.
            list = URLEncodedUtils.parse(new URI(urlString), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new BadRequestException();
        }

        return list;
    }

    /**
     * Returns the text after the last dot, so "track.mp3" gives "mp3". A string with no dot is
     * returned whole, and null or empty gives null.
     */
    public static String lastPathSegment(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String[] segments = path.split("\\.");

        return segments[segments.length-1];
    }

    private static String guessMimeType(String path) {
        // When MimeTypeMap finds no extension, the text after the last dot is used instead.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension == null || extension.isEmpty()) {
            extension = lastPathSegment(path);
        }

        String mime = null;
        if (extension != null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // Names containing ".m4a" that the system map does not know are served as audio/mpeg; any
        // other unknown type stays null.
        if (mime == null) {
            if (path.contains(".m4a")) {
                mime = "audio/mpeg";
            }
        }

        return mime;
    }

    public static String stripQuery(String url) {
        // Everything from the first question mark on is dropped, so "/tracks/4?x=1" becomes
        // "/tracks/4".
        int iQuery = url.indexOf("?");

        if (iQuery != -1) {
            url = url.substring(0, iQuery);
        }

        return url;
    }

    private static Gson gson() {
        if (gson == null) {
            // Dates are written as year-month-day, a literal T, the time with milliseconds, then a
            // literal Z.
            gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
        }
        return gson;
    }

    public static void writeErrorResponse(final HttpResponse response, final HttpException2 exception) {
        HttpEntity entity = null;
        try {
            // The body is built at once; if UTF-8 were rejected, the same JSON is written later
            // through a streaming entity instead.
            entity = new StringEntity(errorToJson(exception), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            entity = errorEntity(response, exception);
        }

        response.setStatusCode(exception.getStatusCode());
        response.setHeader("Content-Type", "application/json");
        setNoCacheHeaders(response);
        response.setEntity(entity);
    }

    public static void dispatch(CommandHandler commandHandler, HttpRequest request, HttpResponse response,
                                HttpContext context) {
        // The method name is compared in lower case, so GET and get both reach handleGet; HEAD,
        // OPTIONS and any other method raise NotImplementedException.
        String method = request.getRequestLine().getMethod();

        if (method == null) {
            throw new NotImplementedException();
        }
        // Lower case is convenient
        method = method.toLowerCase();

        if (method.equals("get")) {
            commandHandler.handleGet(request, response, context);
        } else if (method.equals("post")) {
            commandHandler.handlePost(request, response, context);
        } else if (method.equals("put")) {
            commandHandler.handlePut(request, response, context);
        } else if (method.equals("delete")) commandHandler.handleDelete(request, response, context);
        else throw new NotImplementedException();
    }

    /**
     * Produces {"error":{"type":...,"message":...,"code":...}}. If a put fails, the error is only
     * logged and the result may be an empty object.
     */
    private static String errorToJson(HttpException2 exception) {
        JSONObject responseObj = new JSONObject();
        JSONObject errorObj = new JSONObject();

        try {
            errorObj.put("type", exception.getErrorName());
            errorObj.put("message", exception.getMessage());
            errorObj.put("code", exception.getStatusCode());
            responseObj.put("error", errorObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseObj.toString();
    }

    /**
     * Parse IDs from string of format "id,id,id" and return a List of all IDs in the string.
     * Entries that are not numbers are skipped.
     * <p/>
     * If there are no IDs in the string then a NotFoundException will be thrown.
     *
     * @param param see above.
     * @return list of IDs, or exception if none found.
     */
    public static List<Long> parseIds(NameValuePair param) {
        List<Long> result = new ArrayList<>();
        // For example, "3,x,7" gives [3, 7]; " 5" with a space is skipped too, because
        // Long.parseLong rejects whitespace.
        String[] uglyIds = param.getValue().split(",");

        for (String id : uglyIds) {
            try {
                result.add(Long.parseLong(id));
            } catch (Exception ignore) {
            }
        }

        // An empty result, whether from an empty value or from only non-numeric entries, is
        // reported as not found.
        if (result.size() == 0) throw new NotFoundException();

        return result;
    }

    /**
     * Compares the path without its query to the pattern segment by segment, taking "{id}" as any
     * value. Only as many segments as the pattern has are checked, so extra trailing segments
     * still match. For example, "/tracks/{id}" against "/tracks/42/cover?x=1" splits into ["",
     * "tracks", "{id}"] and ["", "tracks", "42", "cover"], and it matches. "*" matches everything,
     * even a null URI.
     */
    public static boolean matchesPattern(final String pattern, final String requestURI) {
        if (pattern == null) {
            return false;
        }

        if (pattern.equals("*")) {
            return true;
        }

        if (requestURI == null) {
            return false;
        }
        String path =  stripQuery(requestURI);

        String[] components = path.split("/");
        String[] patternComponents = pattern.split("/");

        if (components.length < patternComponents.length) {
            return false;
        }

        // "/" splits into no segments at all, so the root path never matches here unless the
        // pattern is "*".
        if (components.length == 0 || patternComponents.length == 0) {
            return false;
        }

        for (int i = 0; i < patternComponents.length; i++) {
            String nextComponent = components[i];
            String nextPatternComponent = patternComponents[i];

            if (nextPatternComponent.equals("{id}")) {
                continue;
            }
            if (!nextPatternComponent.equals(nextComponent)) {
                return false;
            }
        }
        return true;
    }

    public static void writeFile(HttpResponse response, final File file) {
        // The type comes from the file name alone, not from the file's contents.
        String mime = guessMimeType(file.getName());
        FileEntity entity = new FileEntity(file, mime);

        response.setStatusCode(HttpStatus.SC_OK);
        response.setHeader("Content-Type", mime);
        setNoCacheHeaders(response);
        response.setEntity(entity);
    }

    /**
     * Callers must handle the declared encoding exception, as UserCommandHandler does.
     */
    public static <T> void writeJson(HttpResponse response, T object) throws UnsupportedEncodingException {
        StringEntity entity;

        entity = new StringEntity(gson().toJson(object).toString(), "UTF-8");

        response.setStatusCode(HttpStatus.SC_OK);
        response.setHeader("Content-Type", "application/json");
        setNoCacheHeaders(response);
        response.setEntity(entity);
    }

    private static void setNoCacheHeaders(HttpResponse response) {
        // Both headers are sent so that neither HTTP/1.1 nor HTTP/1.0 clients cache the response.
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        response.setHeader("Pragma", "no-cache");
    }

    private static HttpEntity errorEntity(HttpResponse response, final HttpException2 exception) {
        // The JSON is produced only when the entity is written, and again each time writeTo runs.
        HttpEntity entity = new EntityTemplate(new ContentProducer() {
            public void writeTo(final OutputStream outputStream) throws IOException {
                Writer writer = new OutputStreamWriter(outputStream, "UTF-8");

                writer.write(errorToJson(exception));
                writer.flush();
            }
        });

        return entity;
    }

    /**
     * Extract a long ID from the specified path.
     *
     * @param idAsPath the path containing the ID.
     * @return a long corresponding to that ID.
     */
    public static long parseId(String idAsPath) {
        long result;

        // Null, non-numeric or out-of-range input all become NotFoundException, so "12" gives 12
        // and "12a" fails.
        if (idAsPath != null) {
            try {
                result = Long.valueOf(idAsPath);
            } catch (NumberFormatException ignore) {
                throw new NotFoundException();
            }
        } else {
            throw new NotFoundException();
        }

        return result;
    }

    /**
     * Appends each pattern segment to subRoute, with {id} replaced by id and a slash after every
     * segment. For example, subRoute "/api", pattern "/tracks/{id}" and id 7 give "/api" + "/" +
     * "tracks/" + "7/" = "/api/tracks/7/". A "*" pattern returns "*" without subRoute, and a null
     * pattern returns subRoute alone.
     */
    public static String buildPath(final String subRoute, final String pattern, final long id) {
        StringBuilder path = new StringBuilder();

        path.append(subRoute);

        if (pattern == null) {
            return path.toString();
        }

        if (pattern.equals("*")) {
            return pattern;
        }

        String[] components = pattern.split("/");

        if (components.length == 0) {
            return path.toString();
        }

        for (int i = 0; i < components.length; i++) {
            String nextPatternComponent = components[i];

            if (nextPatternComponent.equals("{id}")) {
                path.append(id);
            } else {
                path.append(nextPatternComponent);
            }
            path.append("/");
        }

        return path.toString();
    }

    /**
     * Returns the request segment at the first "{id}" position of the pattern, so "/tracks/{id}"
     * with "/tracks/42" gives "42". The other segments are not compared, so call this after
     * matchesPattern. It returns null when the pattern has no placeholder or the request has fewer
     * segments.
     */
    public static String extractId(String pattern, final String requestURI) {

        if (pattern == null) {
            return null;
        }

        if (pattern.equals("*")) {
            return null;
        }

        if (requestURI == null) {
            return null;
        }
        String path =  stripQuery(requestURI);

        String[] components = path.split("/");
        String[] patternComponents = pattern.split("/");

        if (components.length < patternComponents.length) {
            return null;
        }

        if (components.length == 0 || patternComponents.length == 0) {
            return null;
        }

        for (int i = 0; i < patternComponents.length; i++) {
            String nextComponent = components[i];
            String nextPatternComponent = patternComponents[i];

            if (nextPatternComponent.equals("{id}")) {
                return nextComponent;
            }
        }
        return null;
    }

}
