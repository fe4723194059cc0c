/*
 * Stand-in for the server that hosts the game's clips (not reachable here): a loopback HTTP
 * server on the port that the shipped database's links name (http://localhost:8765/clips/...).
 * Each .wav path under /clips/ answers with a short placeholder tone whose pitch comes from the
 * path, so every link gets a clip of its own; any other path answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ClipServer {

    public static final int PORT = 8765;
    private static final int SAMPLE_RATE = 8000;

    private final HttpServer server;

    private ClipServer(HttpServer server) {
        this.server = server;
    }

    public static ClipServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/clips/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".wav") ? clip(path) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new ClipServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** A quarter-second 8-bit mono WAV tone, its pitch taken from the path. */
    public static byte[] clip(String path) {
        int frequency = 220 + Math.floorMod(path.hashCode(), 660);
        int samples = SAMPLE_RATE / 4;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes());
        littleEndian(wav, 36 + samples, 4);
        wav.writeBytes("WAVEfmt ".getBytes());
        littleEndian(wav, 16, 4);
        littleEndian(wav, 1, 2);
        littleEndian(wav, 1, 2);
        littleEndian(wav, SAMPLE_RATE, 4);
        littleEndian(wav, SAMPLE_RATE, 4);
        littleEndian(wav, 1, 2);
        littleEndian(wav, 8, 2);
        wav.writeBytes("data".getBytes());
        littleEndian(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write((int) (128 + 100 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        return wav.toByteArray();
    }

    private static void littleEndian(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
