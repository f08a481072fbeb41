/*
 * Stands in for the app's content server, which cannot be reached from here. It answers the paths
 * the app calls (rest/ with its XML envelope around JSON, rest/youtubeproxy,
 * backend-cak/api/settings.php and bridge.php) and serves the placeholder images under static/.
 * Every reply is computed from the JSON files in the data folder (system property dpr.stub.data,
 * default stubs/data) and from the query. In the data, "{base}" stands for this server's base URL.
 * Run: java -cp <classes>:gson-2.10.1.jar contentserver.ContentServer [port]
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ContentServer {

    /** Rows per page of the news lists and the search. */
    static final int PAGE_SIZE = 20;

    /** Complaint fields in the order the app sends them, and those the form lets the user leave empty. */
    static final String[] ADUAN_FIELDS = {"nama", "alamat", "kelurahan", "kecamatan", "kota", "propinsi",
            "kodepos", "email", "telepon", "jenis_id", "no_identitas", "pekerjaan", "institusi", "tujuan",
            "bidang", "isi"};
    static final String[] ADUAN_OPTIONAL = {"telepon", "pekerjaan", "institusi"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Map<String, String>> complaints = new ArrayList<>();
    private final AtomicInteger lastTicket = new AtomicInteger();
    private volatile boolean verbose;

    private ContentServer(int port) throws IOException {
        dataDir = new File(System.getProperty("dpr.stub.data", "stubs/data"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts the server on the port, 0 for a free one. Its dispatcher thread is a daemon (threads
     * inherit that from the thread that starts them), so a test that never calls stop() still ends.
     */
    public static ContentServer start(int port) {
        try {
            ContentServer s = new ContentServer(port);
            Thread starter = new Thread(s.server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The complaints accepted so far, each with its decoded fields and its "tiket". */
    public List<Map<String, String>> complaints() {
        synchronized (complaints) {
            return new ArrayList<>(complaints);
        }
    }

    public static void main(String[] args) {
        ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("Content server at " + s.baseUrl() + " (data: " + s.dataDir.getAbsolutePath() + ")");
        try {
            Thread.sleep(Long.MAX_VALUE); // serve until the process is stopped
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            if (path.equals("/rest/") || path.equals("/rest")) {
                String method = q.getOrDefault("method", "");
                JsonElement json = rest(method, q);
                if (json == null) {
                    send(ex, 404, "text/plain", "Unknown method: " + method);
                } else {
                    send(ex, 200, "text/xml", envelope(method, gson.toJson(json)));
                }
            } else if (path.equals("/rest/youtubeproxy")) {
                send(ex, 200, "application/json", gson.toJson(videos(q.get("max_results"))));
            } else if (path.equals("/backend-cak/api/settings.php")) {
                send(ex, 200, "application/json", gson.toJson(data("settings.json")));
            } else if (path.equals("/backend-cak/api/bridge.php")) {
                if (!"inputPengaduan".equals(q.get("method"))) {
                    send(ex, 404, "text/plain", "Unknown method: " + q.get("method"));
                } else {
                    String tiket = aduan(q);
                    send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                            + "<response><status>1</status><tiket>" + tiket + "</tiket></response>");
                }
            } else if (path.startsWith("/static/")) {
                File root = new File(dataDir, "static").getCanonicalFile();
                File f = new File(root, path.substring("/static/".length())).getCanonicalFile();
                if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
                    send(ex, 404, "text/plain", "Not found: " + path);
                } else {
                    String name = f.getName();
                    String type = name.endsWith(".png") ? "image/png"
                            : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
                    send(ex, 200, type, Files.readAllBytes(f.toPath()));
                }
            } else {
                send(ex, 404, "text/plain", "Not found: " + path);
            }
        } catch (IllegalArgumentException e) { // bad number, bad Base64, missing field
            send(ex, 400, "text/plain", "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error: " + e);
        }
    }

    /** The inner JSON of a rest/ reply (JsonNull for "not found"), or null for an unknown method. */
    private JsonElement rest(String method, Map<String, String> q) {
        switch (method) {
            case "get5BeritaFoto": {
                JsonArray out = new JsonArray();
                for (JsonObject b : news()) {
                    if (out.size() < 5 && (b.has("gambar") || str(b, "isi").contains("<img"))) out.add(sent(b));
                }
                return obj("berita", out);
            }
            case "getBeritaPerHalaman": {
                String kategori = q.getOrDefault("kategori", "terkini");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : news()) {
                    if (kategori.equals("terkini") || kategori.equals(str(b, "kat"))) list.add(b);
                }
                return newsPage(list, q);
            }
            case "getPencarian": {
                // Only the news search has a caller; other kinds find nothing.
                String cari = q.getOrDefault("cari", "").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> list = new ArrayList<>();
                if ("berita".equals(q.get("kategori")) && !cari.isEmpty()) {
                    for (JsonObject b : news()) {
                        String text = str(b, "title") + " " + str(b, "isi").replaceAll("<[^>]*>", " ");
                        if (text.toLowerCase(Locale.ROOT).contains(cari)) list.add(b);
                    }
                }
                return newsPage(list, q);
            }
            case "getBerita": {
                for (JsonObject b : news()) {
                    if (str(b, "id").equals(q.get("id"))) return obj("berita", sent(b));
                }
                return JsonNull.INSTANCE;
            }
            case "getAgendaPerBulan":
                return obj("agenda", agenda(Integer.parseInt(q.get("tahun")), Integer.parseInt(q.get("bulan"))));
            case "getAllRuu":
                return ruuList(q.get("jenis"), q.get("tahun"));
            case "getRuu":
                return ruuDetail(q.get("id"));
            case "getSemuaAnggota": {
                JsonArray items = new JsonArray();
                for (JsonElement e : data("anggota.json").getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.remove("detail");
                    items.add(a);
                }
                JsonObject out = obj("anggota", obj("item", items));
                out.add("hash", obj("total", new JsonPrimitive(String.valueOf(items.size()))));
                return out;
            }
            case "getDataAnggota":
                return anggotaDetail(q.get("id"));
            case "getStatik":
                return lookup(data("halaman.json").getAsJsonObject().getAsJsonObject("statik"),
                        q.getOrDefault("titel", "").trim().toLowerCase(Locale.ROOT));
            case "getAkd":
                return lookup(data("halaman.json").getAsJsonObject().getAsJsonObject("akd"),
                        q.getOrDefault("menu", "").trim());
            case "getAllAlbumYanmas": {
                // hal is always 1 and the screen has no paging: every album is sent.
                JsonArray out = new JsonArray();
                for (JsonElement e : data("kunjungan.json").getAsJsonObject().getAsJsonArray("album")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.remove("foto");
                    out.add(a);
                }
                return out.size() == 0 ? JsonNull.INSTANCE : obj("album", out);
            }
            case "getAlbumYanmas": {
                for (JsonElement e : data("kunjungan.json").getAsJsonObject().getAsJsonArray("album")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "id").equals(q.get("id"))) {
                        JsonObject out = new JsonObject();
                        out.add("judul", a.get("judul"));
                        out.add("tanggal", a.get("tanggal"));
                        out.add("foto", a.get("foto"));
                        return out;
                    }
                }
                return JsonNull.INSTANCE;
            }
            case "getAllJadwalYanmas":
                return obj("kunjungan", jadwal(Integer.parseInt(q.get("tahun"))));
            default:
                return null;
        }
    }

    // ---- news

    /** All news, newest first. "kat" is the category's query value, left out of replies by sent(). */
    private List<JsonObject> news() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data("berita.json").getAsJsonArray()) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject b) -> str(b, "tanggal")).thenComparing(b -> str(b, "id")).reversed());
        return list;
    }

    private static JsonObject sent(JsonObject berita) {
        berita.remove("kat");
        return berita;
    }

    /**
     * Page hal of the list. Nothing at all gives {} (no "berita" key), which the list screen shows
     * as "not found"; a page past the end gives an empty array.
     */
    private JsonElement newsPage(List<JsonObject> list, Map<String, String> q) {
        int hal = Math.max(1, Integer.parseInt(q.getOrDefault("hal", "1")));
        if (list.isEmpty()) return new JsonObject();
        JsonArray out = new JsonArray();
        for (int i = (hal - 1) * PAGE_SIZE; i < Math.min(list.size(), hal * PAGE_SIZE); i++) {
            out.add(sent(list.get(i)));
        }
        return obj("berita", out);
    }

    // ---- agenda, bills, visits

    /**
     * Agenda of one month. The data gives each item a day offset from today ("hari") and either a
     * fixed time ("jam") or minutes from now ("menit", kept within today), so today always has
     * items still to come.
     */
    private JsonArray agenda(int tahun, int bulan) {
        LocalDate today = LocalDate.now();
        int nowMinutes = LocalTime.now().toSecondOfDay() / 60;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data("agenda.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            LocalDate date = today.plusDays(a.get("hari").getAsInt());
            if (date.getYear() != tahun || date.getMonthValue() != bulan) continue;
            String jam = str(a, "jam");
            if (a.has("menit")) {
                int m = Math.min(nowMinutes + a.get("menit").getAsInt(), 23 * 60 + 59);
                jam = String.format(Locale.ROOT, "%02d:%02d:00", m / 60, m % 60);
            }
            JsonObject out = new JsonObject();
            out.addProperty("tanggal", date.toString());
            out.addProperty("jam", jam);
            out.addProperty("title", str(a, "title"));
            out.addProperty("deskripsi", str(a, "deskripsi"));
            list.add(out);
        }
        list.sort(Comparator.comparing(a -> str(a, "tanggal") + " " + str(a, "jam")));
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        return arr;
    }

    /**
     * Bill list: "prioritas" of the year asked (the data gives year offsets from the current year),
     * or the whole "longlist" whatever the year. Nothing found gives {} ("not found" on screen).
     */
    private JsonElement ruuList(String jenis, String tahun) {
        int offset = "prioritas".equals(jenis) ? Integer.parseInt(tahun) - LocalDate.now().getYear() : 0;
        JsonArray out = new JsonArray();
        for (JsonElement e : data("ruu.json").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            boolean match = "longlist".equals(jenis) ? r.has("longlist") && r.get("longlist").getAsBoolean()
                    : "prioritas".equals(jenis) && r.has("prioritas")
                    && r.getAsJsonArray("prioritas").contains(new JsonPrimitive(offset));
            if (!match) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "nomor", "judul", "pengusul"}) item.add(k, r.get(k));
            out.add(item);
        }
        return out.size() == 0 ? new JsonObject() : obj("ruu", out);
    }

    /** Bill detail: judul from the list entry, the rest from "detail", with every object the screen needs. */
    private JsonElement ruuDetail(String id) {
        for (JsonElement e : data("ruu.json").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "id").equals(id)) continue;
            JsonObject out = new JsonObject();
            out.add("judul", r.get("judul"));
            JsonObject d = r.getAsJsonObject("detail");
            for (Map.Entry<String, JsonElement> en : d.entrySet()) out.add(en.getKey(), en.getValue());
            for (String k : new String[]{"tanggal_pengusulan", "pengusul", "lingkup", "pembahasan"}) {
                if (!out.has(k)) out.add(k, new JsonObject());
            }
            if (!out.has("keterangan")) out.addProperty("keterangan", "");
            if (!out.has("deskripsi_konsepsi")) out.add("deskripsi_konsepsi", new JsonObject());
            for (String k : new String[]{"dpr", "pemerintah", "dpd"}) {
                if (!out.getAsJsonObject("deskripsi_konsepsi").has(k)) {
                    out.getAsJsonObject("deskripsi_konsepsi").add(k, new JsonObject());
                }
            }
            return out;
        }
        return JsonNull.INSTANCE;
    }

    /** Visit schedule of a year; the data gives "dd-MM" and a year offset, the reply dd-MM-yyyy. */
    private JsonArray jadwal(int tahun) {
        int offset = tahun - LocalDate.now().getYear();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data("kunjungan.json").getAsJsonObject().getAsJsonArray("jadwal")) {
            JsonObject j = e.getAsJsonObject();
            if (j.get("thn").getAsInt() != offset) continue;
            JsonObject out = new JsonObject();
            out.addProperty("instansi", str(j, "instansi"));
            out.addProperty("tempat", str(j, "tempat"));
            out.addProperty("tanggal", str(j, "tgl") + "-" + tahun);
            out.addProperty("jam", str(j, "jam"));
            list.add(out);
        }
        list.sort(Comparator.comparing(j -> str(j, "tanggal").substring(3, 5) + str(j, "tanggal").substring(0, 2)));
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        return arr;
    }

    // ---- members

    /** Member detail: every string key and every section present ("" and {} when the data has none). */
    private JsonElement anggotaDetail(String id) {
        for (JsonElement e : data("anggota.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "id").equals(id)) continue;
            JsonObject d = a.getAsJsonObject("detail");
            JsonObject out = new JsonObject();
            for (String k : new String[]{"banner", "nama", "no_anggota", "tempat_lahir", "tanggal_lahir", "agama",
                    "profil", "dapil", "kontak", "url_facebook", "url_twitter", "url_youtube", "url_linkedin",
                    "url_website"}) {
                out.addProperty(k, d.has(k) ? str(d, k) : a.has(k) ? str(a, k) : "");
            }
            for (String k : new String[]{"pendidikan", "pekerjaan", "organisasi", "pergerakan", "penghargaan",
                    "kunjungan_luar_negeri", "kegiatan"}) {
                out.add(k, d.has(k) ? d.get(k) : new JsonObject());
            }
            return out;
        }
        return JsonNull.INSTANCE;
    }

    // ---- videos

    /** Video list shaped like a playlist reply; max_results caps it (0, absent or bad: all). */
    private JsonObject videos(String maxResults) {
        int max;
        try {
            max = Integer.parseInt(maxResults);
        } catch (NumberFormatException e) {
            max = 0;
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : data("video.json").getAsJsonArray()) {
            if (max > 0 && items.size() >= max) break;
            JsonObject v = e.getAsJsonObject();
            JsonObject thumb = new JsonObject();
            thumb.addProperty("url", str(v, "thumb"));
            thumb.addProperty("width", 120);
            thumb.addProperty("height", 90);
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", "youtube#video");
            resource.addProperty("videoId", str(v, "id"));
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", str(v, "tanggal"));
            snippet.addProperty("title", str(v, "title"));
            snippet.addProperty("description", str(v, "title"));
            snippet.add("thumbnails", obj("default", thumb));
            snippet.add("resourceId", resource);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", "item-" + str(v, "id"));
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#playlistItemListResponse");
        out.addProperty("etag", "stub-" + items.size());
        out.add("items", items);
        return out;
    }

    // ---- complaints

    /**
     * Decodes the Base64 fields (URL-decoded already; line breaks ignored), refuses a complaint
     * without a required field, stores it with a new ticket and appends it to complaints.log in the
     * folder named by dpr.stub.out (default target).
     */
    private String aduan(Map<String, String> q) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : ADUAN_FIELDS) {
            String raw = q.getOrDefault(name, "").replaceAll("\\s", "");
            String value = new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8).trim();
            if (value.isEmpty() && !Arrays.asList(ADUAN_OPTIONAL).contains(name)) {
                throw new IllegalArgumentException("field " + name + " is required");
            }
            fields.put(name, value);
        }
        String tiket = String.format(Locale.ROOT, "ADU-%d-%06d", LocalDate.now().getYear(), lastTicket.incrementAndGet());
        fields.put("tiket", tiket);
        synchronized (complaints) {
            complaints.add(fields);
            File dir = new File(System.getProperty("dpr.stub.out", "target"));
            dir.mkdirs();
            Files.write(new File(dir, "complaints.log").toPath(), (gson.toJson(fields) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return tiket;
    }

    // ---- helpers

    /** A data file, parsed afresh for each reply, with "{base}" replaced by this server's base URL. */
    private JsonElement data(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{base}", baseUrl()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement lookup(JsonObject map, String key) {
        return map.has(key) ? map.get(key) : JsonNull.INSTANCE;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** The rest/ envelope: one element named after the method, holding status and the JSON text. */
    private static String envelope(String method, String json) {
        String escaped = json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RestMethod generator=\"contentserver\" version=\"1.0\">"
                + "<" + method + "><status>success</status><response>" + escaped + "</response></" + method
                + "></RestMethod>\n";
    }

    /** Query values, percent-decoded; a "+" stays a "+" (Base64 values may hold it). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
