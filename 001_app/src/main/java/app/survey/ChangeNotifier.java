/*
 * Callback with one no-argument method, onChange, for reporting that something changed.
 */
package app.survey;

public interface ChangeNotifier
{
	void onChange();
}
