package app.survey;

/**
 * Pairs an action holder with the weight that its creator gives.
 */
public final class ScoreHolder {
    int weight = 1;
    ActionHolder source;

    public ScoreHolder(int weight, ActionHolder holder) {
        this.weight = weight;
        this.source = holder;
    }
}
