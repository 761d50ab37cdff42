// Stands in for the content CMS (DatoCMS's GraphQL Content Delivery API) that DatoCmsModel queries.
package com.elnobex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the GraphQL requests Apollo posts ({operationName, variables, query}) from the content
 * records of a data file (model API key -> records). The query document is parsed (operations,
 * fragments, aliases, arguments, variables); a root field "allXs" lists model x's records, any
 * other root field "x" gives its first record; filter (eq, neq, in, notIn, isBlank, exists, OR,
 * AND), orderBy, first (20 unless given) and skip are applied as the CMS does, and a condition
 * whose operand is null or an absent variable sets no condition. Records with "_status": "draft"
 * are only answered with the preview header X-Include-Drafts: true. Images are plain URLs (no
 * imgix processing); paths starting with "/" point at this server, which serves a placeholder PNG.
 */
public final class CmsServer implements AutoCloseable {
    private static final Pattern TOKEN = Pattern.compile(
            "[\\s,]+|#[^\\n]*|(\\.\\.\\.|[{}()\\[\\]:$!=@]|-?\\d+(?:\\.\\d+)?|[_A-Za-z]\\w*|\"(?:[^\"\\\\]|\\\\.)*\")");

    private record Field(String alias, String name, Map<String, Object> args, List<Object> selections) {}

    private record Spread(String name) {}

    private record Inline(List<Object> selections) {}

    private record Variable(String name) {}

    private record Operation(List<Object> selections, Map<String, Object> defaults) {}

    private final JsonObject content;
    private final byte[] placeholder;
    private final HttpServer server;

    public CmsServer() throws IOException {
        this("/cms-content.json");
    }

    public CmsServer(String dataResource) throws IOException {
        try (Reader in = new InputStreamReader(CmsServer.class.getResourceAsStream(dataResource), UTF_8)) {
            content = JsonParser.parseReader(in).getAsJsonObject();
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x2E7D32));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint to give the app (its "Dato CMS" endpoint setting). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith("/images/")) {
            body = placeholder;
            type = "image/png";
        } else if (exchange.getRequestMethod().equals("POST")) {
            JsonObject answer = new JsonObject();
            try {
                JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
                boolean drafts = "true".equals(exchange.getRequestHeaders().getFirst("X-Include-Drafts"));
                answer.add("data", new Execution(request, drafts).run());
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("message", String.valueOf(e.getMessage()));
                JsonArray errors = new JsonArray();
                errors.add(error);
                answer.add("errors", errors);
            }
            body = answer.toString().getBytes(UTF_8);
        } else {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** One request: its parsed document, variables and whether drafts are wanted. */
    private final class Execution {
        private final List<String> tokens = new ArrayList<>();
        private int at;
        private final Map<String, Operation> operations = new HashMap<>();
        private final Map<String, List<Object>> fragments = new HashMap<>();
        private final Map<String, Object> variables = new HashMap<>();
        private final String operationName;
        private final boolean drafts;

        Execution(JsonObject request, boolean drafts) {
            this.drafts = drafts;
            String document = request.get("query").getAsString();
            Matcher m = TOKEN.matcher(document);
            for (int i = 0; i < document.length(); i = m.end()) {
                if (!m.find(i) || m.start() != i) throw new IllegalArgumentException("Syntax error at " + i);
                if (m.group(1) != null) tokens.add(m.group(1));
            }
            while (at < tokens.size()) definition();
            JsonElement name = request.get("operationName");
            operationName = name == null || name.isJsonNull() ? null : name.getAsString();
            JsonElement values = request.get("variables");
            if (values != null && values.isJsonObject()) {
                values.getAsJsonObject().entrySet().forEach(e -> variables.put(e.getKey(), javaValue(e.getValue())));
            }
        }

        JsonObject run() {
            Operation operation = operationName != null ? operations.get(operationName) : operations.values().iterator().next();
            if (operation == null) throw new IllegalArgumentException("Unknown operation named \"" + operationName + "\"");
            operation.defaults().forEach(variables::putIfAbsent);
            JsonObject data = new JsonObject();
            for (Object selection : operation.selections()) {
                Field field = (Field) selection;
                data.add(field.alias(), root(field));
            }
            return data;
        }

        private JsonElement root(Field field) {
            // Only filter, orderBy, first and skip are read from a root field's arguments; any
            // other, such as locale, is ignored here, while DatoCMS applies it.
            boolean all = field.name().matches("all[A-Z]\\w*s");
            String model = all ? Character.toLowerCase(field.name().charAt(3)) + field.name().substring(4, field.name().length() - 1) : field.name();
            JsonArray records = content.getAsJsonArray(model);
            if (records == null) throw new IllegalArgumentException("Field '" + field.name() + "' doesn't exist on type 'Query'");
            @SuppressWarnings("unchecked")
            Map<String, Object> args = (Map<String, Object>) resolve(field.args());
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : records) {
                JsonObject record = element.getAsJsonObject();
                if ((drafts || !"draft".equals(text(record.get("_status")))) && matches(record, args.get("filter"))) found.add(record);
            }
            Object orderBy = args.get("orderBy");
            Comparator<JsonObject> order = null;
            for (Object by : orderBy instanceof List<?> list ? list : orderBy == null ? List.of() : List.of(orderBy)) {
                // Values sort as text here, so a stored 10 comes before 9, whereas DatoCMS orders
                // a number field by value.
                String key = ((String) by).substring(0, ((String) by).lastIndexOf('_'));
                Comparator<JsonObject> next = Comparator.comparing(r -> Objects.toString(text(r.get(key)), ""));
                if (((String) by).endsWith("_DESC")) next = next.reversed();
                order = order == null ? next : order.thenComparing(next);
            }
            if (order != null) found.sort(order);
            String typename = Character.toUpperCase(model.charAt(0)) + model.substring(1) + "Record";
            if (!all) return found.isEmpty() ? JsonNull.INSTANCE : select(found.get(0), typename, field.selections());
            JsonArray list = new JsonArray();
            found.stream().skip(count(args.get("skip"), 0)).limit(count(args.get("first"), 20))
                    .forEach(record -> list.add(select(record, typename, field.selections())));
            return list;
        }

        private JsonObject select(JsonObject source, String typename, List<Object> selections) {
            JsonObject out = new JsonObject();
            for (Object selection : selections) {
                if (selection instanceof Spread spread) {
                    select(source, typename, fragments.get(spread.name())).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                } else if (selection instanceof Inline inline) {
                    select(source, typename, inline.selections()).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                } else {
                    Field field = (Field) selection;
                    // A nested field's own arguments are never read, so a text field asked for
                    // with markdown: true comes back as stored, not rendered to HTML as in
                    // DatoCMS.
                    out.add(field.alias(), field.name().equals("__typename") ? new JsonPrimitive(typename)
                            : value(source.get(field.name()), field.name().equals("url"), field.selections()));
                }
            }
            return out;
        }

        private JsonElement value(JsonElement value, boolean url, List<Object> selections) {
            if (value == null || value.isJsonNull()) return JsonNull.INSTANCE;
            if (value.isJsonArray()) {
                JsonArray list = new JsonArray();
                value.getAsJsonArray().forEach(item -> list.add(value(item, url, selections)));
                return list;
            }
            if (url && value.isJsonPrimitive() && value.getAsString().startsWith("/")) return new JsonPrimitive(url() + value.getAsString().substring(1));
            if (selections == null) return value;
            JsonObject object = value.getAsJsonObject();
            String typename = object.has("__typename") ? object.get("__typename").getAsString()
                    : object.has("url") ? "FileField" : object.has("hex") ? "ColorField" : "Record";
            return select(object, typename, selections);
        }

        private Object resolve(Object value) {
            if (value instanceof Variable variable) return variables.get(variable.name());
            if (value instanceof List<?> list) return list.stream().map(this::resolve).toList();
            if (value instanceof Map<?, ?> map) {
                Map<String, Object> resolved = new LinkedHashMap<>();
                map.forEach((k, v) -> resolved.put((String) k, resolve(v)));
                return resolved;
            }
            return value;
        }

        // Parses one operation or fragment definition.
        private void definition() {
            if (take("fragment")) {
                String name = next();
                expect("on");
                // The type condition after on is dropped: the fragment's fields are selected on
                // any object it is spread into, whereas GraphQL selects them only on objects of
                // that type.
                next();
                fragments.put(name, selectionSet());
                return;
            }
            String name = null;
            Map<String, Object> defaults = new HashMap<>();
            if (!peek().equals("{")) {
                next();
                if (!peek().equals("(") && !peek().equals("{")) name = next();
                if (take("(")) {
                    while (!take(")")) {
                        expect("$");
                        String variable = next();
                        expect(":");
                        type();
                        if (take("=")) defaults.put(variable, value());
                    }
                }
            }
            operations.put(name, new Operation(selectionSet(), defaults));
        }

        private void type() {
            if (take("[")) {
                type();
                expect("]");
            } else {
                next();
            }
            take("!");
        }

        private List<Object> selectionSet() {
            expect("{");
            List<Object> selections = new ArrayList<>();
            while (!take("}")) {
                if (take("...")) {
                    if (take("on")) {
                        // The same holds for an inline fragment: its type condition is skipped and
                        // its fields are always selected.
                        next();
                        selections.add(new Inline(selectionSet()));
                    } else {
                        selections.add(new Spread(next()));
                    }
                    continue;
                }
                String alias = next();
                String name = take(":") ? next() : alias;
                Map<String, Object> args = new LinkedHashMap<>();
                if (take("(")) {
                    while (!take(")")) {
                        String arg = next();
                        expect(":");
                        args.put(arg, value());
                    }
                }
                selections.add(new Field(alias, name, args, peek().equals("{") ? selectionSet() : null));
            }
            return selections;
        }

        private Object value() {
            String token = next();
            switch (token) {
                case "$": return new Variable(next());
                case "true": case "false": return Boolean.valueOf(token);
                case "null": return null;
                case "[": {
                    List<Object> list = new ArrayList<>();
                    while (!take("]")) list.add(value());
                    return list;
                }
                case "{": {
                    Map<String, Object> object = new LinkedHashMap<>();
                    while (!take("}")) {
                        String key = next();
                        expect(":");
                        object.put(key, value());
                    }
                    return object;
                }
                default:
                    if (token.startsWith("\"")) return JsonParser.parseString(token).getAsString();
                    if (token.matches("-?\\d.*")) return new BigDecimal(token);
                    return token;
            }
        }

        private String peek() {
            return at < tokens.size() ? tokens.get(at) : "";
        }

        private String next() {
            if (at >= tokens.size()) throw new IllegalArgumentException("Syntax error: unexpected end of document");
            return tokens.get(at++);
        }

        private boolean take(String token) {
            if (!peek().equals(token)) return false;
            at++;
            return true;
        }

        private void expect(String token) {
            if (!take(token)) throw new IllegalArgumentException("Syntax error: expected '" + token + "' before '" + peek() + "'");
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(JsonObject record, Object filter) {
        if (filter == null) return true;
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) filter).entrySet()) {
            Object operand = entry.getValue();
            if (operand == null) continue;
            boolean ok = switch (entry.getKey()) {
                case "OR" -> ((List<Object>) operand).stream().anyMatch(f -> matches(record, f));
                case "AND" -> ((List<Object>) operand).stream().allMatch(f -> matches(record, f));
                default -> condition(text(record.get(entry.getKey())), (Map<String, Object>) operand);
            };
            if (!ok) return false;
        }
        return true;
    }

    // One field's conditions, compared as text (booleans as "true"/"false").
    private static boolean condition(String value, Map<String, Object> conditions) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            Object operand = condition.getValue();
            if (operand == null) continue;
            boolean ok = switch (condition.getKey()) {
                case "eq" -> operand.toString().equals(value);
                case "neq" -> !operand.toString().equals(value);
                case "in" -> ((List<?>) operand).stream().anyMatch(o -> String.valueOf(o).equals(value));
                case "notIn" -> ((List<?>) operand).stream().noneMatch(o -> String.valueOf(o).equals(value));
                case "isBlank" -> (value == null || value.isEmpty()) == (Boolean) operand;
                case "exists" -> (value != null) == (Boolean) operand;
                default -> throw new IllegalArgumentException("Unsupported filter '" + condition.getKey() + "'");
            };
            if (!ok) return false;
        }
        return true;
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static long count(Object value, long otherwise) {
        return value == null ? otherwise : ((BigDecimal) value).longValue();
    }

    private static Object javaValue(JsonElement element) {
        if (element.isJsonNull()) return null;
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            element.getAsJsonArray().forEach(item -> list.add(javaValue(item)));
            return list;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            element.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), javaValue(e.getValue())));
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsBigDecimal() : primitive.getAsString();
    }
}
