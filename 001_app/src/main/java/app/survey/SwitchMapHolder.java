/*
 * Fills a static int table once, when the class initializes, that turns each RatingType constant's
 * ordinal into its case number.
 */
package app.survey;

/**
 * Maps each RatingType ordinal to a case number from 1 to 4; unmapped ordinals stay 0.
 */
final class SwitchMapHolder {
    static final int[] $SwitchMap$app$survey$ResponseSource;

    static {
        // The table is sized to the current number of constants, so every ordinal is a valid
        // index; ONLINE's ordinal yields 2.
        $SwitchMap$app$survey$ResponseSource = new int[RatingType.values().length];
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError,
        // leaves only that entry at 0 and still lets the others be set.
        try {
            $SwitchMap$app$survey$ResponseSource[RatingType.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $SwitchMap$app$survey$ResponseSource[RatingType.ONLINE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            $SwitchMap$app$survey$ResponseSource[RatingType.PAPER.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError3) {
        }
        try {
            $SwitchMap$app$survey$ResponseSource[RatingType.STRAY_PAPER.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError4) {
        }
    }
}
