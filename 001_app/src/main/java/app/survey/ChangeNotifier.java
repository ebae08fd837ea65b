package app.survey;

/**
 * Told by an input component whenever its content changes.
 */
public interface ChangeNotifier {

	void onChange();
}
