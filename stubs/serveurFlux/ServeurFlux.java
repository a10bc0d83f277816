/*
 * Stand-in for the station's stream server (Constantes.STREAM_HD_DEFAUT / STREAM_SD_DEFAUT), which can't be
 * reached here: a loopback HTTP server on a free port of 127.0.0.1 that answers every path with 200 and a body
 * of bytes, so the start and the tests point the stream settings at this machine.
 */
package serveurFlux;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class ServeurFlux {
    private static final byte[] CORPS = new byte[4096];

    private final HttpServer serveur;

    public ServeurFlux() throws IOException {
        serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serveur.createContext("/", echange -> {
            echange.sendResponseHeaders(200, CORPS.length);
            try (OutputStream sortie = echange.getResponseBody()) {
                sortie.write(CORPS);
            }
        });
        serveur.start();
    }

    /** L'adresse du chemin donné sur ce serveur. */
    public String url(String chemin) {
        return "http://127.0.0.1:" + serveur.getAddress().getPort() + chemin;
    }

    public void arreter() {
        serveur.stop(0);
    }
}
