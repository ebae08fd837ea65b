package app.survey;

/**
 * Work prepared inside a transaction and run only after its commit.
 */
public interface DeferredUpdate {

    void update();
}
