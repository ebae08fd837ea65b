/*
 * Starts the web portal in Jetty inside this JVM on a new PostgreSQL database and drives it over
 * HTTP the way a browser would. The checks cover token entry, questionnaire pages, stored ratings,
 * pending answers, result pages and PDFs, stylesheets and help pages. The setup drops and
 * recreates the database, points the portal's data model at it and builds the schema through the
 * central program's start code. It creates the rated course before the server starts, and the
 * Wintersemester and Sommerschule data afterwards, keeping the created objects in static fields
 * for the tests. get, submit, typeToken and link read the returned HTML with regular expressions,
 * and count checks the database through a connection of its own.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /**
     * Database name, which the system property portal.database can override; it is dropped and
     * created anew at each setup.
     */
    private static final String DATABASE = System.getProperty("portal.database", "zensus_portal");

    /**
     * Started in the setup and stopped after all tests.
     */
    private static Server server;

    /**
     * Root address with a trailing slash; every request path is appended to it.
     */
    private static String base;

    private static final String[] QUESTIONS = { "Die Veranstaltung ist gut gegliedert.", "Der Stoff wird klar vermittelt." };

    /**
     * evaluation and course hold the course with seven stored ratings, used by the preview, PDF,
     * stylesheet and error page tests.
     */
    private static Evaluation2 evaluation;

    private static Evaluation course;

    /**
     * The three Wintersemester questions, one per page; answerAll walks them in this order.
     */
    private static final Question[] questions = new Question[3];

    /**
     * Lecturer of both Wintersemester courses; one test sets this lecturer's results to not
     * public.
     */
    private static Person lecturer;

    /**
     * Takes OPENTOKEN1, SENDTOKEN1 and PAGETOKEN1, each used by one test only, so no test spends
     * another's token.
     */
    private static Evaluation questionnaireCourse;

    /**
     * Takes RESULTTOK1; its result page is checked before and after its results are made private.
     */
    private static Evaluation resultCourse;

    /**
     * Sommerschule: an evaluation with its own stylesheet and with a scale, a single-choice and a
     * multiple-choice question.
     */
    private static Evaluation2 school;

    /**
     * Optik, the course answered with the evaluation token and with CHOICETOK1.
     */
    private static Evaluation openCourse;

    /**
     * Mechanik, with three stored ratings, used by the test of the minimum number of ratings.
     */
    private static Evaluation ratedCourse;

    private static Question scale, single, multiple;

    @BeforeClass
    public static void startPortalOnTheCentralProgramsDatabase() throws Exception
    {
        // Connects to the postgres database, because a database cannot be dropped while a session
        // is connected to it.
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + DATABASE);
        c.createStatement().execute("CREATE DATABASE " + DATABASE);
        c.close();
        // the portal's set-up (AccessRules.initializeOnce) on the test database, done here as other
        // tests of this JVM may have set up the program before
        Initializer.init(null, null);
        AppPreferences.setProperty("model.caching", "false", false);
        // The portal's results connection points at the test database, and the data model is set
        // up on it, so the portal and these setup calls work on the same data.
        DatabaseConfig.resultsConnection = DatabaseConfig.buildConnection("server.database",
                "jdbc:postgresql://localhost:5432/" + DATABASE);
        Initializer.getDataModel().init(DatabaseConfig.resultsConnection);
        DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
        // Schema first, then the first data, then the updates, in the order the central program
        // runs them at its start.
        ZensusApplication central = new ZensusApplication();
        DatabaseSchema.createSchema(central.getDbDistribution());
        central.initDatabase();
        DatabaseSchema.updateSchema();
        // Sets evaluation and course before the server is started.
        createRatedCourse();

        // Port 0 lets the system pick a free port; the port actually used is read from the first
        // connector after start.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("001_app/src/main/webapp", "/");
        // Parent-first class loading makes the webapp use this JVM's classes and their static
        // state, such as the data model set up above, and not copies of its own.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
        // Cookies the portal sets are sent back on later HttpURLConnection requests, so its
        // session carries over from page to page.
        CookieHandler.setDefault(new CookieManager());
        createCourses();
        createSchool();
    }

    /**
     * An evaluation (running, online, results open to all networks, its own stylesheet) with a
     * scale, a single and a multiple choice question and three courses: one open, one whose online
     * phase is closed, one with three ratings; an evaluation token as the token wizard makes it,
     * its universal token valid for a day, and a token for the open course.
     */
    private static void createSchool()
    {
        Subject faculty = Subject.getDefault();
        school = runningOnline("Sommerschule");
        // ipRestrRes ALL opens results to all networks; webEvalCss is the stylesheet that
        // pagesLinkTheirEvaluationsStylesheet finds by its Courier font.
        for (String[] setting : new String[][] { { "ipRestrRes", "ALL" }, { "webEvalCss", "body { font-family: Courier; }" } })
        {
            ResultParam param = ResultParam.of(setting[0], school, EvaluationType.WEB);
            param.setValue(setting[1]);
            param.finish();
        }
        QuestionCatalog catalog = QuestionCatalog.create("Schule", school, "Schule", "", 0);
        AnswerRange range = AnswerRange.getOrCreate("sehr gut", "mangelhaft", 5, AnswerRangeOptimum.values()[0], new HashMap());
        // Five-step scale from sehr gut to mangelhaft; the questionnaire page shows both ends
        // around the radio buttons.
        scale = Question.createScaled("Wie war der Kurs?", range, catalog.getStructure(), 1, false, false, false, 1);
        // The single-choice question passes false as its seventh argument and shows radio buttons;
        // the multiple-choice one passes true and shows checkboxes.
        single = Question.createMultipleChoice("Ihr Studiengang", 1, catalog.getStructure(), 2, false, false, false,
                Arrays.asList("Physik", "Chemie"), null, null, null);
        multiple = Question.createMultipleChoice("Ihre Wege", 1, catalog.getStructure(), 3, false, false, true,
                Arrays.asList("Bus", "Rad", "Bahn"), null, null, null);
        catalog.finish();
        EvalType type = EvalType.byKey("Vorlesung", school);
        type.setCatalogs(Arrays.asList(catalog));
        // First category of the evaluation, cast from the returned element.
        Category category = (Category) Category.findIdsByEvaluation(school).firstElement();
        Person teacher = Person.create("Lang", "Eva", "Dr.", "lang@example.org", Secretariat.getOrCreate("Sekretariat", faculty),
                "", true, false, faculty, null, null);
        openCourse = Evaluation.createAndSave(new ExamData(school, "2001", "Optik", teacher, category, type, null, 20, false,
                null, null, null, null));
        Evaluation closed = Evaluation.createAndSave(new ExamData(school, "2002", "Akustik", teacher, category, type, null, 20,
                false, null, null, null, null));
        // Akustik's online phase is set to analysis, so the evaluation token's course list must
        // leave it out.
        closed.setOnlineRunStatus(PortalStatus.ANALYZE);
        closed.finish();
        // Mechanik gets one rating per character of "123": three questionnaires answering 1, 2 and
        // 3 on the scale question.
        ratedCourse = Evaluation.createAndSave(new ExamData(school, "2003", "Mechanik", teacher, category, type, null, 0, false,
                null, null, null, null));
        for (String answer : "123".split(""))
        {
            Rating.insert(Arrays.asList(new Rating(ratedCourse, teacher, scale, answer)), new ArrayList(), ratedCourse, 60);
        }
        // SCHOOLTOK1 holds for the whole evaluation, CHOICETOK1 only for Optik.
        AccessToken.create("SCHOOLTOK1", AuthDomain.forEvaluation(school), TokenType.getTypeOne());
        // 86400000 ms is 24 hours, so the universal token expires a day after setup.
        AccessToken.updateExpiry(AccessToken.getUniversalToken(school).getText(), System.currentTimeMillis() + 86400000L);
        AccessToken.create("CHOICETOK1", AuthDomain.forVeranstaltung(openCourse), TokenType.getTypeOne());
    }

    /**
     * One evaluation (running, online, each question on its own page, results open to all
     * networks) with a catalog of three questions and two courses by one lecturer, as the central
     * program keeps them; tokens for each course.
     */
    private static void createCourses()
    {
        Subject faculty = Subject.getDefault();
        Evaluation2 eval = runningOnline("Wintersemester");
        // questnDisp one-by-one puts each question on its own page, which the multi-page test
        // relies on.
        for (String[] setting : new String[][] { { "questnDisp", StepMode.ONE_BY_ONE.getLabel() }, { "ipRestrRes", "ALL" } })
        {
            ResultParam param = ResultParam.of(setting[0], eval, EvaluationType.WEB);
            param.setValue(setting[1]);
            param.finish();
        }
        QuestionCatalog catalog = QuestionCatalog.create("Kurs", eval, "Kurs", "", 0);
        // The questions go into a block found by its data, not straight into the catalog
        // structure.
        StoredQuestionBlock block = StoredQuestionBlock.findByData(
                new EventRecord("Fragen", catalog.getStructure(), 0, false, IterationMode.VERANSTALTUNG));
        for (int i = 0; i < questions.length; i++)
        {
            // Three multiple-choice questions, "Frage 1" to "Frage 3", each with the answers gut
            // and schlecht at positions 1 to 3.
            questions[i] = Question.createMultipleChoice("Frage " + (i + 1), 1, block, i + 1, false, false, true,
                    Arrays.asList("gut", "schlecht"), null, null, null);
        }
        catalog.finish();
        EvalType type = EvalType.byKey("Vorlesung", eval);
        type.setCatalogs(Arrays.asList(catalog));
        Category category = (Category) Category.findIdsByEvaluation(eval).firstElement();
        lecturer = Person.create("Schulz", "Jonas", "Dr.", "schulz@example.org",
                Secretariat.getOrCreate("Sekretariat", faculty), "", true, false, faculty, null, null);
        questionnaireCourse = Evaluation.createAndSave(
                new ExamData(eval, "1001", "Algebra", lecturer, category, type, null, 20, false, null, null, null, null));
        resultCourse = Evaluation.createAndSave(
                new ExamData(eval, "1002", "Analysis", lecturer, category, type, null, 20, false, null, null, null, null));
        // Three tokens for the same course, one for each test that spends one.
        for (String token : new String[] { "OPENTOKEN1", "SENDTOKEN1", "PAGETOKEN1" })
        {
            AccessToken.create(token, AuthDomain.forVeranstaltung(questionnaireCourse), TokenType.getTypeOne());
        }
        AccessToken.create("RESULTTOK1", AuthDomain.forVeranstaltung(resultCourse), TokenType.getTypeOne());
    }

    /** A new evaluation of the default subject, running and online. */
    private static Evaluation2 runningOnline(String name)
    {
        Evaluation2 created = Evaluation2.create(name, Subject.getDefault(), GlobalEvaluation.nullEvaluation);
        created.setStatus(EvaluationPhase.RUN);
        created.setOnlineStatus(OnlineStatus.ONLINE);
        created.finish();
        return created;
    }

    /** A course with a questionnaire of two scaled questions, filled in by seven participants. */
    private static void createRatedCourse()
    {
        Subject faculty = Subject.getDefault();
        evaluation = runningOnline("Sommersemester");
        QuestionCatalog catalog = QuestionCatalog.create("Lehre", evaluation, "Lehre", "", 0);
        AnswerRange range = AnswerRange.getOrCreate("trifft zu", "trifft nicht zu", 5, AnswerRangeOptimum.values()[0],
                new HashMap());
        Question first = Question.createScaled(QUESTIONS[0], range, catalog.getStructure(), 1, false, false, false, 1);
        Question second = Question.createScaled(QUESTIONS[1], range, catalog.getStructure(), 2, false, false, false, 1);
        catalog.finish();
        EvalType type = EvalType.byKey("Vorlesung", evaluation);
        type.setCatalogs(Arrays.asList(catalog));
        // A category made from a record with the name Grundstudium, in place of the evaluation's
        // first category.
        Category category = Category.fromRecord(new ReportKey("Grundstudium", evaluation, 1));
        Person lecturer = Person.create("Weber", "Anna", "PD", "weber@example.org",
                Secretariat.getOrCreate("Sekretariat", faculty), "", true, false, faculty, null, null);
        course = Evaluation.createAndSave(new ExamData(evaluation, "4711", "Statistik I", lecturer, category, type, null,
                0, false, null, null, null, null));
        // seven questionnaires: the first question answered 1 2 2 3 3 3 5, the second always 4
        for (String answer : "1223335".split(""))
        {
            // Each questionnaire stores a rating for both questions in one insert.
            Rating.insert(Arrays.asList(new Rating(course, lecturer, first, answer), new Rating(course, lecturer, second, "4")),
                    new ArrayList(), course, 60);
        }
    }

    @AfterClass
    public static void stopPortal() throws Exception
    {
        // Stops Jetty after the last test.
        server.stop();
    }

    /** The body of a GET; fails on another status than the one expected. */
    static String get(String path, int status) throws Exception
    {
        // The status is checked before the body is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        assertEquals(path, status, connection.getResponseCode());
        // Bodies with status 400 or above come from the error stream; when that is null the body
        // is an empty string.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
    }

    /** The text of the key as the pages write it: characters beyond ASCII as references such as &#252;. */
    private static String html(String key)
    {
        // Characters above 127 become decimal references: ü, code 252, becomes &#252;, which is
        // how the pages write message texts.
        StringBuilder text = new StringBuilder();
        for (char c : Messages.getMessage(key).toCharArray())
        {
            text.append(c < 128 ? String.valueOf(c) : "&#" + (int) c + ";");
        }
        return text.toString();
    }

    /**
     * Submits the page's form with its hidden fields and the given names and values; the body of
     * the answer.
     */
    static String submit(String page, String... fields) throws Exception
    {
        // The action attribute of the first form in the page.
        Matcher form = Pattern.compile("<form[^>]* action=\"([^\"]*)\"").matcher(page);
        assertTrue(page, form.find());
        StringBuilder body = new StringBuilder();
        // Matches hidden inputs only with the attributes in the order type, name, value. Each
        // value has &amp; turned back into & and is then URL-encoded.
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find())
        {
            body.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8")).append('&');
        }
        // fields holds name and value pairs; a name may repeat, as the answers to a
        // multiple-choice question do.
        for (int i = 0; i < fields.length; i += 2)
        {
            body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        // The action is resolved against base, so relative and absolute actions both work.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(base), form.group(1)).openConnection();
        // With output enabled, HttpURLConnection sends the form as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    /** The token page of the course with the token typed in; the answer. */
    private static String typeToken(Evaluation course, String token) throws Exception
    {
        String page = get("app?service=pex/Fragebogen&sp=" + course.getId(), 200);
        // The first text input of the token page is the token field, whatever name the page gave
        // it.
        Matcher field = Pattern.compile("<input type=\"text\" name=\"([^\"]*)\"").matcher(page);
        assertTrue(page, field.find());
        return submit(page, field.group(1), token);
    }

    /** Answers "gut" to each page of the questionnaire; the page after the last. */
    private static String answerAll(String page) throws Exception
    {
        // One submit per page, in the order of questions.
        for (Question question : questions)
        {
            page = submit(page, "q" + question.getId(), "gut");
        }
        return page;
    }

    /** The address of the page's link with the text, as the browser follows it. */
    private static String link(String page, String text)
    {
        // A leading slash is dropped so the address can be appended to base. The text goes into
        // the pattern as it is, so it must contain no regex metacharacters.
        Matcher link = Pattern.compile("<a href=\"/?([^\"]*)\">" + text + "</a>").matcher(page);
        assertTrue(page, link.find());
        return link.group(1).replace("&amp;", "&");
    }

    private static int count(String sql, Object... values) throws Exception
    {
        // A connection of its own for each query, outside the portal's data model, so it sees only
        // committed data.
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + DATABASE, "zensus", "zensus");
        try
        {
            PreparedStatement statement = c.prepareStatement(sql);
            for (int i = 0; i < values.length; i++)
            {
                statement.setObject(i + 1, values[i]);
            }
            ResultSet rs = statement.executeQuery();
            // The first column of the first row; getInt gives 0 for SQL NULL, so a SUM over no
            // rows counts as 0.
            rs.next();
            return rs.getInt(1);
        }
        finally
        {
            c.close();
        }
    }

    @Test(timeout = 60000)
    public void tokenTypedInOpensTheCoursesQuestionnaire() throws Exception
    {
        // Typing the token on the course's page opens the first question page, with a checkbox per
        // answer.
        String page = typeToken(questionnaireCourse, "OPENTOKEN1");
        assertTrue(page, page.contains("<h1>Fragebogen</h1>") && page.contains("Algebra") && page.contains("Frage 1"));
        assertTrue(page, page.contains("name=\"q" + questions[0].getId() + "\" type=\"checkbox\" value=\"gut\""));

        // the links of the mails and token files, with the token encrypted
        page = get("app?service=pex/Fragebogen&sp=" + questionnaireCourse.getId() + "&sp="
                + URLEncoder.encode(DesCipher.encrypt("OPENTOKEN1"), "UTF-8"), 200);
        assertTrue(page, page.contains("<h1>Fragebogen</h1>") && page.contains("Frage 1"));
        page = get("app?service=pex/EvalWahlPage&sp=" + URLEncoder.encode(DesCipher.encrypt("OPENTOKEN1"), "UTF-8"), 200);
        assertTrue(page, page.contains("<h1>Fragebogen</h1>") && page.contains("Algebra"));
    }

    @Test(timeout = 60000)
    public void submittedAnswersAreOneRatingAndTheTokenIsUsed() throws Exception
    {
        // Answering gut to all three questions stores one raw data row, gut counts that sum to 3
        // and one used-token row.
        String page = answerAll(typeToken(questionnaireCourse, "SENDTOKEN1"));
        assertTrue(page, page.contains("Ihre Antworten"));
        assertEquals(1, count("SELECT COUNT(*) FROM rawdatavl WHERE veranstaltungid=?", questionnaireCourse.getId()));
        assertEquals(3, count("SELECT SUM(anzahl) FROM bewertung WHERE veranstaltungid=? AND antwort='gut'", questionnaireCourse.getId()));
        assertEquals(1, count("SELECT COUNT(*) FROM wurdebenutzt WHERE veranstaltungid=? AND token='SENDTOKEN1'", questionnaireCourse.getId()));

        // The same token a second time, then an unknown token, each show their message as the page
        // writes it.
        page = typeToken(questionnaireCourse, "SENDTOKEN1");
        assertTrue(page, page.contains(html("errorMsg.tokenAlreadyUsed")));
        page = typeToken(questionnaireCourse, "NOSUCHTOKEN");
        assertTrue(page, page.contains(html("errorMsg.tokenInvalid")));
    }

    @Test(timeout = 60000)
    public void multiPageQuestionnaireKeepsTheFirstPagesAnswers() throws Exception
    {
        // Only the first page is sent, so its answer waits as pending data under the token, and
        // the page shown next has only the second question.
        String page = submit(typeToken(questionnaireCourse, "PAGETOKEN1"), "q" + questions[0].getId(), "schlecht");
        assertTrue(page, page.contains("Frage 2") && !page.contains("Frage 1"));
        assertEquals(1, count("SELECT COUNT(*) FROM pendingdata d, pendingquestionnaire p WHERE d.pendingid=p.id"
                + " AND p.token='PAGETOKEN1' AND d.frageid=? AND d.antwort='schlecht'", "" + questions[0].getId()));
        // opened again, the first page shows the answer given
        page = typeToken(questionnaireCourse, "PAGETOKEN1");
        assertTrue(page, page.contains("name=\"q" + questions[0].getId() + "\" checked=\"checked\" type=\"checkbox\" value=\"schlecht\""));
    }

    @Test(timeout = 60000)
    public void resettingACourseKeepsTheOtherCoursesUnsentAnswers() throws Exception
    {
        // Pending answers for both courses under different tokens; deleting resultCourse's ratings
        // must remove only that course's pending questionnaires.
        HashMap answers = new HashMap();
        answers.put("" + questions[0].getId(), Arrays.asList("gut"));
        int kept = QuestionnaireDao.findOrCreatePendingId(questionnaireCourse.getId(), "KEEPTOKEN1").intValue();
        QuestionnaireDao.savePendingAnswers(kept, answers);
        QuestionnaireDao.savePendingAnswers(QuestionnaireDao.findOrCreatePendingId(resultCourse.getId(), "GONETOKEN1").intValue(), answers);
        // A transaction connection of the data model, committed and then given back.
        Connection c = Initializer.getDataModel().getTransactionConnection();
        Rating.deleteByCourse(c, resultCourse);
        c.commit();
        Initializer.getDataModel().returnTransactionConnection(c, null);
        assertEquals(0, count("SELECT COUNT(*) FROM pendingquestionnaire WHERE veranstaltungid=?", resultCourse.getId()));
        assertEquals(1, count("SELECT COUNT(*) FROM pendingdata WHERE pendingid=?", kept));
        // Removes the entry that was kept.
        QuestionnaireDao.deletePending(kept);
    }

    @Test(timeout = 60000)
    public void resultsPageShowsTheCountWhenPublicAndRefusesOtherwise() throws Exception
    {
        // One questionnaire is sent first, so the result page has a count of 1.
        answerAll(typeToken(resultCourse, "RESULTTOK1"));
        String page = get("app?service=pex/ErgebnisPage&sp=" + resultCourse.getId(), 200);
        assertTrue(page, page.contains("Analysis") && page.contains("Abgegebene Fragebögen: 1"));

        // With this lecturer's results made private, the same page shows the not-public message,
        // still with status 200.
        lecturer.setResultsPublic(false);
        lecturer.finish();
        page = get("app?service=pex/ErgebnisPage&sp=" + resultCourse.getId(), 200);
        assertTrue(page, page.contains(html("errorMsg.resultsNotPublic")));
    }

    @Test(timeout = 60000)
    public void stylesheetCarriesTheSettingsAndFallsBackToTheDefaults() throws Exception
    {
        // A faculty property sets the background; no "$" may remain, so every placeholder must be
        // filled. The unknown faculty "x" falls back to the default background.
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
        // Unknown courses and a bad token still answer 200 and show the error text in the page.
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
        // The built address starts with "/", which is dropped so it can be appended to base.
        String url = PdfReportServlet.buildPdfUrl(course.getData(), course.getLecturer().getData(), "d").substring(1);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + url).openConnection();
        assertEquals("application/pdf", connection.getContentType());
        File pdf = File.createTempFile("result", ".pdf");
        Files.write(pdf.toPath(), readAll(connection.getInputStream()));
        Process pdftotext = new ProcessBuilder("pdftotext", "-raw", pdf.getPath(), "-").redirectErrorStream(true).start();
        // Whitespace collapsed. The first question's counts are 1 2 3 0 1, and its mean is 19/7 ≈
        // 2,71; the squared deviations sum to about 9,43, and the square root of 9,43/7 is 1,16,
        // so the spread divides by the number of ratings.
        String text = new String(readAll(pdftotext.getInputStream()), StandardCharsets.UTF_8).replaceAll("\\s+", " ");
        pdf.delete();
        assertTrue(text, text.contains("Auswertung der Veranstaltung \"Statistik I\" von Weber, Anna "));
        // each question's counts of the answers 1 to 5 above the scale, then its mean and spread
        assertTrue(text, text.contains(" 1 2 3 0 1 1 2 3 4 5 2,71 s = 1,16 " + QUESTIONS[0]));
        // Seven answers of 4 give mean 4,0 and spread 0,0. Replacing the c parameter's hex value
        // with 0 must make the servlet answer 403.
        assertTrue(text, text.contains(" 0 0 0 7 0 1 2 3 4 5 4,0 s = 0,0 " + QUESTIONS[1]));
        get(url.replaceAll("c=[0-9a-f]+", "c=0"), 403);
    }

    @Test(timeout = 60000)
    public void evaluationTokenListsTheOpenCoursesAndTheChosenOneIsAnswered() throws Exception
    {
        // The portal's start page offers the token field; the evaluation token lists Optik and
        // Mechanik but not Akustik, whose online phase is closed.
        String page = get("app", 200);
        Matcher field = Pattern.compile("<input type=\"text\" name=\"([^\"]*)\"").matcher(page);
        assertTrue(page, field.find());
        page = submit(page, field.group(1), "SCHOOLTOK1");
        assertTrue(page, page.contains("Sommerschule") && page.contains(">Optik<") && page.contains(">Mechanik<")
                && !page.contains("Akustik"));
        page = get(link(page, "Optik"), 200);
        assertTrue(page, page.contains("<h1>Fragebogen</h1>") && page.contains("Optik"));
        // Scale answer 2 and Chemie; the multiple-choice question is left empty.
        page = submit(page, "q" + scale.getId(), "2", "q" + single.getId(), "Chemie");
        assertTrue(page, page.contains("Ihre Antworten zu Optik"));
        // The evaluation token is recorded as used for the course chosen.
        assertEquals(1, count("SELECT COUNT(*) FROM wurdebenutzt WHERE veranstaltungid=? AND token='SCHOOLTOK1'", openCourse.getId()));
        assertEquals(1, count("SELECT SUM(anzahl) FROM bewertung WHERE veranstaltungid=? AND antwort='Chemie'", openCourse.getId()));
    }

    @Test(timeout = 60000)
    public void universalTokenLinkOpensTheCourseList() throws Exception
    {
        // the link as UniversalTokenPanel.buildTokenUrl makes it
        String page = get("app?service=pex/EvalPage&sp=" + school.getId() + "&sp="
                + URLEncoder.encode(DesCipher.encrypt(AccessToken.getUniversalToken(school).getText()), "UTF-8"), 200);
        assertTrue(page, page.contains("Sommerschule") && page.contains(">Optik<") && !page.contains("Akustik"));
        page = get(link(page, "Optik"), 200);
        assertTrue(page, page.contains("<h1>Fragebogen</h1>") && page.contains("Wie war der Kurs?"));
    }

    @Test(timeout = 60000)
    public void choiceQuestionsOfferCheckboxesOrRadioButtonsAndTheScaleItsEnds() throws Exception
    {
        // Optik's questionnaire, opened with its course token.
        String page = typeToken(openCourse, "CHOICETOK1");
        assertTrue(page, page.contains("name=\"q" + multiple.getId() + "\" type=\"checkbox\" value=\"Bus\""));
        assertTrue(page, page.contains("name=\"q" + single.getId() + "\" type=\"radio\" value=\"Physik\""));
        // With whitespace collapsed, the scale row must read sehr gut, radio buttons up to value
        // 5, then mangelhaft.
        assertTrue(page, page.replaceAll("\\s+", " ").matches(".*sehr gut <label>.*type=\"radio\" value=\"5\".*</label> mangelhaft.*"));
        // Bus and Bahn are sent as two values of one name; each is counted once, and Rad not at
        // all.
        page = submit(page, "q" + multiple.getId(), "Bus", "q" + multiple.getId(), "Bahn", "q" + single.getId(), "Physik");
        assertTrue(page, page.contains("Ihre Antworten"));
        for (String answer : new String[] { "Bus", "Bahn", "Physik" })
        {
            assertEquals(answer, 1, count("SELECT SUM(anzahl) FROM bewertung WHERE veranstaltungid=? AND antwort=?", openCourse.getId(), answer));
        }
        assertEquals(0, count("SELECT COUNT(*) FROM bewertung WHERE veranstaltungid=? AND antwort='Rad'", openCourse.getId()));
    }

    @Test(timeout = 60000)
    public void pagesLinkTheirEvaluationsStylesheet() throws Exception
    {
        String page = get("app?service=pex/EvalPage&sp=" + school.getId(), 200);
        assertTrue(page, page.contains("href=\"css?e=" + school.getId() + "\""));
        assertTrue(get("css?e=" + school.getId(), 200).contains("Courier"));
        // without a parameter and for an unknown evaluation the default subject's
        assertTrue(get("css", 200).contains("Verdana"));
        assertTrue(get("css?e=99999", 200).contains("Verdana"));
    }

    @Test(timeout = 60000)
    public void resultsBelowThePortalsMinimumOfRatingsAreWithheld() throws Exception
    {
        // webBewAbs is the minimum number of ratings. With 10, above Mechanik's three, the results
        // are withheld; with 3 they are shown, read anew on the next request.
        String address = "app?service=pex/ErgebnisPage&sp=" + ratedCourse.getId();
        ResultParam minimum = ResultParam.of("webBewAbs", school, EvaluationType.WEB);
        minimum.setValue("10");
        minimum.finish();
        String page = get(address, 200);
        assertTrue(page, page.contains(html("errorMsg.resultsNotPublic")));
        minimum.setValue("3");
        minimum.finish();
        page = get(address, 200);
        assertTrue(page, page.contains("Mechanik") && page.contains("Abgegebene Fragebögen: 3"));
    }

    @Test(timeout = 60000)
    public void helpPagesShowTheirBoxes() throws Exception
    {
        // a help box as the central program's help texts keep it (PageBoxTableModel, then edited)
        WebBox box = WebBox.fromData(new ValueEntry("Kontakt", "Fragen an die Evaluationsstelle"));
        // The box is stored for the default subject's help page and must show on that page.
        WebBox.addToPage("HelpPage_help", Subject.getDefault(), box, true);
        String page = get("app?service=page/HelpPage", 200);
        assertTrue(page, page.contains("Kontakt") && page.contains("Fragen an die Evaluationsstelle"));
        // the start page's box that the central program writes at its first start for its area
        page = get("app?service=pex/FachPage&sp=" + ((Subject) User.findByName("Zensus").getActiveSubjects().firstElement()).getId(), 200);
        assertTrue(page, page.contains("<h2>Portalseite</h2>"));
    }

    @Test(timeout = 60000)
    public void portalAddressOpensTheTokenForm() throws Exception
    {
        // The bare root address must give the token entry page.
        String page = get("", 200);
        assertTrue(page, page.contains("<h1>Tokeneingabe</h1>") && page.contains("<form"));
    }

    /**
     * Reads the stream in 8 KB chunks until read reports its end.
     */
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
