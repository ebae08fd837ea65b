package app.survey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Properties;

import lombok.SneakyThrows;

/**
 * Writes the specification of a load test on the web portal for the open evaluation: the start
 * page, the number of clients, the calls per client and the kind of test, as a properties file in
 * the chosen directory.
 */
public final class TestSpecExportTask extends ProgressTask {

    static final String fetchLabel = "Ergebnisseiten abrufen";

    static final String fillLabel = "Frageb\u00f6gen ausf\u00fcllen";

    private String portalUrl;
    private int clientCount;
    private int runCount;
    private String outputDir;
    private String lastType;
    private boolean useAlternativeStartpage;

    public final void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public final void setClientCount(Integer clientCount) {
        this.clientCount = clientCount.intValue();
    }

    public final void setRunCount(Integer runCount) {
        this.runCount = runCount.intValue();
    }

    public final void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public final void setLastType(String lastType) {
        this.lastType = lastType;
    }

    public final void setUseAlternativeStartpage(boolean useAlternativeStartpage) {
        this.useAlternativeStartpage = useAlternativeStartpage;
    }

    /**
     * The start page is the portal's evaluation choice, or the page of the open evaluation
     * entered with its universal token.
     */
    @Override
    @SneakyThrows
    public final void execute() {
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        String base = portalUrl.endsWith("/") ? portalUrl : portalUrl + "/";
        String start;
        if (useAlternativeStartpage) {
            start = base + "app?service=pex/EvalWahlPage";
        } else {
            AccessToken token = AccessToken.getUniversalToken(evaluation);
            start = base + "app?service=pex/EvalPage&sp=" + evaluation.getId() + "&sp="
                + URLEncoder.encode(DesCipher.encrypt(token.getText()), "UTF-8");
        }
        Properties spec = new Properties();
        spec.setProperty("portal.url", base);
        spec.setProperty("start.url", start);
        spec.setProperty("test.type", fetchLabel.equals(lastType) ? "fetch" : "fill");
        spec.setProperty("clients", String.valueOf(clientCount));
        spec.setProperty("calls.per.client", String.valueOf(runCount));
        File file = new File(outputDir, "lastspec_" + evaluation.getId() + ".properties");
        setProgressPercent(50, getActionName(), file.getName());
        OutputStream out = new FileOutputStream(file);
        try {
            spec.store(out, "Last-Spezifikation " + lastType);
        } finally {
            out.close();
        }
        setProgressPercent(100, getActionName(), file.getName());
    }

    @Override
    public final String getActionName() {
        return "Last-Spezifikation exportieren";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
