package app.survey;

/**
 * Record counts of a course or an evaluation.
 */
final class TallyCounts {

    /** records entered without a scan (durationseconds >= 0). */
    int validCount;

    /** scanned records with a first page. */
    int scannedCount;

    /** scanned records without a first page. */
    int unscannedCount;

    /** questionnaires not yet answered. */
    int pendingCount;

    /**
     * @return all records: valid plus scanned with and without a first page
     */
    final int total() {
        return validCount + scannedCount + unscannedCount;
    }
}
