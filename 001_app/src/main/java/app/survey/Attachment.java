package app.survey;

import java.io.File;

/**
 * Datei mit zugehörigem Dateinamen.
 */
public final class Attachment {
	/**
	 * Datei.
	 */
	public File file;

	/**
	 * Dateiname.
	 */
	public String fileName;

	/* Inhaltstyp der Datei. */
	String contentType;

	/**
	 * The content type is stored exactly as given.
	 */
	public Attachment(File file, String fileName, String contentType) {
		this.file = file;
		this.fileName = fileName;
		this.contentType = contentType;
	}

	/**
	 * Erzeugt einen Anhang. Der Inhaltstyp wird nach der Dateierweiterung der Datei festgelegt.
	 */
	public Attachment(File file, String fileName) {
		this(file, fileName, guessContentType(file));
		this.file = file;
		this.fileName = fileName;
		this.contentType = guessContentType(file);
	}

	/**
	 * Erzeugt einen Anhang mit dem Namen der Datei als Dateinamen.
	 */
	public Attachment(File file) {
		this(file, file.getName());
	}


	private static String guessContentType(File file) {
		String contentType = "application/octet-stream";

		int dotIndex;
		// The type falls back to application/octet-stream. Only the last dot of the whole absolute
		// path is checked, so "/a.b/c" looks up "b/c".
		if ((dotIndex = file.getAbsolutePath().lastIndexOf(".")) > 1) {
			String testType = MimeTypes.extensionToDocumentMime(file.getAbsolutePath().substring(dotIndex + 1));

			if (testType != null) {
				contentType = testType;
			}
		}
		return contentType;
	}
}
