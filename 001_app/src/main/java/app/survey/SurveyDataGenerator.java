/*
 * Picks random German-language sample values for surveys, such as course names, question and
 * statement texts, person names, email addresses, answer labels and filler text, from fixed string
 * lists. Nearly every public method hands one list to randomElement, which picks one entry by an
 * index from RandomUtil.randomInt. A few methods build their result from several picks (course
 * name, email) or bound its length (course format name, evaluation topic, tutorial question). The
 * only shared state is the static arrays, which no method writes, so calls need no particular
 * order.
 */
package app.survey;

/**
 * A final class with static members only; each call is independent of earlier ones and yields a
 * single pick or a small composition of picks.
 */
public final class SurveyDataGenerator
{

  /**
   * Course kind labels that are never drawn at random; getEventTypes hands them out as a whole.
   */
  private static String[] EVENT_TYPES =
  { "Vorlesung", "Seminar", "Praktikum", "Hauptseminar", "Exkursion", "Übung", "Proseminar", "Projekt", "Blockvorlesung" };

  /**
   * One-character strings for callers that join generated parts into a single token.
   */
  private static String[] SEPARATORS =
  { "_", "-", ".", "+", "|", "#" };

  /**
   * Middle word placed between a course type and a module name in randomCourseName.
   */
  private static final String[] PREPOSITIONS =
  { "zu", "in", "von", "über", "ohne" };

  /**
   * First word of a generated course name; "Hauptseminar" fills two of the nine slots, so it is
   * drawn more often than the other entries.
   */
  private static final String[] COURSE_TYPES =
  { "Vorlesung", "Einführung", "Seminar", "Hauptseminar", "Exkursion", "Projekt", "Hauptseminar", "Versuch", "Blockseminar" };

  /**
   * Rating statements, shaped for answers on an agree/disagree scale such as those in
   * LIKERT_PAIRS.
   */
  private static String[] STATEMENTS =
  { "Ich konnte dem Stoff der Veranstaltung leicht folgen", "In der Veranstaltung wurde angemessen viel Stoff behandelt",
          "Den Stoff der Referate konnte ich leicht aufnehmen und behalten", "Es wurde angemessen schnell vorgegangen",
          "Die Veranstaltung war mit augeglichen mit Themen gefüllt", "Die Veranstaltung passte zum Beschreibung im Vorlesungsverzeichnis.",
          "Die in dieser Veranstaltung erworbenen Kenntnisse haben mir in anderen Veranstaltungen sehr geholfen",
          "Das Thema dieser Veranstaltung halte ich im Rahmen des Philosophiestudiums für sehr sinnvoll",
          "Die in der Veranstaltung erworbenen Kenntnisse kann ich sicher gut in der späteren Berufspraxis gebrauchen",
          "Die Veranstaltung hat einen guten Einblick in das Themengebiet ermöglicht",
          "Die Veranstaltung förderte die aktive Mitarbeit der Teilnehmerinnen und Teilnehmer",
          "Das Verhalten der Veranstaltungsleiterin förderte die Diskussionsbereitschaft bei den Teilnehmern und Teilnehmerinnen",
          "Es bestand ausreichend Gelegenheit für Fragen und Diskussionen", "Das Seminar war eine gute Mischung aus Wissensvermittlung und Diskussion",
          "Es blieb genügend Zeit für die kritische Diskussion der verschiedenen Referate und Themen",
          "Die Veranstaltungsleiterin gab ausreichend erklärende und weiterführende Information zu den referierten Themen",
          "Die thematische Abfolge der Referate wirkte recht willkürlich", "Die Referatsthemen waren in inhaltlicher und didaktischer Hinsicht gut ausgewählt",
          "Die Veranstaltungsleiterin stellte gut die Zusammenhänge zwischen den einzelnen Referatsthemen her",
          "Die einzelnen Referate standen mehr oder weniger unvermittelt nebeneinander", "Der dargestellte Stoff kam mir stets wichtig vor",
          "Der Dozent war am Lernerfolg der TeilnehmerInnen interessiert",
          "Das Verhalten des Dozenten gegenüber den TeilnehmerInnen wirkte warm und persönlich",
          "Der Dozent schien Lehre als reine Pflichtübung und Routinetätigkeit zu betrachten",
          "Dem Dozenten ging es um das Näherbringen auch schwieriger Stoffe",
          "Um der Veranstaltung folgen zu können, war kaum zusätzliche Heimarbeit notwendig",
          "Die Veranstaltung gut gegliedert", "Der Dozent vermittelt den Stoff anschaulich und verständlich",
          "Der Dozent hat die Veranstaltung didaktisch gut aufgebaut und durchgeführt",
          "Die Veranstaltung verlief nach einer klaren Gliederung", "Der dargebotene Stoff war medial gut aufgearbeitet" };

  /**
   * Questions that expect a free-text answer.
   */
  private static String[] OPEN_QUESTIONS =
  { "Was würdest Du an der Vorlesung verändern", "Welche Möglichkeiten hätte der Dozent die Veranstaltung zu verbessern",
          "Warum hat Dir die Veranstaltung nicht gefallen", "Was hat Dir an der Veranstaltung am besten gefallen",
          "Hast Du etwas während der Vorlesung vermisst", "Warum möchtest Du das Studienfach wechseln" };

  /**
   * Yes/no questions, returned by randomClosedQuestion.
   */
  private static String[] CLOSED_QUESTIONS =
  { "Besuchst Du die Veranstaltung zum ersten Mal", "Bist Du zufrieden mit Deiner Studienfachwahl", "Bist Du männlicher Student",
          "Bist Du weiblicher Student", "Hast Du diese Veranstaltung besucht, um einen Schein zu erwerben",
          "Hast Du in dieser Veranstaltung ein Referat gehalten", "Würdest Du die Veranstaltung noch einmal besuchen",
          "Kannst Du die Veranstaltung anderen Studenten weiterempfehlen", "Möchtest Du das Studienfach wechseln",
          "Wirst Du die Veranstaltung noch einmal bei dem selben Dozenten besuchen", "Würdest Du die Veranstaltung bei einem anderen Dozenten besuchen",
          "Hast Du Deinen Schein erworben/Klausur bestanden" };

  /**
   * Questions answered with a number such as an age, a count or a grade; two entries start with a
   * space, which is kept in the result.
   */
  private static String[] NUMERIC_QUESTIONS =
  { "Wie alt bist Du", "Wieviel Stunden arbeitest Du neben dem Studium", "In welchem Semester bist Du",
          "Welche Note würdest Du der Votragsleistung des Dozenten geben", "Welche Note würdest Du der Veranstaltung insgesamt geben",
          " In welchem Semster bist Du im Hauptfach", "An wie vielen Sitzungen der Veranstaltung hast Du nicht teilgenommen",
          " Wieviel Zeit Hast Du im Durchschnitt pro Woche (außerhalb der Veranstaltung) für die Erarbeitung des Stoffes der Veranstaltung aufgewendet",
          "An wie vielen Sitzungen, an denen Du nicht teilgenommen hast, war der Grund - Verhinderung durch äußere Umstände",
          "An wie vielen Sitzungen, an denen Du nicht teilgenommen hast, war der Grund -Keine Lust", "Wie lange dauerte Dein Referatsvortrag",
          "Welche Note würdest Du Deinem Referatsvortrag geben" };

  /**
   * Subject names used as the last part of randomCourseName.
   */
  private static String[] MODULE_NAMES =
  { "Makroökonomie", "Marketing", "Einführung in die Betriebswirtschaft", "Methodenlehre", "Kommunikationstechnik", "Controlling", "Arbeitsrecht",
          "Europarecht", "Internationale Rechnungslegung",

          "Steuerrecht", "Wettbewerbsrecht", "Schuldrecht Allgemeiner Teil", "Schuldrecht Besonderer Teil", "Kaufrecht", "Strafrecht Allgemeiner Teil",
          "Strafrecht Besonderer Teil", "Finanzwirtschaft", "Finanzmanagement", "Wirtschaftspolitik", "Kriminologie", "Jugendstrafrecht",
          "Strafvollzug", "Zivilprozess", "Angloamerikanisches Recht", "Wirtschaftsenglisch", "Öffentliches Recht", "Verwaltungsrecht",
          "Polizei- und Ordnungsrecht", "Kommunalrecht", "Staatsrecht", "Vrfassungsrecht", "Umweltrecht", "Medienrecht", "Privatrecht",
          "Buchhaltung", "Bilanzierung", "Bilanzierungspolitik", "Strafprozessrecht", "Präsentationstechniken", "Rhetorik" };

  /**
   * Group headings for evaluation questions; randomEvaluationTopic caps their length.
   */
  private static final String[] EVALUATION_TOPICS =
  { "Angemessenheit von Schwierigkeit und Umfang der Veranstaltungsinhalte",
          "Relevanz und Nützlichkeit der Veranstaltungsinhalte", "Umfang der Frage- und Diskussionsmöglichkeiten",
          "Fragen zur Selbsteinschätzung", "Fragen zur DozentIn", "Fragen zum Raum",
          "Auswahl und Zusammenhang der Referatsthemen", "Verhalten des Dozenten gegenüber den Veranstaltungsteilnehmern",
          "Methodik und Aufbau der Veranstaltung",
          "Qualität der Referatsvorträge", "Dozenten-Verhalten", "Schwierigkeit und Umfang" };

  /**
   * The last entry is a compile-time concatenation, so it is one element "Die
   * ÜbungsleiterInnen..." and the array has four entries.
   */
  private static final String[] TUTORIAL_QUESTIONS =
  { "Zu den Übungen", "Fragen zu den TutorInnen", "Die Tutorin/der Tutor war...", "Die ÜbungsleiterInnen" + "..." };

  /**
   * Three entries also appear in EVALUATION_NAMES, so a semester name and an evaluation name can
   * come out the same.
   */
  private static final String[] SEMESTER_NAMES =
  { "AutoSommer", "AutoWinter", "AutoWS", "AutoSoSe", "AutoWiSe", "AutoTurnus", "AutoTrimester", "AutoHerbst", "AutoFrühjahr" };

  /**
   * Evaluation names returned by randomEvaluationName.
   */
  private static final String[] EVALUATION_NAMES =
  { "AutoSommereval", "AutoWintereval", "AutoWS", "AutoSoSe", "AutoWiSe" };

  /**
   * First names for generated persons; one entry begins with a no-break space and one ends with a
   * space, and both are returned exactly as written.
   */
  private static String[] FIRST_NAMES =
          { "Nicole", "Christian", "Stefan", "Stefanie", "Sven", "Sandra", "Melanie", "Katrin", "Tanja", "Michael", "Yvonne",
                  "Markus", "Jan", "Nadine", "Alexander", "Matthias", "Andreas", "Andre", "Marco", "Julia", "Thomas", "Anja",
                  "Björn", "Daniel", "Martin", "Claudia", "Christina", "Oliver", "Thorsten", "Daniela", "Sascha", "Lars", "Maike",
                  "Sebastian", "Andrea", "Tobias", "Florian", "Jessica", "Katja", "Nina", "Alexandra", "Bianca", "Patrick",
                  "Sonja", "Dennis", "Frank", "Kerstin", "Mike", "Niels", "Kai", "Christoph", "Rene", "Katharina", "Philipp",
                  "Susanne", "Carsten", "Christine", "Mark", "Dirk", "Michaela", "Wolfgang", "Peter", "Renate", "Monika",
                  "Brigitte", "Karin", "Ursula", "Jürgen", "\u00a0Klaus", "Manfred", "Gisela", "Günther", "Ingrid", "Hannelore", "Dieter",
                  "Helga", "Angelika", "Bernd", "Michael", "Rolf", "Barbara", "Marion", "Christa", "Jutta", "Werner", "Rainer",
                  "Uwe", "Horst", "Christel", "Bärbel", "Karl-Heinz", "Gerhard", "Birgit", "Gabriele", "Helmut", "Elke", "Holger",
                  "Hans-Jürgen", "Joachim", "Marianne", "Reinhard", "Marlies", "Harald", "Hans-Joachim", "Erika", "Gerd", "Inge",
                  "Rosemarie", "Heinz", "Norbert", "Rita", "Waltraud", "Heike", "Siegrid", "Maria ", "Doris", "Ulrich", "Ute",
                  "Walter", "Lukasz", "Hendrik" };

  /**
   * Seven of the thirteen entries are empty, so randomTitle usually yields no title; callers
   * joining a title with a name have to handle the empty string.
   */
  private static String[] TITLES =
  { "", "", "", "", "", "", "", "Dr.", "Dr.", "Prof.", "Prof.", "Prof.", "PD" };

  /**
   * Last names returned by randomLastName.
   */
  private static String[] LAST_NAMES =
  { "Müller", "Möller", "Schmidt", "Schneider", "Schröder", "Fischer", "Meier", "Weber", "Wagner", "Becker", "Schulz", "Hoffmann", "Schäfer",
          "Koch", "Bauer", "Richter", "Klein", "Wolf", "Neumann", "Schwarz", "Zimmermann", "Krüger", "Braun", "Hartmann", "Lange", "Schmitt",
          "Werner", "Krause", "Mayer", "Mustermann", "Musterfrau", "Peterson", "Reynolds", "Brooks", "Dafoe", "Garrett", "Lewis", "Rush", "Perkins",
          "Spence", "Hunter", "Ratzenberger" };

  /**
   * Local part of a generated address, before the three-digit number in randomEmail.
   */
  private static String[] EMAIL_USERS =
  { "user", "m", "u", "ben" };

  /**
   * Domain name part placed between "@" and the top-level domain in randomEmail.
   */
  private static String[] EMAIL_PROVIDERS =
  { "yahoo", "gmx", "msn", "hotmail", "t-online", "uni-einestadt" };

  /**
   * "de" fills fourteen of the twenty-one slots, so most generated addresses end in ".de"; "edu"
   * and "eu" each appear twice.
   */
  private static String[] TOP_LEVEL_DOMAINS =
  { "de", "de", "de", "de", "de", "de", "de", "de", "de", "de", "de", "de", "de", "de", "com", "edu", "net", "eu", "int", "edu", "eu" };

  /**
   * Subject names for study programmes.
   */
  private static final String[] STUDY_SUBJECTS =
  { "Rechtswissenschaften", "Sinologie", "Germanistik", "Verkehrstechnik", "Raumfahrtechnik", "Wirtschaft", "Pädagogik", "Informatik",
          "Soziologie", "Theologie", "Betriebswirtschaft", "Medizin", "Archäologie", "Bildende Kunst", "Europäisches Management",
          "Anglistik-Amerikanistik", "Personalmanagement", "Sportwissenschaften", "Architektur", "Chemie", "Biologie", "Bergbau",
          "Elektrotechnik/Elektronik", "Geschichtswissenschaft", "Forstwissenschaft", "Gestaltung/Design", "Kulturwissenschaft",
          "Philosophie", "Physik", "Sprachen", "Raumplanung", "Schiffstechnik", "Bauingeneurwesen", "Politwissenschaften/Politologie",
          "Geowissenschaften", "Gartenbau", "Phonetik", "Hermeneutik", "Sonologie" };

  /**
   * Short answer words, mixing yes/no, frequencies and spelled-out numbers.
   */
  private static final String[] ANSWERS =
  { "Ja", "Nein", "Unbekannt", "Selten", "Oft", "Unsicher", "Manchmal", "Gering", "Ruhig", "Schnell", "Normal", "Mittel", "Eins", "Zwei", "Drei",
          "Vier", "Fünf", "Sechs", "Sieben", "Gelegentlich", "Zufällig", "Gerichtet", "Nominell", "Versichert", "Privat", "Gesetzlich" };

  /**
   * Base words for randomCourseFormatName, which adds a numeric suffix.
   */
  private static final String[] COURSE_FORMATS =
  { "Vorlesung", "Universitätsweit", "Repetitorium", "Arbeitsgemeinschaft", "Seminar", "Praktikum", "Gasthörer", "Austauschstudent", "Hauptfach",
          "Nebenfach", "Erststudium", "Zweitstudium", "Dritt-und Mehrstudium", "Fakultätsweit" };

  /**
   * Filler paragraphs; some contain "\n", so a result can span two lines.
   */
  private static String[] LOREM_PARAGRAPHS =
  { "Lorem ipsum dolor sit elit. \n Ut cursus turpis id tortor aliquam suscipit. Suspendisse nec libero. ",
          "Etiam diam. Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Proin interdum. ",
          "Cras libero augue, malesuada et, fermentum non, pulvinar ut, tellus. ", "Duis quam. Cras ultricies fermentum risus. ",
          "Nunc ante. Cras ultricies. Nunc eu ante. \nPellentesque accumsan risus eget leo. " };

  /**
   * Longer filler texts, each holding one line break.
   */
  private static String[] LOREM_TEXTS =
  { "Vestibulum purus velit, auctor ut, consequat posuere, vulputate eget, velit. \nAenean dui.",
          "Praesent neque augue, feugiat eu, varius ut, facilisis luctus, eros. \nNunc est felis, pulvinar quis, fringilla id, semper eu, lectus. ",
          "Integer id est vitae lectus semper accumsan. \nDuis pulvinar pede vitae augue.", "Ut id leo. Mauris sed dui vel nunc aliquet consectetuer.",
          "Curabitur iaculis erat sit amet neque. \nPraesent felis lorem, dictum vel, euismod at, pretium iaculis, eros. Suspendisse ligula. Nunc arcu nulla, lobortis vitae, condimentum vitae, consequat at, velit. ",
          "Etiam iaculis sapien a nibh. \nNunc non wisi.",
          "Phasellus fringilla, purus ac suscipit faucibus, justo nunc faucibus ante, et facilisis wisi urna sit amet diam. Sed in tellus. Nulla ac odio id massa fermentum hendrerit. Fusce nibh tellus, rutrum sit amet, tincidunt vel, pretium vel, lorem. In hac habitasse platea dictumst. \nVivamus condimentum urna euismod turpis.",
          "Suspendisse ligula. Mauris varius metus ut sapien.\n Proin venenatis magna ornare urna. Sed rhoncus risus ac mi. Integer rutrum, arcu eu vestibulum ornare, nibh elit pulvinar augue, sed vehicula velit tellus sed pede." };

  /**
   * Filler sentences of uneven length; some start or end with a space.
   */
  private static String[] LOREM_SENTENCES =
  { "Vestibulum purus velit, auctor ut, consequat posuere", "Vulputate eget, velit. Aenean dui. Praesent neque augue, feugiat eu, varius ut, facilisis luctus, eros. ",
          "Nunc est felis, pulvinar quis, fringilla id, semper eu, lectus.", " Integer id est vitae lectus semper accumsan.",
          " Duis pulvinar pede vitae augue.", "Ut id leo.", "Mauris sed dui vel nunc aliquet consectetuer.",
          " Curabitur iaculis erat sit amet neque. Praesent felis lorem, dictum vel, euismod at, pretium iaculis, eros. ",
          "Suspendisse ligula. Nunc arcu nulla, lobortis vitae, condimentum vitae, consequat at, velit. " , "Etiam iaculis sapien a nibh. ", "Nunc non wisi.",
          "Phasellus fringilla, purus ac suscipit faucibus, justo nunc faucibus ante, et facilisis wisi urna sit amet diam. ",
          "Sed in tellus. Nulla ac odio id massa fermentum hendrerit. ",
          "Fusce nibh tellus, rutrum sit amet, tincidunt vel, pretium vel, lorem. In hac habitasse platea dictumst. ", "Vivamus condimentum urna euismod turpis.",
          "Suspendisse ligula. ",
          "Mauris varius metus ut sapien. Proin venenatis magna ornare urna. Sed rhoncus risus ac mi. Integer rutrum, arcu eu vestibulum ornare, nibh elit pulvinar augue, sed vehicula velit tellus sed pede." };

  public static String[] getEventTypes()
  {
    // Returns the array itself, not a copy, so a caller that changes an element changes what every
    // later caller sees.
    return EVENT_TYPES;
  }

  public static String randomLoremSentence()
  {
    return randomElement(LOREM_SENTENCES);
  }

  public static String randomStatement()
  {
    return randomElement(STATEMENTS);
  }

  public static String randomNumericQuestion()
  {
    return randomElement(NUMERIC_QUESTIONS);
  }

  public static String randomClosedQuestion()
  {
    return randomElement(CLOSED_QUESTIONS);
  }

  public static String randomOpenQuestion()
  {
    return randomElement(OPEN_QUESTIONS);
  }

  public static String randomLoremParagraph()
  {
    return randomElement(LOREM_PARAGRAPHS);
  }

  public static String randomLoremText()
  {
    return randomElement(LOREM_TEXTS);
  }

  public static String randomCourseFormatName()
  {
    // Draws the base word, then bounds it and adds a suffix so that several formats with the same
    // base still differ.
    String name = randomElement(COURSE_FORMATS);
    // Caps the base at 57 characters. With the two-digit-at-most suffix from randomInt(1, 80) the
    // result stays at or under 60 characters, e.g. "Repetitorium" becomes "Repetitorium-17".
    if (name.length() > 57)
      name = name.substring(0, 57);
    // The suffix comes from randomInt(1, 80), so it always has one or two digits.
    name += "-" + RandomUtil.randomInt(1, 80);
    return name;
  }

  public static String randomSemesterName()
  {
    return randomElement(SEMESTER_NAMES);
  }

  public static String randomEvaluationName()
  {
    return randomElement(EVALUATION_NAMES);
  }

  public static String randomFirstName()
  {
    return randomElement(FIRST_NAMES);
  }

  public static String randomLastName()
  {
    return randomElement(LAST_NAMES);
  }

  public static String randomTitle()
  {
    return randomElement(TITLES);
  }

  public static String randomEmail()
  {
    // Builds the address as user, number, "@", provider, ".", top-level domain.
    StringBuilder mail = new StringBuilder();
    // randomInt(100, 999) always gives three digits, so the local part is a user word plus three
    // digits, e.g. "m345" followed by "@", a provider and a domain such as ".de".
    mail.append(randomElement(EMAIL_USERS)).append(RandomUtil.randomInt(100, 999)).append("@").append(randomElement(EMAIL_PROVIDERS)).append(".").append(randomElement(TOP_LEVEL_DOMAINS));
    return mail.toString();
  }

  public static String randomAnswer()
  {
    return randomElement(ANSWERS);
  }

  public static String randomSeparator()
  {
    return randomElement(SEPARATORS);
  }

  public static String randomEvaluationTopic()
  {
    // Draws a heading, then limits its length.
    String st = randomElement(EVALUATION_TOPICS);
    // A string longer than 300 characters is cut to its first 299; anything 300 characters or
    // shorter is returned whole.
    if (st.length() > 300)
      st = st.substring(0, 299);
    return st;
  }

  public static String randomTutorialQuestion()
  {
    // Same pick-and-cap steps as randomEvaluationTopic, applied to the tutorial headings.
    String st = randomElement(TUTORIAL_QUESTIONS);
    // Strings over 300 characters keep only their first 299.
    if (st.length() > 300)
      st = st.substring(0, 299);
    return st;
  }

  public static String randomCourseName()
  {
    // The type and the module are drawn before the preposition, so the three picks are independent
    // of each other.
    StringBuilder name = new StringBuilder();
    String type = randomElement(COURSE_TYPES);
    String module = randomElement(MODULE_NAMES);

    // The result has the form "type preposition module", e.g. "Seminar zu Kaufrecht" for type
    // "Seminar", preposition "zu" and module "Kaufrecht".
    name.append(type).append(" ");
    String preposition = randomElement(PREPOSITIONS);
    // No grammatical agreement is applied, so any preposition can be paired with any module.
    name.append(preposition).append(" ").append(module);

    return name.toString();
  }

  /**
   * Shared picker for every list in this class; an empty array has no valid index, so every list
   * passed here has to hold at least one entry.
   */
  private static String randomElement(String[] src)
  {
    // The index has to lie in 0 to src.length - 1, so this line works only if randomInt never
    // returns its upper bound; a list of length 1 then always yields its single entry.
    return src[RandomUtil.randomInt(0, src.length)];
  }

  // each entry holds the labels of both ends of a rating scale
  private static final String[][] LIKERT_PAIRS =
  { { "ich stimme zu", "ich stimme nicht zu" }, { "sehr häufig", "sehr selten" }, { "ich stimme nicht zu", "ich stimme zu" },
          { "minimal", "maximal" }, { "sehr gut", "schlecht" } };

  public static String[] randomLikertPair()
  {
    // Returns the stored two-element inner array, index 0 for one end of the scale and index 1 for
    // the other; a caller that changes it changes the pair for all later draws.
    return LIKERT_PAIRS[RandomUtil.randomInt(0, LIKERT_PAIRS.length)];
  }

}
