/*
 * Copies the StoredDocument held in value into targetDir. The copy is named key + "." + the
 * extension mapped from the document's MIME type, and progress is reported at 30 and then 80
 * percent. After execute, targetFile points to the written copy, or is null when copying failed.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.io.IOException;

//=============================================================
//DIRECT EXPORT
//=============================================================

/**
 * Exportiert das Dokument. Dabei wird das mime-spezifische Suffix
 * angehängt.
 */
public final class DocumentExportTask extends ObjectBoundAction {
	public File targetDir;
	public File targetFile;

	@Override
	public final String getLabel() {
		return "Dokument exportieren";
	}
	
	@Override
	public final int getPriority() {
		return 1;
	}
	
	/**
	* Führt die Geschäftsaktion aus.
	* @throws EvaluationException
	*/

	@Override
	public final void execute() throws EvaluationException {
		File originFile;

		setProgressPercent(30, "Dokument holen", "Öffne Datei...");
		originFile = ((StoredDocument) value).getValue();
		// Cleared before the new name is built, so a failed run does not leave the previous run's
		// target in the field.
		targetFile = null;
		// e.g. key "abc" with a MIME type that maps to "pdf" gives the file abc.pdf inside
		// targetDir.
		targetFile = new File(targetDir, 
			((StoredDocument) value).getKey() + "." +
			MimeTypes.mimeToExtension(((StoredDocument) value).getMimeType()));
		try {
			setProgressPercent(80, "Dokument holen", "Kopiere Daten...");
			Stuff.copyFile(originFile, targetFile);
		} catch (IOException ex) {
			// On an IOException only the exception text is kept in the EvaluationException
			// message, and targetFile is reset so no half-written copy is reported.
			targetFile = null;
			throw new EvaluationException("Konnte das Dokument nicht exportieren. Grund:" + ex.toString());
		}
	}
	
	@Override
	public final String getActionName() {
		return "Dokument exportieren";
	}
 
	@Override
	public final String getLabel(Object value) {
		return null;
	}
}
