/*
 * Sends access-token mails through TokenMailJob against an in-memory HSQLDB schema and checks both
 * a successful send and a failed one. The test starts a small SMTP receiver thread, sends one
 * token mail, then closes the socket and joins the thread. It then checks the recorded session for
 * the recipient, the subject, the substituted token, and a link whose parameter decrypts back to
 * the token. A second job, sent while nothing listens, must throw and list its recipient as
 * failed.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Arrays;

import org.junit.Test;

/**
 * Mails access tokens as the token dialog does, to an SMTP receiver on 127.0.0.1:25 (the port the
 * mail code uses; binding it needs root), then to no server at all.
 */
public class TokenMailJobTest
{
    @Test(timeout = 60000)
    public void tokensAreMailedWithTheirLinksAndAFailedSendIsReported() throws Exception
    {
        Initializer.init(null, null);
        String url = "jdbc:hsqldb:mem:tokenmail";
        // The job needs a data model with a schema, so an in-memory database is set up and given
        // the schema first.
        Initializer.getDataModel().init(
                new DatabaseConnectionInfo("test", "", "", "sa", "", url, "", SqlDialect.forUrl(url), false));
        DatabaseSchema.createSchema(ProductType.UNIZENSUS);
        // Points the mail code at the loopback address, where the receiver below listens.
        AppPreferences.setProperty("mailserver", "127.0.0.1", false);

        ServerSocket server = new ServerSocket(25, 1, InetAddress.getByName("127.0.0.1"));
        // Filled by the receiver thread; it is read only after join, which makes every append
        // visible to this thread.
        final StringBuilder received = new StringBuilder();
        Thread receiver = receive(server, received);
        TokenMailJob job = job("Ihr Zugang", "Code: $$token$$\nLink: $$tokenlink$$", "a@example.org");
        // One token for the one recipient; the placeholders in the body are replaced with this
        // token and its link.
        job.setTokens(Arrays.asList("AB12CD").iterator());
        job.execute();
        // Closing the socket makes the blocked accept throw, which ends the receiver loop.
        server.close();
        receiver.join();

        String mail = received.toString();
        assertEquals(Arrays.asList("a@example.org"), job.getSentList());
        assertTrue(mail, mail.contains("RCPT TO:<a@example.org>"));
        // The receiver stores each line ended by a newline, so the header is matched as a whole
        // line.
        assertTrue(mail, mail.contains("\nSubject: Ihr Zugang\n"));
        assertTrue(mail, mail.contains("\nCode: AB12CD\n"));
        String link = "Link: http://localhost:8080/app?service=pex/EvalWahlPage&sp=";
        assertTrue(mail, mail.contains(link));
        // The link parameter runs to the end of its line. URL-decoding it and then decrypting it
        // must give the token back.
        String sp = mail.substring(mail.indexOf(link) + link.length()).split("\n")[0];
        assertEquals("AB12CD", DesCipher.decrypt(URLDecoder.decode(sp, "UTF-8")));

        // nothing listens any more: the mail goes to the failed list and the job fails
        job = job("Ihr Zugang", "Code: $$token$$", "b@example.org");
        job.setTokens(Arrays.asList("EF34GH").iterator());
        try
        {
            job.execute();
            fail();
        }
        catch (EvaluationException e)
        {
            // With one failed mail, the message is expected to use the singular summary text.
            assertTrue(e.getMessage(), e.getMessage().contains(
                    Messages.getMessage("mailaction.er.couldnotsendsummary.count.singular")));
        }
        assertEquals(Arrays.asList("b@example.org"), job.getFailedList());
        assertEquals(1, job.getFailureReasons().size());
    }

    /** The job as TokenMailTask.getAction and TokenListGenerator set it up. */
    private static TokenMailJob job(String subject, String body, String to)
    {
        TokenMailJob job = new TokenMailJob();
        // The job is reset before any field is set.
        job.reset();
        job.setFromAddress("eval@example.org");
        job.setFromName("Evaluation");
        job.setSubject(subject);
        job.setBody(body);
        job.addRecipients(new String[] { to });
        return job;
    }

    /**
     * Answers SMTP sessions (printf flushes) until the server socket is closed, and keeps what the
     * clients send, lines ended by \n.
     */
    static Thread receive(final ServerSocket server, final StringBuilder received)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                // Each pass of the loop serves one client session.
                while (!server.isClosed())
                {
                    try
                    {
                        Socket s = server.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                        // SMTP clients wait for this greeting before they send anything.
                        out.printf("220 localhost\r\n");
                        boolean data = false;
                        // Reads until the client closes the connection; readLine removes the CR
                        // LF, so the lines are stored with a newline instead.
                        for (String line; (line = in.readLine()) != null;)
                        {
                            received.append(line).append('\n');
                            // In body mode only the lone "." gets a reply (250); the other body
                            // lines get none. In command mode, DATA gets 354, QUIT gets 221 and
                            // any other line gets 250.
                            String reply = data ? (line.equals(".") ? "250 OK" : null)
                                    : line.equals("DATA") ? "354 go on" : line.equals("QUIT") ? "221 bye" : "250 OK";
                            // For example, DATA gets 354 and switches to body mode, "Code: AB12CD"
                            // gets null and stays in body mode, and "." gets 250 and switches back
                            // to commands.
                            data = reply == null || reply.startsWith("354");
                            if (reply != null)
                            {
                                out.printf("%s\r\n", reply);
                            }
                        }
                        s.close();
                    }
                    catch (Exception e)
                    {
                        // Errors are kept in the transcript so they show up in the assertion
                        // messages, except the one that accept throws after the socket is closed.
                        received.append(server.isClosed() ? "" : e);
                    }
                }
            }
        };
        thread.start();
        // Returned so that the test can join it before reading the transcript.
        return thread;
    }
}
