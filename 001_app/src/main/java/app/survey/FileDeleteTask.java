/*
 * Task that deletes the file at the path given on construction, through Stuff.deleteFile, when it
 * is executed.
 */
package app.survey;

import de.talvano.common.Stuff;

/** auxiliary task for deleting files. */
final class FileDeleteTask implements Task {
	private String path;
	
	FileDeleteTask(final CategoryEvaluationDialog categoryEvaluationDialog_, final String path_) {
		super();
		this.path = path_;
	}
	
	@Override
	public final void execute() {
		Stuff.deleteFile(path);
	}
}
