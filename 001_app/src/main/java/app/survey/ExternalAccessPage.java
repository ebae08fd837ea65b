/*
 * Serves a semi-public report through an external link. activateExternalPage first runs
 * validateParams over the six URL parameters, and any message key it returns sends the request to
 * EvaluationPage instead. On success it creates or refreshes an AccessToken named by getModeName()
 * plus the evalId, holding the evaluations parsed from the '#'-separated item list and an expiry
 * taken from the session timeout property. PDF modes then redirect to a URL from PdfReportServlet
 * after a rating and access check, while the other three modes hand a TargetRef and a tab number
 * to AccessRules.dispatchResult. Subclasses supply the mode name, checksum salt and key, item
 * parsing and the token cache.
 */
package app.survey;

import com.twmacinta.util.MD5;

import de.talvano.zensus.Initializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;

/** Generic external accessor for a semi-public report */
abstract class ExternalAccessPage extends SurveyPage implements IExternalPage {
    private static final Logger logger = Logger.getLogger(ExternalAccessPage.class);
    private static String previewMode = "preview";
    public static String questionnaireMode = "questionnaire";
    private static String resultsMode = "results";
    private static String pdfDetailFreeTextsMode = "pdfdetailfreetexts";
    private static String pdfResultsMode = "pdfresults";
    private static boolean md5Initialized = false;
    /**
     * SimpleDateFormat is not thread-safe, so validateParams parses under a lock on this shared
     * instance; the pattern stops at minutes, so seconds never enter the time window check.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

    /**
     * Returns a new list that is empty for a null evaluation and otherwise holds just that
     * evaluation.
     */
    protected static List wrapInList(Evaluation evaluation) {
        List evaluationInList = new ArrayList();
        if (evaluation != null) {
            evaluationInList.add(evaluation);
        }
        return evaluationInList;
    }

    @Override
    public TargetRef getSession() {
        return null;
    }

    abstract String getModeName();

    abstract String getChecksumSalt();

    abstract String getChecksumKey();

    /**
     * Turns one item string without '#' into evaluations. validateParams treats a null result as
     * an invalid link, while activateExternalPage skips nulls and, for the target, uses only the
     * first element.
     */
    abstract List parseItems(String list);

    abstract TokenType createCache();

    /*  process each top-level parameter.
        Parameter 1: a date of the form yyyy-MM-dd-HH-mm. It must lie
                     within two hours of the current time.
        Parameter 2: a MD5 checksum over the other parameters.
        Parameter 3: The evalId.
        Parameter 4: The report (preview, questionnaire, results,
                     pdfdetailfreetexts, pdfresults).
        Parameter 5: A list of items separated by '#'.
                     The # sign may be encoded as %23
        Parameter 6: An element from the parameter list, the target.
    */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        String err = validateParams(parameters);

        if (err != null) {
            EvaluationPage.activate(cycle, err, Subject.getDefault());
            return;
        }

        // validateParams has already checked that there are exactly six parameters and that each
        // of them is a non-blank string.
        String evalId = (String) parameters[2];
        // Token names depend on mode and evaluation: a mode name "rep" with evalId "17" gives
        // "rep17", so repeated visits with the same pair reuse one token.
        String token = getModeName() + evalId;

        // recall question element from parameters
        String target = (String) parameters[5];

        // recall mode
        String mode = (String) parameters[3];

        // recall items
        String items = (String) parameters[4];
        // The decoding matches validateParams, so these are the items the checksum was verified
        // over; StringTokenizer skips empty pieces, so "a##b" yields a and b.
        items = items.replaceAll("%23", "#");
        StringTokenizer pairs = new StringTokenizer(items, "#");
        Vector setsOfItems = new Vector();

        while (pairs.hasMoreTokens()) {
                String pair = pairs.nextToken();
                List evaluations = parseItems(pair);
                // Null results are skipped here rather than rejected, and the rest are merged into
                // one flat list.
                if (evaluations != null) {
                    setsOfItems.addAll(evaluations);
                }
        }

        // The timeout is read as whole hours, and a non-numeric property value makes new Integer
        // throw NumberFormatException.
        Integer sessionTimeInH = new Integer(DefaultProperty.getProperty("hagen.session.timeout", Subject.loadFromDatabase(ZensusApplication.semesterId)).getValue());
        // longValue() comes first, so the product is computed in long: a 4-hour timeout gives 4 *
        // 1000 * 3600 = 14,400,000 ms from now.
        Long newExpiry = System.currentTimeMillis() + sessionTimeInH.longValue() * 1000 * 3600;

        // A new token gets the item set and a fresh cache. An existing token keeps its cache, but
        // its expiry is pushed out and its item set replaced, with allowSessionReuse() passed
        // along.
        if (!AccessToken.exists(token)) {
            AccessToken.create(token, AuthDomain.createForList(setsOfItems,
                    getModeName()), createCache(), newExpiry);
        } else {
            AccessToken.updateExpiry(token, newExpiry);
            AccessToken authDomain = AccessToken.find(token);
            boolean reusable = allowSessionReuse();
            authDomain.getDomain().setVeranstaltungen(setsOfItems,reusable);
        }

        TargetRef targetRef = new TargetRef();
        targetRef.setName(token);

        // eventId stays unset unless the target parses to at least one evaluation, and only the
        // first of them counts.
        if (target != null && target.length() > 0) {
            List targetEvals = parseItems(target);
            if (targetEvals != null && !targetEvals.isEmpty()) {
                Evaluation targetAgg = (Evaluation) targetEvals.get(0);
                targetRef.eventId = targetAgg.getId();
            }
        }

        /*  for PDF reports, immediately redirect to the PDF creator */
        if (mode.equals(pdfDetailFreeTextsMode) || mode.equals(pdfResultsMode)) {
                // A PDF link needs a target that parses to an evaluation with ratings; anything
                // less ends on the invalid-parameter page.
                if (target == null || target.length() <= 0) {
                        EvaluationPage.activate(cycle, "errorMsg.invalidParameter",
                                Subject.getDefault());
                        return;
                }

                List targetEvals = parseItems(target);
                Evaluation targetAgg = null;
                if (targetEvals != null && !targetEvals.isEmpty()) {
                    targetAgg = (Evaluation) targetEvals.get(0);
                }

                if (targetAgg == null || !targetAgg.hasAnyRatings()) {
                        EvaluationPage.activate(cycle, "errorMsg.invalidParameter",
                                Subject.getDefault());
                        return;
                }

                // A non-null getName() from either check means refusal. The feature flag chooses
                // between the token-aware AccessValidator and RemoteAccessCheck, which checks the
                // evaluation alone.
                CycleComponent pageCheck;
                    if (Initializer.isFeatureEnabled(FeatureFlag.FLEXIBLE_RESULT_ACCESS)) {
                        AccessToken token_ = AccessToken.find(token);
                        pageCheck = new AccessValidator(targetAgg, token_, cycle);
                    } else {
                        pageCheck = new RemoteAccessCheck(targetAgg.getEvaluation(), cycle);
                    }
                if (pageCheck.getName() != null) {
                    EvaluationPage.activate(cycle, "errorMsg.resultsNotAvailableFromWhereYouAre",
                        targetAgg.getSubject());
                    return;
                }

                try {
                    // pdfresults passes "d" and pdfdetailfreetexts passes "e" as the detail
                    // argument of buildPdfUrl.
                    String detail = "d";
                    if (mode.equals(pdfDetailFreeTextsMode)){
                            detail = "e";
                    }
                    String pdfURL = PdfReportServlet.buildPdfUrl(targetAgg.getData(),
                            targetAgg.getLecturer().getData(), detail);
                    // The servlet URL is appended to the context path; an IOException from
                    // building or redirecting falls back to the invalid-parameter page.
                    cycle.getRequestContext().redirect(getEngine().getContextPath() + pdfURL);
                } catch (IOException ioEx) {
                    EvaluationPage.activate(cycle, "errorMsg.invalidParameter",
                            targetAgg.getSubject());
                    return;
                }

                /* The action has been taken care of */
                return;
        }

        /*  activate the report page; the mode is mapped onto the tab page:
            questionnaire: 1, results: 2, preview: 3
        */

        int tabMode = 0;

        // validateParams admits only five modes and both PDF modes have returned above, so exactly
        // one of these three matches and tabMode never stays at 0.
        if (mode.equals(previewMode)) {
                tabMode = 3;
        }
        if (mode.equals(questionnaireMode)) {
                tabMode = 1;
        }
        if (mode.equals(resultsMode)) {
                tabMode = 2;
        }

        AccessRules.dispatchResult(cycle, targetRef, tabMode);


    }

    /**
     * Subclass hook that is passed to setVeranstaltungen when an existing token is refreshed; the
     * default is true.
     */
    protected boolean allowSessionReuse() {
        return true;
    }

    /** Check each URL parameter separately */
    private String validateParams(Object[] parameters) {
        // checkUrlParams runs before the count check, so its message is the one returned when both
        // would fail.
        String err = AccessRules.checkUrlParams(parameters);
        if (err != null) {
            return err;
        }
        if (parameters.length != 6) {
            return "errorMsg.invalidNumberOfParameters";
        }
        String date = (String) parameters[0];
        if (date == null || date.trim().length() == 0) {
            return "errorMsg.invalidParameter";
        }
        String md5 = (String) parameters[1];
        if (md5 == null || md5.trim().length() == 0) {
            return "errorMsg.invalidParameter";
        }
        String evalId = (String) parameters[2];
        if (evalId == null || evalId.trim().length() == 0) {
            return "errorMsg.invalidParameter";
        }
        // twoHoursInMillis is 7,200,000, so a stamp 1h59m away from now passes, one 2h01m away in
        // either direction fails, and unparsable text gets the same date error.
        try {
            Date dateIn;
            synchronized (dateFormat) {
                dateIn = dateFormat.parse(date);
            }
            /* date format is precise to the minute, e.g. "yyyy-MM-dd-HH-mm"
               Date in parameter must have a difference of maximally +- 2 hours to the current
               system time */
            long lCurrentTimeInMillis = System.currentTimeMillis();
            long lDateInMillis = dateIn.getTime();
            long twoHoursInMillis = (((2 * 60) * 60) * 1000);
            if (lDateInMillis < (lCurrentTimeInMillis - twoHoursInMillis) || lDateInMillis > (lCurrentTimeInMillis + twoHoursInMillis)) {
                return "errorMsg.invalidDateParameter";
            }
        } catch (ParseException pEx) {
            return "errorMsg.invalidDateParameter";
        }
        String mode = (String) parameters[3];
        if (mode == null || mode.trim().length() == 0) {
                return "errorMsg.invalidParameter";
        }
        if (!mode.equals(previewMode) && !mode.equals(questionnaireMode) && !mode.equals(resultsMode) && !mode.equals(pdfDetailFreeTextsMode) && !mode.equals(pdfResultsMode)) {
                return "errorMsg.invalidParameter";
        }
        String questionMap = (String) parameters[4];
        if (questionMap == null || questionMap.trim().length() == 0) {
                return "errorMsg.invalidParameter";
        }
        // questionMap is a list of items separated by '#'
        questionMap = questionMap.replaceAll("%23", "#");
        // The checksum below is computed over this decoded form, with '#' in place of %23.
        StringTokenizer pairs = new StringTokenizer(questionMap, "#");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            List justOneAgg = parseItems(pair);
            // A single unparsable item rejects the whole link.
            if (justOneAgg == null) {
                return "errorMsg.invalidParameter";
            }
        }
        String param5 = (String) parameters[5];
        // The target has to equal one item exactly: the list "a#b" accepts "b" but not "a#b".
        if (param5 == null || param5.trim().length() == 0 || !containsItem(questionMap, param5)) {
            return "errorMsg.invalidParameter";
        }
        /*  compute the checksum over our concatenated argument list
            and compare it with the supplied one */
        String computedMD5 = ExternalAccessPage.computeChecksum(evalId, questionMap,
                date, mode, getChecksumSalt(), getChecksumKey());
        // String.equals is exact, so the supplied checksum must match asHex output character for
        // character, including case.
        if (!computedMD5.equals(md5)) {
            return "errorMsg.invalidCheckSum";
        }
        return null;
    }

    private static boolean containsItem(String list, String item) {
        StringTokenizer items = new StringTokenizer(list, "#");
        while (items.hasMoreTokens()) {
            if (items.nextToken().equals(item)) {
                return true;
            }
        }
        return false;
    }

    /** synchronize in order not to confuse the MD5 computation */
    public synchronized static String computeChecksum(String evalId, String questionMap,
            String date, String mode, String behindPasswordString, String behindEvalPwString) {
        // The native library setup runs once, guarded by md5Initialized, and the class-level lock
        // makes checking and setting that flag atomic.
        if (!md5Initialized) {
                MD5.initNativeLibrary(false);
                md5Initialized = true;
        }
        MD5 md5 = new MD5();
        // The argument order matters: questionMap, salt, date, key, evalId and mode are hashed in
        // that sequence, and swapping any two changes the result.
        md5.Update(questionMap + behindPasswordString + date + behindEvalPwString +
            evalId + mode);
        return md5.asHex();
    }
}
