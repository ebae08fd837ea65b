/*
 * Change event in visitor form: visit calls the matching listener method.
 */
package app.survey;

public interface DataChangeEvent {
	void visit(DataChangeListener listener);
}
