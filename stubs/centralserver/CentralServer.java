/*
 * Stand-in for the central server that the server-mode programs (SupervisorMain) reach through
 * ZensusClient; the real server is not to be had. Own code, written from the client's side of the
 * line protocol: TLS with client certificates, UTF-8 lines whose first word is the command, spaces
 * inside words sent as $$_$$. LANGUAGE is acknowledged; CLIENT compares the client's version with
 * the setting client.version (on a mismatch the file of update.file is offered, with CHANGELOG
 * and UPDATE); AUTH checks user and password against the table benutzer of the database that
 * TELLDB tells (settings db.*); QUIT ends the session. Settings: stubs/centralserver/server.properties
 * or the file given as the only argument.
 */
package centralserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The central server stand-in: serves each connection on a thread of its own.
 */
public final class CentralServer implements Runnable
{
    private final Properties settings;

    private final SSLServerSocket serverSocket;

    public CentralServer(Properties settings) throws IOException, GeneralSecurityException
    {
        this.settings = settings;
        char[] password = settings.getProperty("keystore.password").toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(loadStore(settings.getProperty("keystore"), password), password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
        tmf.init(loadStore(settings.getProperty("truststore"), password));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        serverSocket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(
                Integer.parseInt(settings.getProperty("port")));
        serverSocket.setNeedClientAuth(true);
    }

    private static KeyStore loadStore(String path, char[] password) throws IOException, GeneralSecurityException
    {
        KeyStore store = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(path);
        try
        {
            store.load(in, password);
        }
        finally
        {
            in.close();
        }
        return store;
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException
    {
        serverSocket.close();
    }

    /**
     * Accepts connections until the server socket is closed, each served on a thread of its own.
     */
    @Override
    public void run()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                final Socket socket = serverSocket.accept();
                Thread session = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        serve(socket);
                    }
                });
                session.setDaemon(true);
                session.start();
            }
            catch (IOException e)
            {
                if (!serverSocket.isClosed())
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket socket)
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream raw = socket.getOutputStream();
            PrintWriter out = new PrintWriter(new OutputStreamWriter(raw, StandardCharsets.UTF_8), true);
            Integer userId = null;
            String line;
            while ((line = in.readLine()) != null && !line.startsWith("QUIT"))
            {
                String[] words = line.split(" ", -1);
                for (int i = 0; i < words.length; i++)
                {
                    words[i] = words[i].replace("$$_$$", " ");
                }
                String command = words[0];
                if (command.equals("LANGUAGE"))
                {
                    out.println("LANGUAGEOK " + line.substring(command.length()).trim());
                }
                else if (command.equals("CLIENT"))
                {
                    out.println(checkClient(words[1]));
                }
                else if (command.equals("CHANGELOG"))
                {
                    sendChangelog(out);
                }
                else if (command.equals("UPDATE") && settings.getProperty("update.file", "").length() > 0)
                {
                    out.println("BEGINUPDATE");
                    raw.write(Files.readAllBytes(new File(settings.getProperty("update.file")).toPath()));
                    raw.flush();
                    // the client skips one line after the bytes
                    out.println("ENDUPDATE");
                }
                else if (command.equals("AUTH") && words.length >= 4)
                {
                    userId = authenticate(words[2], words[3]);
                    out.println(userId != null ? "AUTHOK " + userId : "ERROR AUTH Benutzername oder Passwort falsch");
                }
                else if (command.equals("TELLDB"))
                {
                    out.println(userId != null ? "TELLINGDB " + describeDatabase() : "ERROR AUTH Nicht angemeldet");
                }
                else
                {
                    out.println("ERROR " + command + " Unbekannter Befehl");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // the session is over anyway
            }
        }
    }

    private String checkClient(String version) throws IOException, GeneralSecurityException
    {
        String expected = settings.getProperty("client.version");
        if (version.equals(expected))
        {
            return "CLIENTOK";
        }
        String updateFile = settings.getProperty("update.file", "");
        if (updateFile.length() == 0)
        {
            return "ERROR CLIENT Version " + version + " wird nicht unterst\u00fctzt, erwartet: " + expected;
        }
        File file = new File(updateFile);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())))
        {
            md5.append(String.format("%02x", b & 0xff));
        }
        return "UPDATEAVAILABLE " + file.length() + " " + file.getName() + " " + md5;
    }

    private void sendChangelog(PrintWriter out) throws IOException
    {
        String changelog = settings.getProperty("update.changelog", "");
        if (changelog.length() == 0 || !new File(changelog).isFile())
        {
            out.println("CHANGELOGNOTAVAILABLE");
            return;
        }
        List<String> lines = Files.readAllLines(new File(changelog).toPath(), StandardCharsets.UTF_8);
        out.println("BEGINCHANGELOG");
        for (String text : lines)
        {
            out.println(text);
        }
        out.println("ENDCHANGELOG");
    }

    /**
     * @param password the password as the client sends it, enciphered as the column passwordrep
     *            holds it
     * @return the user's id, or null when the name is unknown or the password differs
     */
    private Integer authenticate(String user, String password) throws SQLException
    {
        Properties login = new Properties();
        login.setProperty("user", settings.getProperty("db.user"));
        login.setProperty("password", settings.getProperty("db.password"));
        Connection connection = DriverManager.getConnection(settings.getProperty("db.url"), login);
        try
        {
            PreparedStatement ps = connection.prepareStatement(
                    "SELECT id, passwordrep FROM benutzer WHERE LOWER(name)=LOWER(?)");
            ps.setString(1, user);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                String stored = rs.getString("passwordrep");
                if ((stored == null ? "" : stored).equals(password))
                {
                    return Integer.valueOf(rs.getInt("id"));
                }
            }
            return null;
        }
        finally
        {
            connection.close();
        }
    }

    private String describeDatabase()
    {
        String[] words = { settings.getProperty("db.url"), settings.getProperty("db.user"),
                settings.getProperty("db.password"),
                Boolean.parseBoolean(settings.getProperty("db.ssl")) ? "ssl" : "nossl", settings.getProperty("db.name") };
        StringBuilder line = new StringBuilder();
        for (String word : words)
        {
            line.append(line.length() > 0 ? " " : "").append(word.replaceAll("\\s", "\\$\\$_\\$\\$"));
        }
        return line.toString();
    }

    public static Properties loadSettings(File file) throws IOException
    {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            settings.load(in);
        }
        finally
        {
            in.close();
        }
        return settings;
    }

    public static void main(String[] args) throws Exception
    {
        File file = new File(args.length > 0 ? args[0] : "stubs/centralserver/server.properties");
        CentralServer server = new CentralServer(loadSettings(file));
        System.out.println("Central server stand-in listening on port " + server.getPort());
        server.run();
    }
}
