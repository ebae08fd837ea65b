/*
 * Callback with a single execute method that takes no arguments and returns nothing.
 */
package app.survey;

public interface Task
{
    void execute();
}
