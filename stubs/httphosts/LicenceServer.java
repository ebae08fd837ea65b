/*
 * Stand-in for the licence server's registration page that the exam program names
 * (LicenseTextPage.getProductVersion, read by LicdiaOnlineTask); the real host can't be reached and
 * no key is made. Own code: every request is refused with one line "ERROR <reason>" that names the
 * activation code sent, so the program stays the demo. UpdateServer serves it on its HTTP server.
 */
package httphosts;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Refuses every registration.
 */
public final class LicenceServer implements HttpHandler
{
    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String code = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query != null ? query : "").split("&"))
        {
            if (pair.startsWith("code="))
            {
                code = URLDecoder.decode(pair.substring("code=".length()), "UTF-8");
            }
        }
        byte[] answer = ("ERROR Der Freischaltcode '" + code + "' wird nicht angenommen.\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
