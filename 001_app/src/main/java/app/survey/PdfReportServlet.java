/*
 * Serves result PDFs through addresses that only this server can make. buildPdfUrl puts course id,
 * person id, result type and the current time in the query and adds a checksum over them with a
 * secret made at class load. doGet recomputes that checksum, rejects missing or altered parameters
 * and times more than two hours off, then runs each renderer of the chosen settings over the
 * course's planned pages and streams the PDF.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Sends the result PDF of a course for one of its lecturers. The portal hands out the address
 * after it has checked the access; the address carries the time it was made and a checksum with
 * a secret of this server, so it cannot be altered and is valid for two hours.
 */
public class PdfReportServlet extends HttpServlet
{
    private static final Logger logger = Logger.getLogger(PdfReportServlet.class);

    /** Path of the servlet below the context path. */
    static final String PATH = "/pdfreport";

    /**
     * Two hours in milliseconds, 7,200,000.
     */
    private static final long MAX_AGE = 2 * 60 * 60 * 1000L;

    /**
     * Made anew whenever the class is loaded, so addresses built before a restart fail the
     * checksum.
     */
    private static final String SECRET = Long.toHexString(new SecureRandom().nextLong());

    /**
     * The address of the PDF below the context path.
     *
     * @param detail "d" for the lecturer result, "e" for the detail result with free texts
     */
    public static String buildPdfUrl(ExamData course, CourseRecord lecturer, String detail) throws IOException
    {
        String date;
        // The shared formatter is locked because date formats keep internal state; doGet takes the
        // same lock to parse.
        synchronized (ExternalAccessPage.dateFormat)
        {
            date = ExternalAccessPage.dateFormat.format(new Date());
        }
        String courseId = String.valueOf(course.id);
        String personId = String.valueOf(lecturer.key);
        // The checksum covers the same four values, in the same order, that doGet passes when it
        // checks them.
        return PATH + "?v=" + courseId + "&p=" + personId + "&t=" + URLEncoder.encode(detail, "UTF-8")
            + "&d=" + date + "&c=" + ExternalAccessPage.computeChecksum(courseId, personId, date, detail, SECRET, "");
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String courseId = request.getParameter("v");
        String personId = request.getParameter("p");
        String detail = request.getParameter("t");
        String date = request.getParameter("d");
        String checksum = request.getParameter("c");
        // Any missing parameter or a checksum that does not match gives the same 403, with no hint
        // which check failed.
        if (courseId == null || personId == null || detail == null || date == null || checksum == null
            || !checksum.equals(ExternalAccessPage.computeChecksum(courseId, personId, date, detail, SECRET, "")))
        {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        try
        {
            long age;
            synchronized (ExternalAccessPage.dateFormat)
            {
                age = System.currentTimeMillis() - ExternalAccessPage.dateFormat.parse(date).getTime();
            }
            // Both directions are refused: an address made at 10:00 and opened at 12:01 has an age
            // of 7,260,000 and fails, as does a time more than two hours ahead.
            if (age > MAX_AGE || age < -MAX_AGE)
            {
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
        }
        catch (ParseException e)
        {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // The ids passed the checksum, so they are the numbers written by buildPdfUrl.
        Evaluation course = Evaluation.byId(Integer.parseInt(courseId));
        Person person = Person.findById(Integer.parseInt(personId));
        // "e" selects the detail result; any other value gives the lecturer result.
        DozentResultSettings settings = "e".equals(detail) ? PdfDetailSettings.getInstance() : DozentResultSettings.getInstance();
        PdfElementRenderer[] renderers = settings.getRenderers(course.getEvaluation());

        // Headers must be set before the output stream is taken and written to.
        response.setContentType("application/pdf");
        response.setHeader("Content-Disposition", "inline; filename=\"" + MailSendTask.buildFileName(course) + "\"");
        Document document = new Document();
        try
        {
            PdfWriter writer = PdfWriter.getInstance(document, response.getOutputStream());
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            for (int r = 0; r < renderers.length; r++)
            {
                PdfElementRenderer renderer = renderers[r];
                // Each renderer is first told the course and person, then gets every unit of every
                // planned page, then writes its closing content.
                renderer.writeQuestionnaire(document, cb, course, person, InstructorType.DOZENT);
                SurveyPlanner planner = new SurveyPlanner(course.getData(), renderer.getDataSource());
                for (Iterator pages = planner.getPages().iterator(); pages.hasNext();)
                {
                    for (Iterator units = ((ItemList) pages.next()).entries.iterator(); units.hasNext();)
                    {
                        renderer.writeUnit(document, cb, writer, (SurveyItem) units.next());
                    }
                }
                renderer.writeContent(document, cb);
            }
        }
        catch (DocumentException e)
        {
            logger.error("while writing the result of course " + courseId, e);
            // By now part of the PDF may already be sent, so the error is only logged and
            // rethrown.
            throw new IOException(e.toString());
        }
        finally
        {
            // Closing is only needed after open succeeded; it finishes the PDF in the response.
            if (document.isOpen())
            {
                document.close();
            }
        }
    }
}
