/*
 * Serves files from a local folder over HTTP on a random localhost port, with all state static so
 * one server exists at a time. start stops any running server, then registers a GET handler that
 * maps each request path to a file under the folder, refuses paths that resolve outside it, and
 * streams the file into the response. If listening fails with a BindException, the error callback
 * calls start again, which picks a new random port. getPath builds the base URL from the current
 * port, so it is only meaningful after start.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.BindException;
import java.security.SecureRandom;
import java.util.Random;

class ZalmeraHttpServer {
    private static AsyncHttpServer server;
    private static Random random;
    private static int port;
    private static boolean isRunning;

    static void start(@NonNull final String folderPath) {
        // Stopping first keeps a restart from leaving the previous server listening on its old
        // port.
        stop();
        server = new AsyncHttpServer();
        server.get("\\S+", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
                try {
                    // A bare root request is served as index.html from the folder.
                    String path = "/".equals(request.getPath()) ? "/index.html" : request.getPath();
                    File file = new File(folderPath, path);
                    // Canonical paths resolve "..", so a request for /../secret lands outside the
                    // folder and gets a 404 instead of being read.
                    if (!isInsideFolder(new File(folderPath), file)) {
                        response.code(404);
                        response.end();
                        return;
                    }
                    FileInputStream fileInputStream = new FileInputStream(file);
                    response.code(200);
                    Util.pump(fileInputStream, response, new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            // The response is ended whether pumping succeeded or failed; the
                            // exception is not inspected.
                            response.end();
                        }
                    });
                } catch (FileNotFoundException e) {
                    // FileInputStream raises this for a missing file and also for a directory, so
                    // both answer 404.
                    e.printStackTrace();
                    response.code(404);
                    response.end();
                } catch (IOException e) {
                    e.printStackTrace();
                    response.code(404);
                    response.end();
                }
            }
        });
        server.setErrorCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                if (ex instanceof BindException) {
                    // Restarting goes through stop and draws a fresh random port, so a taken port
                    // leads to another attempt.
                    ZalmeraHttpServer.start(folderPath);
                }
            }
        });
        port = getRandomPort();
        server.listen(port);
        isRunning = true;
    }

    static void stop() {
        if (server == null) return;
        if (!isRunning) return;
        server.stop();
        isRunning = false;
    }

    /**
     * Adding the separator keeps folder /a/games from matching /a/games2/x, and the folder itself
     * fails the check because its path lacks the trailing separator.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderCanonicalPath = folder.getCanonicalPath();
        String fileCanonicalPath = file.getCanonicalPath();
        String prefix = folderCanonicalPath.endsWith(File.separator)
                ? folderCanonicalPath : folderCanonicalPath + File.separator;
        return fileCanonicalPath.startsWith(prefix);
    }

    private static int getRandomPort() {
        // nextInt(64511) yields 0 to 64510, so the port falls in 1024 to 65534, skipping the
        // privileged range below 1024.
        return getRandom().nextInt(64511) + 1024;
    }

    private static Random getRandom() {
        // One SecureRandom is created lazily and reused by every later port draw.
        if (random == null) {
            random = new SecureRandom();
        }
        return random;
    }

    static String getPath() {
        return "http://localhost:" + port;
    }
}
