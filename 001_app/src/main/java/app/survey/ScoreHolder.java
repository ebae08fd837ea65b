package app.survey;

/**
 * Pairs an action holder with a weight that starts at 1.
 */
public final class ScoreHolder {
    int weight = 1;
    ActionHolder source;

    public ScoreHolder(int weight, ActionHolder holder) {
        this.source = holder;
    }
}
