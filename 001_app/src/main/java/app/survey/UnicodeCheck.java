/*
 * On Linux, writes a short non-ASCII test string to a temporary file and reads it back through
 * FileWriter and FileReader, which use the platform default encoding. The outcome is recorded in
 * passed. On other systems the check is skipped and passed stays true.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class UnicodeCheck extends ProgressTask
{
    /** False when the text read back differs from the text written. */
    boolean passed = true;

    @Override
    public final void execute()
    {
        if(!SystemPaths.isLinux())
            return;
        try
        {
        	File tempFile = Initializer.createTempFile("unicode", "tst", true);
            PrintWriter writer = new PrintWriter(new FileWriter(tempFile));
            String s = "Äöß\334ü";
            writer.println(s);
            writer.close();
            BufferedReader reader = new BufferedReader(new FileReader(tempFile));
            // Only the first line is read back. println added a line separator that readLine
            // strips, so equal strings mean every character survived the round trip.
            String s1 = reader.readLine();
            reader.close();
            passed = s.equals(s1);
            return;
        }
        catch(IOException ex)
        {
            // An IOException while creating, writing or reading the file is rethrown as
            // ControlledFailureException.
            throw new ControlledFailureException("Anlegen der Prüfdatei fehlgeschlagen.", ex);
        }
    }

    @Override
    public final String getActionName()
    {
        return "Unicode Kompatibilitätsprüfung";
    }

    @Override
    public final int getPriority()
    {
        return 0;
    }
}
