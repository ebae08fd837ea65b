/*
 * Walks two module source trees recursively for Messages.get and Messages.getMessage calls whose
 * first argument is a string literal or a + chain of literals. It joins the pieces of each chain
 * into one key and records every key that the German bundle lacks.
 */
package app.survey;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every key literal that the sources look up through Messages has a text in the bundle.
 */
public class MessagesBundleTest
{
    /**
     * Keys built from variables or constants do not match, so they are not checked; escaped quotes
     * inside a literal are skipped over.
     */
    private static final Pattern CALL = Pattern.compile(
            "\\bMessages\\s*\\.\\s*(?:getMessage|get)\\s*\\(\\s*(\"(?:[^\"\\\\]|\\\\.)*\"(?:\\s*\\+\\s*\"(?:[^\"\\\\]|\\\\.)*\")*)\\s*[,)]");

    private static final Pattern PIECE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final ResourceBundle bundle = ResourceBundle.getBundle("app.survey.messages", Locale.GERMANY);

    private final List<String> missing = new ArrayList<String>();

    private int found;

    @Test
    public void bundleHasEveryKeyTheSourcesLookUp() throws Exception
    {
        scan(new File("001_app/src/main/java"));
        scan(new File("002_common/src/main/java"));
        // The count guards against a run from a working directory where both paths are missing:
        // listFiles then yields nothing and no key would be checked.
        assertEquals(true, found > 1000);
        assertEquals(new ArrayList<String>(), missing);
    }

    private void scan(File file) throws Exception
    {
        // listFiles returns null for anything that is not a directory, which is what separates
        // files from folders here.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                scan(child);
            }
            return;
        }
        if (!file.getName().endsWith(".java"))
        {
            return;
        }
        // Block comments are removed so that calls commented out in them are not counted; line
        // comments stay.
        String source = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?s)/\\*.*?\\*/", "");
        Matcher call = CALL.matcher(source);
        while (call.find())
        {
            StringBuilder key = new StringBuilder();
            Matcher piece = PIECE.matcher(call.group(1));
            while (piece.find())
            {
                key.append(piece.group(1));
            }
            found++;
            if (!bundle.containsKey(key.toString()))
            {
                missing.add(file.getName() + ": " + key);
            }
        }
    }
}
