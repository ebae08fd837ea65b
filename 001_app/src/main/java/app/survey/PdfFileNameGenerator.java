package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Default names for generated PDF files: the label of the document, made safe for a file name,
 * with ".pdf". A name given twice gets a running number.
 */
final class PdfFileNameGenerator implements ExportFileNamer {

	private ArrayList generatedPaths = new ArrayList();

	@Override
	public final String export(File directory, Labeled labelProvider, TitleProvider item, String msg) {
		String base = new File(directory, Stuff.toFileName(labelProvider.getLabel())).getAbsolutePath();
		String path = base + ".pdf";
		for (int i = 2; generatedPaths.contains(path); i++) {
			path = base + "_" + i + ".pdf";
		}
		generatedPaths.add(path);
		return path;
	}

	@Override
	public final Collection getEntries() {
		return generatedPaths;
	}
}
