/*
 * Lists the layouts for multiple-choice answer texts, each with a storage key, a label looked up
 * through Messages when the enum loads, a column count, and flags for answers placed below the
 * question and for kprim questions. chooseLayout picks a constant from the answer lengths and the
 * size of the question text, and findByKey turns a stored key back into a constant. Keys repeat
 * between the kprim and non-kprim groups, so a lookup searches only the group that getKprimLayouts
 * or getNonKprimLayouts returns. Both lists are built on first call and cached.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public enum AnswerLayout {

    TWO_COLS("two_cols", Messages.getMessage("mcquestionlayout.twocols"), 2, false, false),
    FOUR_COLS("four_cols", Messages.getMessage("mcquestionlayout.fourcols"), 4, false, false),
    SIX_COLS("six_cols", Messages.getMessage("mcquestionlayout.sixcols"), 6, false, false),
    EIGHT_COLS("eight_cols", Messages.getMessage("mcquestionlayout.eightcols"), 8, false, false),
    ONE_COL_BELOW("one_col_below", Messages.getMessage("mcquestionlayout.onecol.below"), 1, true, false),
    TWO_COLS_BELOW("two_cols_below", Messages.getMessage("mcquestionlayout.twocols.below"), 2, true, false),
    FIVE_COLS_BELOW("five_cols_below", Messages.getMessage("mcquestionlayout.fivecols.below"), 5, true, false),
    /**
     * Reuses the key "two_cols" of TWO_COLS, as the following kprim constants reuse theirs; keys
     * are unique only within the kprim or the non-kprim group.
     */
    TWO_COLS_KPRIM("two_cols", Messages.getMessage("mcquestionlayout.twocols"), 2, false, true),
    FOUR_COLS_KPRIM("four_cols", Messages.getMessage("mcquestionlayout.fourcols"), 4, false, true),
    SIX_COLS_KPRIM("six_cols", Messages.getMessage("mcquestionlayout.sixcols"), 6, false, true),
    EIGHT_COLS_KPRIM("eight_cols", Messages.getMessage("mcquestionlayout.eightcols"), 8, false, true),
    TEN_COLS_KPRIM("ten_cols", Messages.getMessage("mcquestionlayout.tencols"), 10, false, true),
    TWELVE_COLS_KPRIM("twelve_cols", Messages.getMessage("mcquestionlayout.twelvecols"), 12, false, true),
    /**
     * Its key "answers_below", looked up with kprim false, makes findByKey return FIVE_COLS_BELOW
     * instead.
     */
    ANSWERS_BELOW_KPRIM("answers_below", Messages.getMessage(
            "mcquestionlayout.place.answers.below.kprim"), 15, true, true);

    private static final Logger LOGGER = Logger.getLogger(AnswerLayout.class);

    private String key;

    private String label;

    private int columns;

    private boolean below;

    private boolean kprim;

    private static List nonKprimCache;

    private static List kprimCache;

    AnswerLayout(final String key, final String label, final int columns, final boolean below, final boolean kprim) {

        this.key = key;
        this.label = label;
        this.columns = columns;
        this.below = below;
        this.kprim = kprim;

    }

    public final String getKey() {
        return this.key;
    }

    public final boolean isBelow() {
        return this.below;
    }

    public final boolean isKprim() {
        return this.kprim;
    }

    public final int getColumns() {
        return this.columns;
    }

    /**
     * Collects the seven constants whose kprim flag is false, in declaration order from TWO_COLS
     * to FIVE_COLS_BELOW; later calls return the same unmodifiable list.
     */
    public static List getNonKprimLayouts() {

        if (nonKprimCache == null) {

            final List v = new ArrayList();

            for (final AnswerLayout a : AnswerLayout.values()) {

                if (a.kprim) {
                    continue;
                }

                v.add(a);

            }

            nonKprimCache = Collections.unmodifiableList(v);

        }

        return nonKprimCache;

    }

    /**
     * Collects the seven kprim constants, TWO_COLS_KPRIM through ANSWERS_BELOW_KPRIM, cached the
     * same way as getNonKprimLayouts.
     */
    public static List getKprimLayouts() {

        if (kprimCache == null) {
            final List v = new ArrayList();

            for (final AnswerLayout a : AnswerLayout.values()) {

                if (!a.kprim) {
                    continue;
                }

                v.add(a);
            }

            kprimCache = Collections.unmodifiableList(v);

        }

        return kprimCache;

    }

    /**
     * Anzeigeformat für Antwort-Texte wählen
     */
    public static AnswerLayout chooseLayout(final List answers, final String questionText,
                                            final ContentType type, final boolean kprim,
                                            final boolean placeAnswersBelowRequested) {

        // MANY content returns FIVE_COLS_BELOW before the answers or the question text are
        // examined.
        if (type == ContentType.MANY) {
            return AnswerLayout.FIVE_COLS_BELOW;
        }

        // Length of the longest answer. An empty list leaves it at 0, which picks
        // TWELVE_COLS_KPRIM or TEN_COLS_KPRIM for kprim and SIX_COLS as the first non-kprim guess,
        // since the == 1 test fails.
        int maxLen = 0;

        for (final String answer : (List<String>) answers) {
            final String s = answer;

            maxLen = Math.max(s.length(), maxLen);

        }

        if (kprim) {

            // A request to place answers below never yields ANSWERS_BELOW_KPRIM here. It only
            // switches to a ladder with wider length limits and at most ten columns: an
            // 18-character longest answer gives FOUR_COLS_KPRIM with the request and
            // TWO_COLS_KPRIM without it.
            if (placeAnswersBelowRequested) {

                if (maxLen <= 2) {
                    return AnswerLayout.TEN_COLS_KPRIM;
                } else if (maxLen <= 5) {
                    return AnswerLayout.EIGHT_COLS_KPRIM;
                } else if (maxLen <= 20) {
                    return AnswerLayout.FOUR_COLS_KPRIM;
                } else {
                    return AnswerLayout.TWO_COLS_KPRIM;
                }

            } else {

                if (maxLen <= 2) {
                    return AnswerLayout.TWELVE_COLS_KPRIM;
                } else if (maxLen <= 5) {
                    return AnswerLayout.EIGHT_COLS_KPRIM;
                } else if (maxLen <= 10) {
                    return AnswerLayout.SIX_COLS_KPRIM;
                } else if (maxLen <= 15) {
                    return AnswerLayout.FOUR_COLS_KPRIM;
                } else {
                    return AnswerLayout.TWO_COLS_KPRIM;
                }

            }

        } else {

            AnswerLayout chosen;

            // First guess from the longest answer: 1 character gives eight columns, 0 or 2 give
            // six, 3 to 5 give four and anything longer gives two. The chosen column count feeds
            // the line estimate below.
            if (maxLen == 1) {
                chosen = AnswerLayout.EIGHT_COLS;
            } else if (maxLen <= 2) {
                chosen = AnswerLayout.SIX_COLS;
            } else if (maxLen <= 5) {
                chosen = AnswerLayout.FOUR_COLS;
            } else {
                chosen = AnswerLayout.TWO_COLS;
            }

            final int ncol = chosen.columns;

            // zeilen in Frage berechnen
            int questTextLinesApprox = 0;

            // Each non-empty line counts ceil(length / 65 + 0.1) with integer division, so a
            // 10-character line counts 1 and a 130-character line counts 3. The tokenizer skips
            // empty lines, so they add nothing.
            final StringTokenizer st = new StringTokenizer(questionText, "\n");

            while (st.hasMoreTokens()) {
                final String s = st.nextToken();

                questTextLinesApprox +=
                        Math.ceil((s.length()
                                / 65 + 0.1));

            }

            // Zeilen für Frageantworten berechnen
            int ansLinesApprox = 0;

            // Rows needed to hold all answers in ncol columns, rounded up: 7 answers in 4 columns
            // give 2 rows.
            final int rowCount = (answers.size() + ncol - 1) / ncol;

            for (int i = 0; i < rowCount; i++) {

                // A row is as tall as its tallest cell and at least one line. A cell holds 40 /
                // ncol characters per line, so 25 characters in four columns take ceil(25 / 10) =
                // 3 lines.
                int currentMax = 1;

                for (int j = 0; j < ncol; j++) {

                    final int index = i * ncol + j;

                    if (index >= answers.size()) {
                        continue;
                    }

                    final String s = (String) answers.get(index);

                    final int lc =
                            (int) (Math.ceil(s.length()
                                    / (40.0 / ncol)));

                    if (lc > currentMax) {
                        currentMax = lc;
                    }

                }

                ansLinesApprox += currentMax;

            }

            // Antworten unten platzieren, wenn sie deutlich mehr Zeilen als der Fragetext brauchen

            final double ratio = ansLinesApprox / (double) questTextLinesApprox;

            // Answers move below when they need more than five times as many lines as the
            // question, e.g. 12 answer lines against 2 question lines give a ratio of 6. With 0
            // question lines the ratio is infinite, or NaN, and so false, when there are no answer
            // lines either.
            final boolean layoutAnswersBelow = ratio > 5;

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("layoutAnswersBelow = " + layoutAnswersBelow
                        + "; ansLinesApprox = " + ansLinesApprox
                        + "; questTextLinesApprox = " + questTextLinesApprox);
            }

            if (layoutAnswersBelow) {

                // Below layouts depend on the longest answer only: up to 15 characters gives five
                // columns, up to 45 gives two, and longer answers give one.
                if (maxLen <= 15) {
                    chosen = AnswerLayout.FIVE_COLS_BELOW;
                } else if (maxLen <= 45) {
                    chosen = AnswerLayout.TWO_COLS_BELOW;
                } else {
                    chosen = AnswerLayout.ONE_COL_BELOW;
                }

            }

            return chosen;

        }

    }

    /**
     * Returns null when the searched group has no constant with the key. With kprim false the key
     * is compared by calling key.equals, so a null key throws NullPointerException; with kprim
     * true a null key simply finds nothing.
     */
    public static AnswerLayout findByKey(final String key, final boolean kprim) {

        List v;

        if (kprim) {
            v = getKprimLayouts();
        } else {

            if (key.equals("answers_below")) {
                return AnswerLayout.FIVE_COLS_BELOW;
            }

            v = getNonKprimLayouts();
        }

        for (final AnswerLayout layout : (List<AnswerLayout>) v) {
            final AnswerLayout a = layout;

            if (a.key.equals(key)) {
                return a;
            }

        }

        return null;
    }

    /**
     * Gives the localized label rather than the constant name, so anything that shows the constant
     * through toString shows the label.
     */
    @Override
    public final String toString() {
        return this.label;
    }

}
