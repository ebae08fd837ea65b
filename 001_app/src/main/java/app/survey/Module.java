/*
 * Fixed list of about-dialog entries, each holding a title and a three-line text of title, owner
 * and "Lizenz: " plus the licence. Constants built from another constant copy that constant's
 * title and text, so one description serves both lists.
 */
package app.survey;

/**
 * A foreign component listed in the about dialogs: its title and its licence text.
 * The exam program lists the LIBRARY_ entries, the central program the Greek ones.
 */
public enum Module {
	LIBRARY_A("Apache log4j 1.2.17", "Apache Software Foundation", Licence.APACHE_2),
	LIBRARY_C("ZXing 3.5.3", "ZXing authors", Licence.APACHE_2),
	LIBRARY_D("MiG Layout 4.2", "MiG InfoCom AB", "BSD License"),
	LIBRARY_E("HSQLDB 1.8.0.10", "The HSQL Development Group", "BSD License (HSQLDB)"),
	LIBRARY_F("LIBSVM 3.31", "Chih-Chung Chang, Chih-Jen Lin", "Modified BSD License"),
	LIBRARY_G("JavaBeans Activation Framework 1.1", "Sun Microsystems, Inc.", Licence.CDDL),
	LIBRARY_H("Bouncy Castle 1.38", "The Legion of the Bouncy Castle", "MIT License (Bouncy Castle)"),
	LIBRARY_I("PostgreSQL JDBC Driver 42.7.3", "PostgreSQL Global Development Group", "BSD-2-Clause License"),
	LIBRARY_L("JavaMail 1.4.7", "Oracle", Licence.CDDL),
	LIBRARY_N("MD5", Licence.STAND_IN + ", nutzt MessageDigest der Java-Laufzeit", Licence.OWN),
	LIBRARY_R("iText 2.1.7", "Bruno Lowagie, Paulo Soares", "Mozilla Public License 1.1 / GNU LGPL 2.1"),
	LIBRARY_S("Bildformate", Licence.STAND_IN + ", nutzt javax.imageio der Java-Laufzeit", Licence.OWN),
	LIBRARY_U("Kommandozeile", Licence.STAND_IN + ", Optionen im GNU-Stil", Licence.OWN),
	LIBRARY_V("Mac OS", Licence.STAND_IN + ", ohne Host-System", Licence.OWN),
	/**
	 * Each referenced constant must be declared above the one that uses it, since enum constants
	 * are built in declaration order and a later one would not exist yet.
	 */
	ALPHA(LIBRARY_A),
	BETA(LIBRARY_R),
	GAMMA(LIBRARY_D),
	DELTA(LIBRARY_I),
	EPSILON(LIBRARY_E),
	ZETA("Javassist 2.6", "Shigeru Chiba", "Mozilla Public License 1.1"),
	ETA(LIBRARY_L),
	THETA(LIBRARY_G),
	IOTA(LIBRARY_H),
	KAPPA(LIBRARY_C),
	MU("Apache Tapestry 3.0.3", "Apache Software Foundation", Licence.APACHE_2),
	NU("OGNL 2.6.3", "OGNL Technology, Inc.", "BSD License (OGNL)"),
	XI(LIBRARY_U),
	OMICRON("Apache Commons (BeanUtils, Codec, Collections, Digester, FileUpload, Lang, Logging)",
			"Apache Software Foundation", Licence.APACHE_1_1),
	PI("Jakarta ORO 2.0.6", "Apache Software Foundation", Licence.APACHE_1_1),
	RHO("Bean Scripting Framework 2.3.0", "Apache Software Foundation", Licence.APACHE_1_1),
	UPSILON(LIBRARY_F),
	CHI(LIBRARY_V);

	private final String title;

	/**
	 * Built once in the constructor; for LIBRARY_A its last line reads "Lizenz: Apache License,
	 * Version 2.0".
	 */
	private final String text;

	private Module(String title, String owner, String licence) {
		this.title = title;
		// Owner and licence each follow a "\n", giving three lines when the text is shown with
		// line breaks.
		this.text = title + "\n" + owner + "\nLizenz: " + licence;
	}

	private Module(Module same) {
		// Copies both fields instead of deriving them again, so the two constants return equal
		// title and text.
		this.title = same.title;
		this.text = same.text;
	}

	public String getTitle() {
		return title;
	}

	/** The licence text shown when the licence link is clicked. */
	public String getText() {
		return text;
	}

	/** Texts shared by several entries (a nested class, so the constants can use them). */
	private static final class Licence {
		/**
		 * Shared strings; several constants join one of them with a suffix into their owner
		 * argument, so editing one changes every such entry.
		 */
		static final String APACHE_2 = "Apache License, Version 2.0";
		static final String APACHE_1_1 = "Apache Software License, Version 1.1";
		static final String CDDL = "Common Development and Distribution License 1.0";
		static final String STAND_IN = "eigene Ersatzimplementierung (stubs/)";
		static final String OWN = "die dieses Programms";
	}
}
