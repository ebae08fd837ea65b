/*
 * Stand-in for the update server that the exam program names (KlausMain.updateUrls); the real host
 * can't be reached. Own code, written from what UpdateCheckTask, ChangelogLoader and
 * UpdateDownloadTask ask for: each request is answered with the file of the folder in the setting
 * update.folder that the last part of its path names (currentbuildno[_<suffix>], <build>.txt,
 * <build>[_<suffix>].zip), or 404 when the folder holds none. The same HTTP server answers the
 * licence server's page through LicenceServer and the LSF server's SOAP interface through
 * LsfServer. The programs reach it as their HTTP proxy
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>), so the hosts that the code names stay.
 * Settings: stubs/httphosts/hosts.properties or the file given as the only argument.
 */
package httphosts;

import centralserver.CentralServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the files of the update folder; start() runs it with the licence server's page.
 */
public final class UpdateServer implements HttpHandler
{
    private final File folder;

    public UpdateServer(File folder)
    {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile())
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    /**
     * Starts the HTTP server on the setting port (0: a free one) with the update folder, the
     * licence server's page and the LSF server's interface.
     */
    public static HttpServer start(Properties settings) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(settings.getProperty("port"))), 0);
        server.createContext("/", new UpdateServer(new File(settings.getProperty("update.folder"))));
        server.createContext(settings.getProperty("licence.page"), new LicenceServer());
        server.createContext(settings.getProperty("lsf.page"), new LsfServer(new File(settings.getProperty("lsf.folder"))));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        File file = new File(args.length > 0 ? args[0] : "stubs/httphosts/hosts.properties");
        HttpServer server = start(CentralServer.loadSettings(file));
        System.out.println("Update, licence and LSF server stand-in listening on port " + server.getAddress().getPort());
    }
}
