package app.survey;

/**
 * Something that can be executed.
 */
public interface Executable
{
    /**
     * Runs the action; the contract sets no rule for results or failures.
     */
    void execute();
}
