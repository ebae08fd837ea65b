/*
 * Comparable wrapper that pairs an Evaluation with a score for sorting. The ordering uses only the
 * evaluation data, never the score.
 */
package app.survey;

/**
 * Hilfsklasse für Sortierung
 */
final class ScoredEntry implements Comparable {
    Evaluation entry;

    Double score;

    public ScoredEntry(PersonRating rating, Evaluation entry, Double score) {
        this.score = score;
        this.entry = entry;
    }

    @Override
    public final int compareTo(Object oo) {
        final ScoredEntry o = (ScoredEntry) oo;
        final ScoredEntry self = this;


        if (o == null) {
            throw new NullPointerException();
        }

        Evaluation2 eval1 = self.entry.getEvaluation();
        Evaluation2 eval2 = o.entry.getEvaluation();


        // Entries of the same evaluation are ordered by compareByName called on the other entry,
        // which reverses its direction. Entries of different evaluations put the later finish date
        // first.
        if (eval1.equals(eval2)) {
            return o.entry.compareByName(self.entry);
        }

        // ansonsten nach evaluationsdatum sortieren

        return eval2.getFinishDate().compareTo(eval1.getFinishDate());
    }
}
