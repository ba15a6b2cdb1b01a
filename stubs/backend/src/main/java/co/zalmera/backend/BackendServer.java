/*
 * Stands in for the app's backend: the discover host, the SDK's host discovery, the SDK's gRPC AuthService and
 * InfoService, the login/contest REST API of LoginApiInterface, the game pages, offline game zips and images. One small
 * server on loopback ports, started and stopped by code (tests, the start), serving stubs/backend/data.json and
 * stubs/backend/game.html.
 *
 *   BackendServer server = BackendServer.start();   // HTTP and gRPC on free loopback ports
 *   server.baseUrl()          discover base URL (RetrofitClient), e.g. http://127.0.0.1:40123/
 *   server.sdkDiscoveryUrl()  SDK host discovery URL (Zalmera.updateGrpcSettings), baseUrl + "v1/zen"
 *   server.stop();
 */
package co.zalmera.backend;

import co.zalmera.backend.BackendData.Contest;
import co.zalmera.backend.BackendData.Entry;
import co.zalmera.backend.BackendData.User;
import co.zalmera.sdk.proto.AuthRequest;
import co.zalmera.sdk.proto.AuthResponse;
import co.zalmera.sdk.proto.AuthServiceGrpc;
import co.zalmera.sdk.proto.Game;
import co.zalmera.sdk.proto.GameListRequest;
import co.zalmera.sdk.proto.GameListResponse;
import co.zalmera.sdk.proto.GameRequest;
import co.zalmera.sdk.proto.GenericRequest;
import co.zalmera.sdk.proto.InfoServiceGrpc;
import co.zalmera.sdk.proto.MetadataResponse;
import co.zalmera.sdk.proto.SetSessionRequest;
import co.zalmera.sdk.proto.SetSessionResponse;
import co.zalmera.sdk.proto.VerifyRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.grpc.Server;
import io.grpc.ServerCallHandler;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static co.zalmera.backend.BackendData.map;

/**
 * Answers each HTTP request by matching "METHOD path" in route: first routes that need no
 * publisher id, then, for /v1/ paths, only once the publisher id matches, then game pages, zips
 * and images, with any RuntimeException turned into a 500 JSON reply. Each gRPC call passes
 * through unary, which checks the token with BackendData and reports failures as INVALID_ARGUMENT
 * with a numeric description, or INTERNAL for IOExceptions. SDK messages are built by writing
 * protobuf wire fields and parsing them back. Offline zips are built once in the constructor, and
 * placeholder PNGs are drawn on first request and cached by name.
 */
public final class BackendServer {

    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int[] COLORS = {0x1565C0, 0x2E7D32, 0xC62828, 0x6A1B9A, 0xEF6C00, 0x00838F, 0x4E342E, 0x37474F};

    private final File dir;
    private final BackendData data;
    private final Map<String, byte[]> zips = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final Server grpc;

    /** Serves stubs/backend (relative to the working directory, the project root under Maven). */
    public static BackendServer start() throws IOException {
        return start(new File("stubs/backend"));
    }

    public static BackendServer start(File dir) throws IOException {
        return new BackendServer(dir);
    }

    private BackendServer(File dir) throws IOException {
        this.dir = dir;
        data = new BackendData(new File(dir, "data.json"));
        for (BackendData.Game game : data.content.games) {
            if (game.allowOffline) zips.put(game.code, zip(game));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        grpc = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
                .addService(authService()).addService(infoService()).build().start();
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    /** What the discover answer gives as the login base URL. */
    public String loginBaseUrl() {
        return baseUrl() + "v1/";
    }

    public String sdkDiscoveryUrl() {
        return baseUrl() + "v1/zen";
    }

    public int grpcPort() {
        return grpc.getPort();
    }

    /** The JavaScript sessions setSession stored, each as "type|token|data". */
    public List<String> storedSessions() {
        return data.sessions();
    }

    public void stop() throws InterruptedException {
        // graceful first, so the SDK's open channels are told the server goes away
        grpc.shutdown().awaitTermination(2, TimeUnit.SECONDS);
        grpc.shutdownNow();
        http.stop(0);
        executor.shutdownNow();
    }

    // ================================================================ HTTP

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> params = params(uri.getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            JsonObject json = type.startsWith("application/json")
                    ? new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            reply = route(exchange.getRequestMethod() + " " + uri.getPath(), params, json);
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        // A length, never chunked: the SDK's download progress divides by Content-Length.
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private Reply route(String request, Map<String, String> q, JsonObject o) throws IOException {
        switch (request) {
            case "GET /v1/app":
                if (!data.content.appPubId.equals(q.get("id"))) return error(404, "unknown client id");
                return json(map("api", map("uri", baseUrl() + "api/"), "verify", map("uri", baseUrl() + "verify/"),
                        "login", map("uri", loginBaseUrl())));
            case "GET /v1/zen":
                if (!data.content.sdkPubId.equals(q.get("id"))) return error(404, "unknown publisher id");
                return json(map("uri", "http://" + HOST, "port", grpcPort()));
            case "GET /v1/rewards/dares":
                return json(map("daring", data.content.dares));
            case "GET /v1/users/blocked": {
                User user = data.user(q.get("gzpId"));
                return json(map("isBlocked", user != null && user.blocked));
            }
            case "GET /v1/users/friends": {
                User user = data.user(q.get("gzpId"));
                if (user == null) return error(404, "unknown user");
                List<Object> friends = new ArrayList<>();
                for (String id : user.friends) {
                    User friend = data.user(id);
                    friends.add(map("userId", id, "name", name(friend), "photo", photo(friend)));
                }
                return json(map("friends", friends));
            }
            case "GET /v1/contests/getPrizes": {
                Contest contest = data.contest(q.get("contestId"));
                if (contest == null) return error(404, "unknown contest");
                List<Object> prizes = new ArrayList<>();
                for (int i = 0; i < contest.prizes.size(); i++) {
                    prizes.add(map("key", i < 3 ? "Rank " + (i + 1) : "Lucky draw " + (i - 2),
                            "value", "Rs. " + contest.prizes.get(i)));
                }
                return json(map("prizes", prizes, "rule", contest.prizeRule));
            }
            case "POST /v1/leaderboards/score": {
                Contest contest = data.contest(q.get("contestId"));
                if (contest == null) return error(404, "unknown contest");
                User caller = data.user(q.get("gzpId"));
                List<Object> global = new ArrayList<>(), social = new ArrayList<>();
                for (Entry entry : data.ranking(contest)) {
                    global.add(score(entry.rank, entry));
                    if (caller != null && (caller == entry.user || caller.friends.contains(entry.user.gzpId))) {
                        social.add(score(social.size() + 1, entry));
                    }
                }
                return json(map("global", global, "social", social));
            }
        }
        // the rest are the publisher's own: they need its id (in the query, the form or the JSON body)
        if (request.contains(" /v1/") && !data.content.appPubId.equals(q.containsKey("pubId") ? q.get("pubId") : str(o, "pubId"))) {
            return error(400, "unknown publisher id");
        }
        switch (request) {
            case "GET /v1/init/strings": {
                List<Object> strings = new ArrayList<>();
                for (BackendData.Str s : data.content.strings) {
                    strings.add(map("key", s.key, "value", s.value.replace("{base}", baseUrl())));
                }
                return json(map("strings", strings));
            }
            case "GET /v1/games/list": {
                List<Object> games = new ArrayList<>();
                for (BackendData.Game game : data.content.games) {
                    games.add(map("name", game.name, "code", game.code, "category", game.categoryName,
                            "thumb", image(game.code + "-thumb"), "wall", image(game.code + "-wall")));
                }
                return json(map("games", games));
            }
            case "GET /v1/contests/list":
                return json(map("compatibleAppVersions", data.content.compatibleAppVersions, "contests", data.contestList()));
            case "GET /v1/contests/contestWinners": {
                Contest contest = data.contest(q.get("contestId"));
                if (contest == null) return error(404, "unknown contest");
                List<Object> winners = new ArrayList<>();
                int total = 0;
                for (Entry entry : data.winners(contest)) {
                    winners.add(map("name", name(entry.user), "photo", photo(entry.user), "prize", entry.prize,
                            "score", entry.score, "rank", entry.rank));
                    total += entry.prize;
                }
                return json(map("winners", winners, "text", winners.isEmpty()
                        ? "Winners are announced when the contest ends."
                        : winners.size() + " players won Rs. " + total + " in this contest."));
            }
            case "POST /v1/contests/alltimeWinners": {
                List<Object> winners = new ArrayList<>();
                for (Entry entry : data.allTimeWinners()) {
                    winners.add(map("rank", entry.rank, "name", name(entry.user), "amount", entry.prize,
                            "photo", photo(entry.user), "gzpId", entry.user.gzpId));
                }
                return json(map("winners", winners));
            }
            case "POST /v1/users/getoutstandings":
                return json(map("amount", data.outstandings(q.get("gzpId"))));
            case "POST /v1/users/login": {
                // the code stands for the phone number: its last 10 digits
                String digits = str(o, "code").replaceAll("\\D", "");
                if (digits.length() < 10) return error(400, "invalid code");
                User user = data.login("+91" + digits.substring(digits.length() - 10));
                return json(map("userData", userData(user, "Logged in")));
            }
            case "POST /v1/users/linkSocial": {
                User user = data.user(str(o, "gzpId"));
                if (user == null) return error(404, "unknown user");
                String source = str(o, "source");
                if (!source.equals("fa") && !source.equals("go") || str(o, "providerToken").isEmpty()) {
                    return error(400, "invalid social account");
                }
                data.linkSocial(user, source);
                return json(map("userData", userData(user, "Account linked")));
            }
            case "POST /v1/contests/create": {
                BackendData.Dare dare = data.dare(o.has("dareId") ? o.get("dareId").getAsInt() : 0);
                int duration = o.has("duration") ? o.get("duration").getAsInt() : 0;
                if (data.game(str(o, "gameCode")) == null || data.user(str(o, "gzpId")) == null) {
                    return error(404, "unknown game or user");
                }
                if (dare == null || duration <= 0) return error(400, "invalid dare or duration");
                Contest contest = data.createContest(str(o, "gameCode"), duration, dare);
                return json(map("contestId", contest.contestId));
            }
            case "POST /v1/contests/invite": {
                Contest contest = data.contest(str(o, "constestId"));
                if (contest == null) return error(404, "unknown contest");
                synchronized (data) {
                    for (JsonElement id : o.getAsJsonArray("friendIds")) contest.invited.add(id.getAsString());
                    return json(map("contestId", contest.contestId, "invited", contest.invited.size()));
                }
            }
        }
        if (request.startsWith("GET /g/") && request.endsWith("/index.html")) {
            BackendData.Game game = data.game(request.substring("GET /g/".length(), request.length() - "/index.html".length()));
            return game == null ? error(404, "no such game") : new Reply(200, "text/html; charset=utf-8", page(game));
        }
        if (request.startsWith("GET /zips/") && request.endsWith(".zip")) {
            byte[] zip = zips.get(request.substring("GET /zips/".length(), request.length() - 4));
            return zip == null ? error(404, "no zip") : new Reply(200, "application/zip", zip);
        }
        if (request.startsWith("GET /img/") && request.endsWith(".png")) {
            return new Reply(200, "image/png", images.computeIfAbsent(request.substring("GET /img/".length()),
                    BackendServer::png));
        }
        return error(404, "no such resource");
    }

    private Map<String, Object> userData(User user, String message) {
        return map("firstName", user.firstName, "lastName", user.lastName, "loginModes", user.loginModes,
                "photo", photo(user), "gzpId", user.gzpId, "phone", user.phone, "message", message);
    }

    private Map<String, Object> score(int rank, Entry entry) {
        return map("rank", rank, "name", name(entry.user), "score", entry.score, "photo", photo(entry.user));
    }

    private static String name(User user) {
        return user.firstName + " " + user.lastName;
    }

    private String photo(User user) {
        return image("user-" + user.gzpId);
    }

    private String image(String name) {
        return baseUrl() + "img/" + name + ".png";
    }

    private static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        Reply reply = json(map("message", message));
        return new Reply(status, reply.type, reply.body);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    // ================================================================ gRPC

    private interface Answer<Q, A> {
        A answer(Q request) throws IOException, StatusException;
    }

    /** A unary call that first checks the request's token (when token is not null). */
    private <Q, A> ServerCallHandler<Q, A> unary(Function<Q, String> token, Answer<Q, A> answer) {
        return ServerCalls.asyncUnaryCall((request, reply) -> {
            try {
                int error = token == null ? 0 : data.checkToken(token.apply(request));
                if (error != 0) throw invalid(error);
                reply.onNext(answer.answer(request));
                reply.onCompleted();
            } catch (StatusException e) {
                reply.onError(e);
            } catch (IOException e) {
                reply.onError(Status.INTERNAL.withCause(e).asException());
            }
        });
    }

    /** The SDK reads INVALID_ARGUMENT with a numeric description as its error code. */
    private static StatusException invalid(int code) {
        return Status.INVALID_ARGUMENT.withDescription(String.valueOf(code)).asException();
    }

    private ServerServiceDefinition authService() {
        return ServerServiceDefinition.builder("zalmera.AuthService")
                .addMethod(AuthServiceGrpc.METHOD_AUTHORISE, unary(null, (AuthRequest request) -> {
                    if (!data.content.sdkPubId.equals(request.getPubId())) throw invalid(401);
                    BackendData.Token token = data.issueToken(request.getSubId(), request.getInstanceId());
                    return authResponse(token);
                }))
                .addMethod(AuthServiceGrpc.METHOD_VERIFY,
                        unary(VerifyRequest::getToken, (VerifyRequest request) -> authResponse(data.token(request.getToken()))))
                .build();
    }

    private AuthResponse authResponse(BackendData.Token token) throws IOException {
        return message(AuthResponse.getDefaultInstance(), out -> {
            out.writeString(1, token.value);
            out.writeInt64(2, token.expiresAt - System.currentTimeMillis());
            out.writeBool(3, token.isNew);
        });
    }

    private ServerServiceDefinition infoService() {
        return ServerServiceDefinition.builder("zalmera.InfoService")
                .addMethod(InfoServiceGrpc.METHOD_GET_METADATA, unary(GenericRequest::getToken, (GenericRequest request) ->
                        message(MetadataResponse.getDefaultInstance(), out -> out.writeInt32(1, data.content.metadataTimeoutMs))))
                .addMethod(InfoServiceGrpc.METHOD_GET_GAMES, unary(GameListRequest::getToken, (GameListRequest request) -> {
                    List<Game> games = new ArrayList<>();
                    for (BackendData.Game game : data.content.games) games.add(game(game));
                    return message(GameListResponse.getDefaultInstance(), out -> {
                        for (Game game : games) out.writeMessage(1, game);
                    });
                }))
                .addMethod(InfoServiceGrpc.METHOD_GET_GAME, unary(GameRequest::getToken, (GameRequest request) -> {
                    BackendData.Game game = data.game(request.getGameCode());
                    if (game == null) throw invalid(404);
                    return game(game);
                }))
                .addMethod(InfoServiceGrpc.METHOD_SET_SESSION, unary(SetSessionRequest::getToken, (SetSessionRequest request) -> {
                    data.storeSessions(request.getToken(), request.getType(), request.getDataList());
                    return message(SetSessionResponse.getDefaultInstance(), out -> out.writeBool(1, true));
                }))
                .build();
    }

    /** The game as the SDK reads it (field numbers of sdk/proto/Game); offline games carry their zip's URL, size and MD5. */
    private Game game(BackendData.Game game) throws IOException {
        byte[] zip = zips.get(game.code);
        return message(Game.getDefaultInstance(), out -> {
            out.writeString(1, game.code);
            out.writeString(2, game.name);
            out.writeString(3, baseUrl() + "g/" + game.code + "/index.html?src=sdk-app");
            if (zip != null) {
                out.writeString(4, baseUrl() + "zips/" + game.code + ".zip");
                out.writeInt64(5, zip.length);
            }
            out.writeString(6, image(game.code + "-cover"));
            out.writeString(7, image(game.code + "-thumb"));
            out.writeString(8, game.code + "/index.html");
            if (zip != null) out.writeString(9, md5(zip));
            out.writeInt32(10, game.playCount);
            out.writeBool(11, game.orientation == 1);
            out.writeString(12, game.description);
            out.writeInt32(13, game.categoryId);
            out.writeString(14, game.categoryName);
            out.writeBool(15, game.allowOffline);
            out.writeString(16, image("category-" + game.categoryId));
            out.writeString(17, image(game.code + "-wall"));
        });
    }

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    /** The sdk/proto messages have no setters: a message is built from its wire fields. */
    @SuppressWarnings("unchecked")
    private static <T extends MessageLite> T message(T prototype, Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return (T) prototype.getParserForType().parseFrom(bytes.toByteArray());
    }

    // ================================================================ files

    /** The game's page: game.html with the game's code and name filled in. */
    private byte[] page(BackendData.Game game) throws IOException {
        String html = new String(Files.readAllBytes(new File(dir, "game.html").toPath()), StandardCharsets.UTF_8);
        return html.replace("{code}", game.code).replace("{name}", game.name).getBytes(StandardCharsets.UTF_8);
    }

    /** The game's page as <code>/index.html in a zip, after its folder's entry (what the SDK unzips and serves). */
    private byte[] zip(BackendData.Game game) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {game.code + "/", game.code + "/index.html"}) {
                ZipEntry entry = new ZipEntry(name);
                // a fixed time, so every start gives the same bytes and hash
                entry.setTime(946684800000L);
                zip.putNextEntry(entry);
                if (!entry.isDirectory()) zip.write(page(game));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid placeholder PNG, its colour picked by name: covers are wide, walls tall, the rest square. */
    private static byte[] png(String name) {
        int width = name.contains("cover") ? 640 : name.contains("wall") ? 360 : 128;
        int height = name.contains("cover") ? 360 : name.contains("wall") ? 640 : 128;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(COLORS[Math.floorMod(name.hashCode(), COLORS.length)]));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
