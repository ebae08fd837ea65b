package app.survey;

import org.apache.log4j.Logger;

/**
 * Diese abstrakte Klasse dient der Verwaltung von Einstellungen, die in der Evaluation gespeichert werden.
 * 
 */
public abstract class StoredSettings implements ImportModel {

    /**
     * StoredSettings Konstruktor.
     */
	public StoredSettings() {}
	
	/**
	 * Gibt an, ob die Einstellungen aktiv sind.
	 */
	public abstract boolean isActive();
	
	/**
	 * Gibt den Speicher zurück, in dem die Eigenschaften abgelegt werden.
	 * @return Gibt den anzuwendenden Speicher zurück.
	 */
	protected abstract Evaluation2 getStore();
	
	/**
	 * Gibt den Schlüssel der ersten Eigenschaft zurück.
	 */
	protected abstract String getKey();

	/**
	 * Gibt den Schlüssel der zweiten Eigenschaft zurück.
	 */
	protected abstract String getSecondKey();

	/**
	 * Gibt den Schlüssel der dritten Eigenschaft zurück.
	 */
	protected abstract String getThirdKey();
	
	/**
	 * Setzt den Wert der ersten Eigenschaft.
	 * @param newValue Gibt den neuen Wert an.
	 */
	public final void setValue(String newValue) {
		// Key and store are fetched on every call. The three key getters must return different
		// keys, or the values overwrite each other.
		EvalProperty.set(this.getKey(), this.getStore(), newValue);
	}
	
	/**
	 * Gibt den Wert der ersten Eigenschaft zurück.
	 */
	public final String getValue() {
		// Reads from the store on every call; nothing is cached here.
		return EvalProperty.get(this.getKey(), this.getStore()).getValue();
	}

	/**
	 * Setzt den Wert der zweiten Eigenschaft.
	 * @param newValue Gibt den neuen Wert an.
	 */
	public final void setSecondValue(String newValue) {
		// Same store as the first value, under getSecondKey.
		EvalProperty.set(this.getSecondKey(), this.getStore(), newValue);
	}

	/**
	 * Gibt den Wert der zweiten Eigenschaft zurück.
	 */
	public final String getSecondValue() {
		// Read from the store each call, like getValue.
		return EvalProperty.get(this.getSecondKey(), this.getStore()).getValue();
	}

	/**
	 * Setzt den Wert der dritten Eigenschaft.
	 * @param newValue Gibt den neuen Wert an.
	 */
	public final void setThirdValue(String newValue) {
		// Same store, under getThirdKey; it must differ from the other two keys.
		EvalProperty.set(this.getThirdKey(), this.getStore(), newValue);
	}

	/**
	 * Gibt den Wert der dritten Eigenschaft zurück.
	 */
	public final String getThirdValue() {
		// Read from the store each call, like getValue.
		return EvalProperty.get(this.getThirdKey(), this.getStore()).getValue();
	}
	
	public String label;

	/**
	 * The chosen target, such as an output directory.
	 */
	public String value;

	public boolean modified;
	
	/**
	 * Protokolliert alle Ereignisse.
	 */
	private static final Logger log = Logger.getLogger(StoredSettings.class);

	public boolean enabled;

	public boolean visible;

}
