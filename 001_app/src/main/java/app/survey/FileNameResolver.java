/*
 * Export file namer that ignores the event, title provider and export id, and resolves its fixed
 * file name against the given default directory.
 */
package app.survey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

final class FileNameResolver implements ExportFileNamer {
	private String fileName;

	public FileNameResolver(String fileName) {
		this.fileName = fileName;
	}
	
	@Override
	public final String export(File defaultDirectory, Labeled event, TitleProvider csvExport,
			String exportId) {
		return new File(defaultDirectory, fileName).getAbsolutePath();
	}

	@Override
	public final Collection getEntries() {
		// The single entry is the file name as given, not the absolute path that export returns.
		ArrayList result = new ArrayList(1);
		result.add(fileName);
		return result;
	}
}
