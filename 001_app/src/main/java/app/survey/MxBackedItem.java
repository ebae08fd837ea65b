/*
 * Settings field whose load and store go straight to the static AppPreferences getProperty and
 * setProperty under the field's key; the five-argument constructor passes null as the superclass's
 * third argument.
 */
package app.survey;

/**
 * A settings field whose value lives in the application preferences (AppPreferences).
 */
final class MxBackedItem extends ConfigFieldEditor {

	MxBackedItem(String key, String prompt, String kind) {
		super(key, prompt, kind);
	}

	MxBackedItem(String key, String prompt, String kind, String help, Task3 listener) {
		super(key, prompt, null, kind, help, listener);
	}

	@Override
	public final String loadValue(String key) {
		return AppPreferences.getProperty(key);
	}

	@Override
	public final void storeValue(String key, String value, boolean closingApp) {
		AppPreferences.setProperty(key, value);
	}
}
