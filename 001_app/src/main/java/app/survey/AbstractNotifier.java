/*
 * Abstract base type that adds nothing to the ReportView interface it implements.
 */
package app.survey;

public abstract class AbstractNotifier implements ReportView {

}
