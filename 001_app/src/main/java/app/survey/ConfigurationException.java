/*
 * Checked exception constructed from a PaperView, carrying no message or cause of its own.
 */
package app.survey;

final class ConfigurationException extends Exception {
	private ConfigurationException(PaperView paperView2, byte unused) {
	}
	
	ConfigurationException(PaperView paperView2) {
		this(paperView2, (byte) 0);
	}
}
