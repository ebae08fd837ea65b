/*
 * Static lookups between file extensions and MIME types over three fixed tables: images without
 * TIFF, images with TIFF, and documents with a display description. Extensions are passed through
 * Messages.toLowerLocal before comparison, and every table match uses Messages.equalsLocalized.
 * isImageFile combines both image tables, and a lazily created ImageFileFilter is shared for file
 * choosers.
 */
package app.survey;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class MimeTypes {

	/**
	 * Only isImageMime uses this table, so image/tiff is never reported as an image MIME type
	 * there.
	 */
	private static String[][] imageMimeTypes = {{"jpg", "image/jpeg"}, {"gif", "image/gif"}, {"png", "image/png"}};

	private static String[][] imageMimeTypesWithTiff = {{"jpg", "image/jpeg"}, {"gif", "image/gif"},
			{"tif", "image/tiff"}, {"tiff", "image/tiff"}, {"png", "image/png"}};

	private static String[][] documentTypes = {{"doc", "application/msword", "Word-Dokument"},
			{"ps", "application/postscript", "Postscript-Dokument"}, {"pdf", "application/pdf", "PDF-Dokument"},
			{"zip", "application/zip", "Zip-Archiv"}, {"txt", "text/plain", "ASCII-Text"},
			{"html", "text/html", "HTML-Dokument"}, {"xml", "text/xml", "XML-Dokument"},
			{"xls", "application/vnd.ms-excel", "Excel-Tabelle"},
			{"ppt", "application/vnd.ms-powerpoint", "Powerpoint-Präsentation"}};

	/** @return null wenn Endung unbekannt */
	public static String extensionToImageMime(String extension) {
		if (extension == null)
			return null;

		extension = Messages.toLowerLocal(extension);
		// The first matching row wins. Both "tif" and "tiff" map to image/tiff.
		for (String[] element : imageMimeTypesWithTiff) {
			if (Messages.equalsLocalized(element[0], extension))
				return element[1];
		}
		return null;
	}

	/** @return null wenn Endung unbekannt */
	public static String extensionToDocumentMime(String extension) {
		if (extension == null)
			return null;

		extension = Messages.toLowerLocal(extension);
		for (String[] element : documentTypes) {
			if (Messages.equalsLocalized(element[0], extension))
				return element[1];
		}
		return null;
	}

	/** @return null wenn Typ unbekannt. */
	public static String mimeToExtension(String mime) {
		// Image rows are searched before document rows, and the first listed extension is
		// returned, so image/tiff gives "tif".
		for (String[] element : imageMimeTypesWithTiff) {
			if (Messages.equalsLocalized(element[1], mime))
				return element[0];
		}
		for (String[] element : documentTypes) {
			if (Messages.equalsLocalized(element[1], mime))
				return element[0];
		}
		return null;
	}

	public static boolean isDocumentMime(String mime) {
		for (String[] element : documentTypes) {
			if (Messages.equalsLocalized(element[1], mime))
				return true;
		}
		return false;
	}

	public static String documentDescription(String mime) {
		for (String[] element : documentTypes) {
			if (Messages.equalsLocalized(element[1], mime))
				return element[2];
		}
		// An unknown type yields an empty string rather than null.
		return "";
	}

	public static boolean isPdfMime(String mime) {
		// The match is exact, and a null argument throws a NullPointerException.
		return mime.equals("application/pdf");
	}

	public static boolean isImageMime(String mime) {
		if (mime == null)
			return false;
		for (String[] element : imageMimeTypes) {
			if (Messages.equalsLocalized(element[1], mime))
				return true;
		}
		return false;
	}

	public static boolean isImageFile(File imageFile) {
		String extension = extensionToImageMime(FileChooserBase.getExtension(imageFile));
		// The extension is resolved through the TIFF table but checked against the table without
		// TIFF, so a ".tif" file gives false while ".jpg" gives true.
		if (extension != null && isImageMime(extension))
			return true;
		return false;
	}

	private static FileFilter imageFileFilter;

	public static FileFilter getImageFileFilter() {
		if (imageFileFilter == null)
			imageFileFilter = new ImageFileFilter();
		return imageFileFilter;
	}

}
