package app.survey;

/**
 * Drops the stylesheets the servlet has generated, so the next requests build them from the
 * current settings.
 */
final class CacheClearer implements Callback {

    @Override
    public final void run() {
        synchronized (StylesheetServlet.class) {
        StylesheetServlet.cssByF.clear();
        StylesheetServlet.cssByE.clear();
        }
    }
}
