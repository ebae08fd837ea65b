/*
 * Looks up the current user's Personal shell folder by running reg query on the Explorer Shell
 * Folders key. It returns the trimmed text after the REG_SZ marker, or null when the marker is
 * missing or anything throws.
 */
package app.survey;

public final class DocumentsPathFinder
{

    public static String findPersonalFolder()
    {
        try
        {
            Process process = Runtime.getRuntime().exec("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Personal");
            StreamCollector outputCollector = new StreamCollector(process.getInputStream());
            // The output is collected while the process runs and joined before it is read, so the
            // whole text is present.
            outputCollector.start();
            process.waitFor();
            outputCollector.join();
            String output = outputCollector.output.toString();
            int idx = output.indexOf("REG_SZ");
            if(idx == -1)
                return null;
            String regPath = output.substring(idx + "REG_SZ".length()).trim();
            return regPath;
        }
        catch(Exception ex)
        {
            return null;
        }
    }
}
