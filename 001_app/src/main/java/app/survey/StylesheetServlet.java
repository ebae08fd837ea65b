/*
 * Servlet that serves CSS built by filling $key$ placeholders in the unizensus.css resource with
 * colour and font settings stored per subject. It falls back to the default subject's settings and
 * then to built-in defaults. doGet picks a subject key from f or an evaluation id from e, keeps
 * generated sheets in two static maps keyed by those ids, and writes the cached text. doGet
 * touches the caches only while holding the class lock, and a stored css.cache.status value of
 * dirty empties both maps.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

/**
 * Diese Klasse generiert aus den gespeicherten Einstellungen und der
 * Vorlage unizensus.css das Stylesheet, das ausgeliefert wird.
 */
public class StylesheetServlet extends HttpServlet
{
    /**
     * Key used for a non-numeric parameter. lookupCssValue answers null for it, so such requests
     * get the template's defaults.
     */
    private static final Integer NO_KEY = new Integer(-1);

    static
    {
        AccessRules.initializeOnce();
        CallbackRegistry.register(new CacheClearer());
        cachingDisabled = !Initializer.isPropertyTrue("css.caching");
    }

    static HashMap cssByF = new HashMap();

    static HashMap cssByE = new HashMap();

    /**
     * Declared without an initializer, so the value set in the static block above is not
     * overwritten. It is true when the css.caching property is not true, and then each request
     * regenerates its sheet.
     */
    private static boolean cachingDisabled; 

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String query = request.getParameter("f");
        String evQuery = request.getParameter("e");
        String reload = request.getParameter("reload");

        Integer qk = null, evk = null;
        try
        {
            // f wins over e, and e is read only when f is missing or blank.
            if (query != null && query.trim().length() > 0)
                qk = new Integer(query);
            else if (evQuery != null && evQuery.trim().length() > 0)
                evk = new Integer(evQuery);
        }
        catch (NumberFormatException numberFormatException)
        {
            // A bad value in either parameter ends up here, and the request is then served with
            // NO_KEY rather than with the default subject.
            qk = NO_KEY;
        }
        // Without a parameter, or for an evaluation that does not exist, the default subject's.
        if (qk == null && (evk == null || !Evaluation2.existsById(evk)))
        {
            evk = null;
            qk = Subject.getDefault().getId();
        }

        // The lock guards both maps and lastReloadTime, which all requests share.
        synchronized (StylesheetServlet.class)
        {
        // den Cache-Status höchstens alle zwei Minuten in der Datenbank prüfen
        if (System.currentTimeMillis() > lastReloadTime + 120000)
        {
            lastReloadTime = System.currentTimeMillis();
            DefaultProperty dirty;
            // The database is checked at most once every 120000 ms, so a sheet marked dirty can be
            // served for up to two more minutes. The property is reset to clean before the caches
            // are cleared.
            if ((dirty = DefaultProperty.getProperty("css.cache.status",Subject.getDefault())).getValue().equals("dirty"))
            {
                reload = "true";
                dirty.setValue("clean");
                dirty.finish();
                cssByF.clear();
                cssByE.clear();
            }
        }

        // reload drops only the entry for this request's key, so other cached sheets stay.
        if (reload != null)
        {
            cssByF.remove(qk);
            if (evk != null)
                    cssByE.remove(evk);
        }

        final HttpServletResponse r = response;
        final Integer e = evk, f = qk;
        String css;
        final boolean useEval = e != null;

        // With caching off, the fresh sheet is still stored, because writeCss reads it back from
        // the map.
        if ((css = useEval ? (String) cssByE.get(e) : (String) cssByF.get(f)) == null || cachingDisabled)
        {
            if (useEval)
            {
                // Without a stylesheet of its own (webEvalCss is set up for one product type
                // only), an evaluation gets its faculty's.
                Evaluation2 evaluation = Evaluation2.loadFromDatabase(e);
                String evalCss = WebPortalParams.getEvalCss(evaluation);
                // A blank evaluation stylesheet counts as none, and the faculty's generated sheet
                // is then cached under the evaluation id.
                cssByE.put(e, evalCss != null && evalCss.trim().length() > 0 ? evalCss
                        : readUnizensusCss(evaluation.getFaculty().getId()));
            }
            else
                cssByF.put(f, readUnizensusCss(f));
        }

        if (useEval)
            writeCss(cssByE, e, r);
        else
            writeCss(cssByF, f, r);
        }
    }

    /**
	 *	Liest die Standard-CSS-Datei ein.
	 */
    @SneakyThrows
    public static String readDefaultCss() throws IOException
    {
        InputStream cssIn = StylesheetServlet.class.getResourceAsStream("questorpro.css");
        BufferedReader cssReader = new BufferedReader(new InputStreamReader(
                cssIn));
        StringBuffer bufward = new StringBuffer();
        String line = null;
        line = cssReader.readLine();
        while (line != null)
        {
            bufward.append(line);
            bufward.append("\n");
            line = cssReader.readLine();
        }
        return bufward.toString();
    }

    @SneakyThrows
    private static String readUnizensusCss(Integer f)
    {
        InputStream cssIn = StylesheetServlet.class.getResourceAsStream("unizensus.css");
        BufferedReader cssReader = new BufferedReader(new InputStreamReader(
                cssIn));
        try
        {
        StringBuffer bufward = new StringBuffer();

        HashMap replacements = new HashMap();
        String val;

        // keys and defaults are read in parallel by index, so both arrays must share the same
        // order, and defaults must be at least as long as keys.
        String[] keys = PageHelpTexts.getAllColorKeys(), defaults = PageHelpTexts.getAllColorValues();
        for (int i = 0; i < keys.length; i++)
        {
            if ((val = lookupCssValue(keys[i], f)) == null)
                val = defaults[i];
            replacements.put(keys[i], val);
        }

        // Fonteinstellungen lesen
        if ((val = lookupCssValue("defaultFont", f)) == null)
            replacements.put("defaultFont",
                    "Verdana, Arial, Helvetica, sans-serif");
        else
            replacements.put("defaultFont", val);

        // A stored size with a comma is turned into a dot, so 1,2 becomes 1.2.
        if ((val = lookupCssValue("defaultFontSize", f)) == null)
            replacements.put("defaultFontSize", "0.8");
        else
            // erkennt deutsches Dezimalformat statt US-amerikanisch
            replacements
                    .put("defaultFontSize", Stuff.replace(val, ",", "."));

        String line = cssReader.readLine();
        while (line != null)
        {
            for (String key : (Set<String>) replacements.keySet())
            {
                val = (String) replacements.get(key);
                // Every line is scanned for every key. The key goes into the pattern unescaped,
                // and the value is a replaceAll replacement, in which $ and backslash have special
                // meaning.
                line = line.replaceAll("\\$" + key
                        + "\\$", val);
            }
            bufward.append(line);
            bufward.append("\n");
            line = cssReader.readLine();
        }
        return bufward.toString();
        }
        finally
        {
            cssReader.close();
        }
    }

    private static String lookupCssValue(String key, Integer f)
    {
        String val = null;
        // NO_KEY skips the database, which makes the caller use its defaults.
        if (NO_KEY.equals(f))
            return null;

        // Lookup order is the given subject, then the default subject, and with neither the method
        // returns null.
        if (!DefaultProperty.exists(key, f.intValue()))
        {
            if (DefaultProperty.existsForOwner(key, Subject.getDefault()))
                val = DefaultProperty.getProperty(key, Subject.getDefault())
                        .getValue();
        }
        else
            val = DefaultProperty.getProperty(key,
                    Subject.loadFromDatabase(f)).getValue();
        if (val != null)
            return val.trim();
        return val;
    }

    private static void writeCss(HashMap map, Integer key, HttpServletResponse response) throws IOException
    {
        response.setContentType("text/css");
        PrintWriter out;
        out = response.getWriter();
        out.print((String) map.get(key));
        out.close();
    }

    private static long lastReloadTime = 0;
}
