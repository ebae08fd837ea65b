package app.survey;

import java.io.File;
import java.util.Collection;

/**
 * Exportiert Ergebnisse in eine Datei.
 *
 */
public interface ExportFileNamer {
	public abstract Collection getEntries();

	/**
	 * Schreibt die Ergebnisse in eine Datei.
	 */
	public abstract String export(File file,  Labeled labelProvider, TitleProvider filename,
			String msg);

}
