/*
 * A single-method contract for a unit of work run through execute.
 */
package app.survey;

public interface Task3 {

  void execute();

}
