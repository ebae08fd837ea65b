package app.survey;

/**
 * Klasse, die vorkommende Punktwerte einer Frage und deren Häufigkeit speichert. 
 */

final class ScoreCount {

    /**
     * Boxed fields, so either one may hold null. Nothing checks this.
     */
    Double score;
    Integer count;

    public ScoreCount(Double score, Integer count) {
        this.score=score;
        this.count=count;
    }

}
