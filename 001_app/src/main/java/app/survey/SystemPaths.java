package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemPaths {
	private static final Logger logger = Logger.getLogger(SystemPaths.class);
	private static int osType;
	private static File propsDir = null;

	static {
		// os.name prefix sets the type: Mac OS 1, Windows 2, Windows containing "Vista" 4,
		// anything else 3.
		String osName = System.getProperty("os.name");
		if (osName.startsWith("Mac OS")) {
			osType = 1;
		} else if (osName.startsWith("Windows")) {
			osType = 2;
			if (osName.contains("Vista"))
				osType = 4;
		} else {
			osType = 3;
		}
	}

	public static boolean isMacOs() {
		return osType == 1;
	}

	public static boolean isWindows() {
		return osType == 2 || osType == 4;
	}
	
	public static boolean isLinux() {
		return osType == 3;
	}

	/**
	 * Return the location where the properties file(s) are / shall be stored.
	 * 
	 * This is the user's home - on Windows the documents-folder, if it exists.
	 * @return propsDir
	 */
	public static File getPropsDir() {
		// Computed once; later changes to the documents folder are not picked up.
		if (propsDir != null)
			return propsDir;
		
		propsDir = new File(System.getProperty("user.home"));

		// The documents folder replaces the home directory only if it is found and exists.
		if (isWindows()) {
			String path = DocumentsPathFinder.findPersonalFolder();
			if (path != null) {
				File dir = new File(path);
				if (dir.exists())
					propsDir = dir;
			}
		}
		return propsDir;
	}

	/**
	 * Gibt den systemspezifischen kompletten Pfad der Datei zurueck.
	 * Existiert die Datei unter Windows dort noch nicht, wird sie aus dem
	 * Benutzerverzeichnis kopiert und dort beim Beenden geloescht.
	 */
	public static String getPropsFilePath(String filename) {
		File result = new File(getPropsDir(), filename);

		// If the file exists only in the home directory, it is copied to the props dir and, once
		// copied, the home copy is deleted at JVM exit.
		if (isWindows()) {
			if (!result.exists()) {
				File oldFile = new File(new File(System.getProperty("user.home")), filename);
				if (oldFile.exists()) {
					try {
						Stuff.copyFile(oldFile, result);
						oldFile.deleteOnExit();
					} catch (IOException ex) {
						logger.error(
								"Could not copy old prop file to new location", ex);
					}
				}
			}

		}
		return result.getAbsolutePath();
	}
}
