/* Stand-in for the game's servers (config/hello, update check, ad config "advar", pack zips, statistics) in tests:
 * one small HTTP server on the JDK's com.sun.net.httpserver that serves the files under stubs/game-server/data/. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers GET requests by URL path (the query is ignored):
 * /stat/... → 200 with an empty body (statistics are accepted and dropped);
 * /packs/&lt;packId&gt; → data/packs/&lt;packId&gt;/ zipped on the fly, entries under "&lt;packId&gt;/";
 * anything else → the file data/&lt;path&gt;, in text files "${ip}" and "${port}" replaced by this server's address;
 * 404 when there is no such file or folder.
 */
public class GameServer implements HttpHandler {
    /** The data folder, relative to the project root (the tests' working directory). */
    public static final File DATA = new File("stubs/game-server/data");

    private final HttpServer server;
    private final String ip;
    private final String port;

    private GameServer(HttpServer server, String ip, String port) {
        this.server = server;
        this.ip = ip;
        this.port = port;
    }

    /** Starts serving on address "ip:port", the value of the app's R.string.game_server. */
    public static GameServer start(String address) throws IOException {
        int colon = address.lastIndexOf(':');
        String ip = address.substring(0, colon);
        String port = address.substring(colon + 1);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(ip, Integer.parseInt(port)), 0);
        GameServer gameServer = new GameServer(httpServer, ip, port);
        httpServer.createContext("/", gameServer);
        httpServer.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String contentType = "text/plain; charset=utf-8";
        if (path.startsWith("/stat/")) {
            body = new byte[0];
        } else if (path.startsWith("/packs/")) {
            File folder = new File(DATA, path.substring(1));
            if (folder.isDirectory()) {
                body = zip(folder);
                contentType = "application/zip";
            }
        } else {
            File file = new File(DATA, path.substring(1));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                String guessed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
                if (guessed != null) {
                    contentType = guessed;
                } else {
                    // server lists in the answers name this server: "${ip}" and "${port}" stand for its address
                    body = new String(body, StandardCharsets.UTF_8).replace("${ip}", ip).replace("${port}", port)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Zips a pack folder so that it unzips into "&lt;packId&gt;/..." as the app expects. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        addToZip(zip, folder, folder.getName() + "/");
        zip.close();
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
