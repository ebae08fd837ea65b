/*
 * File filter that accepts every file except those whose name ends in lck, such as data.lck.
 */
package app.survey;

import java.io.File;
import java.io.FileFilter;

final class NotLockFileFilter implements FileFilter {

	NotLockFileFilter(SaveFileTask task) {
	}

	@Override
	public final boolean accept(File file) {
		return !file.getName().endsWith("lck");
	}
}
