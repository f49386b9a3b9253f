// Stands in for the app's REST server: JSON API under /api/, catalogue images, videos. In memory only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class SuiffServer {

    private static final Pattern NAME = Pattern.compile("(?<![\\w-])name=\"([^\"]*)\"");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api;

    private SuiffServer(int port) throws IOException {
        api = new Api(catalogue());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Port 0 picks a free port. */
    public static SuiffServer start(int port) {
        try {
            return new SuiffServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        String p = System.getProperty("suiff.server.port", System.getenv("SUIFF_SERVER_PORT"));
        SuiffServer s = start(p == null || p.isEmpty() ? 8089 : Integer.parseInt(p.trim()));
        System.out.println("Listening on " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API base the app's suiff.server.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** FCM pushes the server has sent (the stand-in keeps them instead of delivering them). */
    public List<Map<String, Object>> pushes() {
        synchronized (api) {
            return List.copyOf(api.pushes);
        }
    }

    /** The database file the user's app uploaded last (db/create), or null. */
    public byte[] database(long idUser) {
        synchronized (api) {
            return api.dbs.get(idUser);
        }
    }

    /** Queues a notification (name get_db_client or device_synchronize) for the user's next initData. */
    public long notify(long idUser, String name, String description, Map<String, Object> data) {
        return api.notify(idUser, name, description, data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> catalogue() throws IOException {
        String file = System.getProperty("suiff.server.catalogue");
        InputStream in = file == null ? SuiffServer.class.getResourceAsStream("catalogue.json") : null;
        byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Path.of(file != null ? file : "stubs/server/catalogue.json"));
        return (Map<String, Object>) Json.parse(new String(b, StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().toString().replaceFirst("^\\w+://[^/]*", "").replaceFirst("[?#].*", "").replaceFirst("^/+", "");
            boolean get = x.getRequestMethod().equals("GET");
            if (!get && path.startsWith("api/")) {
                byte[] body = x.getRequestBody().readAllBytes();
                String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                Map<String, Object> fields = new LinkedHashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                Map<String, Object> r;
                try {
                    if (type.contains("multipart/form-data")) multipart(body, type, fields, files);
                    else if (body.length > 0) fields = Api.map(Json.parse(new String(body, StandardCharsets.UTF_8)));
                    r = api.call(path.substring(4), fields, files);
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    r = Api.ko("Malformed request");
                }
                if (r == null) send(x, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(x, 200, "application/json; charset=utf-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
            } else if (get && path.equals("api/fcm/outbox")) {
                send(x, 200, "application/json; charset=utf-8", api.outbox().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] f = get ? api.file(path.startsWith("api/") ? path.substring(4) : path) : null;
                if (f == null) send(x, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else sendFile(x, f);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", new byte[0]);
        } finally {
            x.close();
        }
    }

    private static void sendFile(HttpExchange x, byte[] f) throws IOException {
        String type = f[1] == 'P' ? "image/png" : f[0] == 'G' ? "image/gif" : f[0] == (byte) 0xFF ? "image/jpeg" : "video/mp4";
        Matcher r = RANGE.matcher(String.valueOf(x.getRequestHeaders().getFirst("Range")));
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (!r.matches()) {
            send(x, 200, type, f);
            return;
        }
        int from = Integer.parseInt(r.group(1)), to = r.group(2).isEmpty() ? f.length - 1 : Math.min(f.length - 1, Integer.parseInt(r.group(2)));
        x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
        send(x, 206, type, Arrays.copyOfRange(f, from, to + 1));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }

    private static void multipart(byte[] body, String type, Map<String, Object> fields, Map<String, byte[]> files) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String data = part.substring(h + 4);
            byte[] b = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) files.put(n.group(1), b);
            else fields.put(n.group(1), new String(b, StandardCharsets.UTF_8));
        }
    }

    /** A 64x64 colour gradient PNG, its colours taken from seed. */
    static byte[] png(long seed) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 64; y++) {
                z.write(0);
                for (int x = 0; x < 64; x++) {
                    z.write((int) (seed * 67) + x * 3);
                    z.write((int) (seed * 41) + y * 3);
                    z.write((int) (seed * 29) + 96);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(8).putInt(data.length).put(t).array());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A 2-frame 8x8 GIF89a, each frame one solid colour taken from seed. */
    static byte[] gif(long seed) {
        ByteBuffer b = ByteBuffer.allocate(256).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("GIF89a".getBytes(StandardCharsets.ISO_8859_1))
                .putShort((short) 8).putShort((short) 8).put(new byte[]{(byte) 0x80, 0, 0})
                .put(new byte[]{(byte) (seed * 67), (byte) (seed * 41), 96, (byte) (seed * 29), (byte) 200, 40})
                .put(new byte[]{0x21, (byte) 0xFF, 11}).put("NETSCAPE2.0".getBytes(StandardCharsets.ISO_8859_1)).put(new byte[]{3, 1, 0, 0, 0});
        for (int i = 0; i < 2; i++) {
            // graphic control (0.5 s), a full-size image, LZW min code 2: pixels of colour i
            b.put(new byte[]{0x21, (byte) 0xF9, 4, 0, 50, 0, 0, 0, 0x2C, 0, 0, 0, 0, 8, 0, 8, 0, 0, 2});
            b.put(lzw(i)).put((byte) 0);
        }
        b.put((byte) 0x3B);
        return Arrays.copyOf(b.array(), b.position());
    }

    /** One image data sub-block: 64 pixels of colour c, a clear code before each 2 keeps codes 3 bits wide. */
    private static byte[] lzw(int c) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int acc = 0, bits = 0;
        for (int i = 0; i <= 32; i++) {
            for (int code : i == 32 ? new int[]{5} : new int[]{4, c, c}) {
                acc |= code << bits;
                bits += 3;
                while (bits >= 8) {
                    out.write(acc & 0xFF);
                    acc >>>= 8;
                    bits -= 8;
                }
            }
        }
        if (bits > 0) out.write(acc);
        byte[] d = out.toByteArray();
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(d.length);
        r.writeBytes(d);
        return r.toByteArray();
    }

    /** Video stand-in: an MP4 file-type box followed by filler; its content is not played back. */
    static byte[] video(long seed) {
        ByteBuffer b = ByteBuffer.allocate(16384).putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1))
                .putInt(512).put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
        while (b.hasRemaining()) b.put((byte) (seed + b.position()));
        return b.array();
    }
}
