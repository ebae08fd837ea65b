package app.survey;

/**
 * Drops the stylesheets the servlet has generated, so the next requests build them from the
 * current settings.
 */
final class CacheClearer implements Callback {

    @Override
    public final void run() {
        StylesheetServlet.cssByF.clear();
        StylesheetServlet.cssByE.clear();
    }
}
