package app.survey;

/**
 * Follow-up work that runs after the transaction that prepared it has been committed.
 */
public interface PendingUpdate {

    void update();
}
