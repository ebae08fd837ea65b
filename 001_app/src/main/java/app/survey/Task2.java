/*
 * Single-method interface for a unit of work that is started through execute and takes no
 * arguments and returns nothing.
 */
package app.survey;

public interface Task2 {
	void execute();
}
