package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web portal in Jetty (the webapp folder, on a free port) against a PostgreSQL database of
 * this machine that the central program's own start code makes (schema, first data, updates).
 * The portal shares this JVM's settings and database connection.
 */
public class PortalTest
{
    private static final String DATABASE = System.getProperty("portal.database", "zensus_i29_portal");

    private static Server server;

    private static String base;

    private static final String[] QUESTIONS = { "Die Veranstaltung ist gut gegliedert.", "Der Stoff wird klar vermittelt." };

    private static Evaluation2 evaluation;

    private static Evaluation course;

    @BeforeClass
    public static void startPortalOnTheCentralProgramsDatabase() throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + DATABASE);
        c.createStatement().execute("CREATE DATABASE " + DATABASE);
        c.close();
        // the portal's set-up (AccessRules.initializeOnce) on the test database, done here as other
        // tests of this JVM may have set up the program before
        Initializer.init(null, null);
        AppPreferences.setProperty("model.caching", "false", false);
        DatabaseConfig.resultsConnection = DatabaseConfig.buildConnection("server.database",
                "jdbc:postgresql://localhost:5432/" + DATABASE);
        Initializer.getDataModel().init(DatabaseConfig.resultsConnection);
        DataChangeDispatcher.dispatch(ClearVisitor.getInstance());
        ZensusApplication central = new ZensusApplication();
        DatabaseSchema.createSchema(central.getDbDistribution());
        central.initDatabase();
        DatabaseSchema.updateSchema();
        createRatedCourse();

        server = new Server(0);
        WebAppContext webapp = new WebAppContext("001_app/src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    /** A course with a questionnaire of two scaled questions, filled in by seven participants. */
    private static void createRatedCourse()
    {
        Subject faculty = Subject.getDefault();
        evaluation = Evaluation2.create("Sommersemester", faculty, GlobalEvaluation.nullEvaluation);
        evaluation.setStatus(EvaluationPhase.RUN);
        evaluation.setOnlineStatus(OnlineStatus.ONLINE);
        evaluation.finish();
        QuestionCatalog catalog = QuestionCatalog.create("Lehre", evaluation, "Lehre", "", 0);
        AnswerRange range = AnswerRange.getOrCreate("trifft zu", "trifft nicht zu", 5, AnswerRangeOptimum.values()[0],
                new HashMap());
        Question first = Question.createScaled(QUESTIONS[0], range, catalog.getStructure(), 1, false, false, false, 1);
        Question second = Question.createScaled(QUESTIONS[1], range, catalog.getStructure(), 2, false, false, false, 1);
        catalog.finish();
        EvalType type = EvalType.byKey("Vorlesung", evaluation);
        type.setCatalogs(Arrays.asList(catalog));
        Category category = Category.fromRecord(new ReportKey("Grundstudium", evaluation, 1));
        Person lecturer = Person.create("Weber", "Anna", "PD", "weber@example.org",
                Secretariat.getOrCreate("Sekretariat", faculty), "", true, false, faculty, null, null);
        course = Evaluation.createAndSave(new ExamData(evaluation, "4711", "Statistik I", lecturer, category, type, null,
                0, false, null, null, null, null));
        // seven questionnaires: the first question answered 1 2 2 3 3 3 5, the second always 4
        for (String answer : "1223335".split(""))
        {
            Rating.insert(Arrays.asList(new Rating(course, lecturer, first, answer), new Rating(course, lecturer, second, "4")),
                    new ArrayList(), course, 60);
        }
    }

    @AfterClass
    public static void stopPortal() throws Exception
    {
        server.stop();
    }

    /** The body of a GET; fails on another status than the one expected. */
    static String get(String path, int status) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        assertEquals(path, status, connection.getResponseCode());
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
    }

    @Test(timeout = 60000)
    public void stylesheetCarriesTheSettingsAndFallsBackToTheDefaults() throws Exception
    {
        DefaultProperty.create("schmuckBackground", evaluation.getFaculty(), "#123456");
        String css = get("css?f=" + evaluation.getFaculty().getId(), 200);
        assertTrue(css, css.contains("background: #123456;") && css.contains("Verdana") && !css.contains("$"));
        css = get("css?f=x", 200);
        assertTrue(css, css.contains("background: #0576BA;") && !css.contains("$"));
        // an evaluation without a stylesheet of its own has its faculty's
        css = get("css?e=" + evaluation.getId(), 200);
        assertTrue(css, css.contains("background: #123456;"));
    }

    @Test(timeout = 60000)
    public void unknownCourseAndBadTokenShowTheErrorPage() throws Exception
    {
        String page = get("app?service=pex/ErgebnisPage&sp=99999", 200);
        assertTrue(page, page.contains("Die Veranstaltung 99999 existiert nicht."));
        page = get("app?service=pex/PreviewBogen&sp=99999", 200);
        assertTrue(page, page.contains("Die Veranstaltung existiert nicht."));
        page = get("app?service=pex/Fragebogen&sp=" + course.getId() + "&sp=falsch", 200);
        assertTrue(page, page.contains("Das Token ist nicht g&#252;ltig."));
    }

    @Test(timeout = 60000)
    public void previewPageShowsTheCoursesQuestions() throws Exception
    {
        String page = get("app?service=pex/PreviewBogen&sp=" + course.getId(), 200);
        assertTrue(page, page.contains("Statistik I") && page.contains(QUESTIONS[0]) && page.contains(QUESTIONS[1]));
    }

    @Test(timeout = 60000)
    public void pdfServletSendsTheCoursesResultAndRefusesATamperedAddress() throws Exception
    {
        String url = PdfReportServlet.buildPdfUrl(course.getData(), course.getLecturer().getData(), "d").substring(1);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + url).openConnection();
        assertEquals("application/pdf", connection.getContentType());
        File pdf = File.createTempFile("result", ".pdf");
        Files.write(pdf.toPath(), readAll(connection.getInputStream()));
        Process pdftotext = new ProcessBuilder("pdftotext", "-raw", pdf.getPath(), "-").redirectErrorStream(true).start();
        String text = new String(readAll(pdftotext.getInputStream()), StandardCharsets.UTF_8).replaceAll("\\s+", " ");
        pdf.delete();
        assertTrue(text, text.contains("Auswertung der Veranstaltung \"Statistik I\" von Weber, Anna "));
        // each question's counts of the answers 1 to 5 above the scale
        assertTrue(text, text.contains(" 1 2 3 0 1 1 2 3 4 5 " + QUESTIONS[0]));
        assertTrue(text, text.contains(" 0 0 0 7 0 1 2 3 4 5 " + QUESTIONS[1]));
        get(url.replaceAll("c=[0-9a-f]+", "c=0"), 403);
    }

    static byte[] readAll(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;)
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
