/*
 * Holds an export file's description, name, creation and modification dates.
 */
package app.survey;

import java.io.File;
import java.util.Date;

public final class ExportFileInfo implements ImportModel {

	String description;
	String name;
	Date createdAt;
	Date modifiedAt;
	File file;
}
