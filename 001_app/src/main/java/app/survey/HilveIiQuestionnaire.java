/*
 * Defines the HILVE II course questionnaire as a ChoiceTypeBase. isHilveCourse recognises an
 * evaluation whose single catalog has the name that getName returns, but only when INVENTAR_HILVE2
 * is enabled. addQuestions writes the whole form into the given StoredQuestionBlock in position
 * order: scaled items on shared AnswerRange objects, one subheading, two multiple-choice items and
 * three free texts. It then registers scale reports and single-question reports with HilveReport,
 * which point back at the created Question objects, so registration has to follow question
 * creation. introText, getTitle and getDescription supply fixed German texts.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.HashMap;
import java.util.Vector;

/**
 * HILVE-II-Fragebogen.
 */
public final class HilveIiQuestionnaire extends ChoiceTypeBase
{
  /**
   * Built once when the class loads; each sample returned by Messages.getPlainVariant is wrapped
   * in $$ on both sides.
   */
  public static final String introText = "Liebe Studentinnen und Studenten!\n" +
      "Bitte schätzen Sie anhand der Fragen den Kurs ein. Beachten Sie hierbei " +
      "auch die vorherigen Termine! " +
      "Die Bögen werden maschinell erfasst, bitte markieren Sie so: $$" + Messages.getPlainVariant("mark") +
      "$$. Korrigieren können Sie, indem Sie großzügig übermalen: $$" +
      Messages.getPlainVariant("corr") + "$$.";

  /**
   * Determiniert ob es sich bei der übergebenen Evaluierung um einen HILVE II Kurs handelt.
   * @param e  Die Evaluierung; sie muss genau einen Fragenkatalog namens "HILVE II" enthalten.
   * @return  Ob es sich um einen HILVE II handelt.
   */
  public static boolean isHilveCourse(final Evaluation e)
  {
    // True only when the feature is enabled and the evaluation holds exactly one result. The name
    // must equal "HILVE II" exactly, the same string getName returns.
    if (Initializer.isFeatureEnabled(FeatureFlag.INVENTAR_HILVE2) && e.getAllCatalogs().size() == 1) {
      // The single catalog is cast to QuestionCatalog, so any other element type throws
      // ClassCastException before the name is compared.
      QuestionCatalog qc;
      return (qc = (QuestionCatalog) e.getAllCatalogs().firstElement()).getName().equals("HILVE II");
    }
    return false;
  }

  /**
   * Package-private, so instances can only be created from within app.survey.
   */
  HilveIiQuestionnaire() {}


  /** @see ChoiceTypeBase#getName */
  @Override
  public final String getName()
  {
    // isHilveCourse compares catalog names against its own copy of this literal, so both must
    // change together.
    return "HILVE II";
  }


  /**
   * Liefert den Titel des Abschnitts.
   */
  @Override
  public final String getTitle()
  {
    return "Fragen zum Kurs";
  }


  /** @see ChoiceTypeBase#getDescription */
  @Override
  public final String getDescription()
  {
    return "HILVE II - Inventar von Dr. H. Rindermann.\n"+
      "Dieser Fragebogen ist von Psychologen entworfen, validiert und genormt. Er eignet sich für den Einsatz in Lehrveranstaltungen an Hochschulen.\n"+
      "Weitere Informationen finden Sie unter\n"+
      "http://www-e.uni-magdeburg.de/methpsy/hr/Webseite-Rindermann.htm";
  }


  /** @see ChoiceTypeBase#addQuestions */
  @Override
  final int addQuestions(final StoredQuestionBlock qb, int stride)
  {
    // ecr, the agreement scale used by most items, is looked up with its own new map, while every
    // other range shares duplicates. All ranges here use 7 points and the RIGHT optimum, except
    // the grade scale for frage52, which has 10.
    final AnswerRange ecr   = AnswerRange.getOrCreate("trifft nicht zu", "trifft völlig zu", 7, AnswerRangeOptimum.RIGHT, new HashMap());
    // Shared map passed to every later getOrCreate call, including the inline grade range for
    // frage52.
    final HashMap duplicates = new HashMap();
    // Vorwissen ist anders, it's vorwissen!
    final AnswerRange ecrVw = AnswerRange.getOrCreate("zu gering", "zu viel", 7, AnswerRangeOptimum.RIGHT, duplicates);
    // Wie oft Teilnahme?
    final AnswerRange ecrTn = AnswerRange.getOrCreate("wenig", "oft", 7, AnswerRangeOptimum.RIGHT, duplicates);
    // Anforderungsprofil.
    final AnswerRange anfZs = AnswerRange.getOrCreate("viel zu leicht", "viel zu schwer", 7, AnswerRangeOptimum.RIGHT, duplicates);
    // anfSt serves both frage24 and the first presentation item, frage34; anfGs serves only
    // frage38, anfTp frage25 and anfSn frage26.
    final AnswerRange anfSt = AnswerRange.getOrCreate("viel zu wenig", "viel zu viel", 7, AnswerRangeOptimum.RIGHT, duplicates);
    final AnswerRange anfGs = AnswerRange.getOrCreate("wenig", "viel", 7, AnswerRangeOptimum.RIGHT, duplicates);
    final AnswerRange anfTp = AnswerRange.getOrCreate("viel zu langsam", "viel zu schnell", 7, AnswerRangeOptimum.RIGHT, duplicates);
    final AnswerRange anfSn = AnswerRange.getOrCreate("viel zu niedrig", "viel zu hoch", 7, AnswerRangeOptimum.RIGHT, duplicates);


////// 1. Strukt / Struktheit / Struktur
    final Question frage1 = addScaledQuestion(
      "Der inhaltliche Aufbau der Veranstaltung ist logisch/nachvollziehbar.",
      ecr, qb, 1);

    // The position given as the last argument equals the variable's number throughout, for example
    // frage2 at 2. The reports at the end use the variables, not the positions.
    final Question frage2 = addScaledQuestion(
      "Die Veranstaltung ist gut organisiert.",
      ecr, qb, 2);


////// 2. Auseinandersetzung
    final Question frage3 = addScaledQuestion("Der Stoff wird anhand von Beispielen veranschaulicht.", ecr, qb, 3);

    final Question frage4 = addScaledQuestion("Die Bedeutung/Nutzen der behandelten Themen wird vermittelt.", ecr, qb, 4);

    final Question frage5 = addScaledQuestion("Ein Bezug zwischen Theorie und Praxis/Anwendung wird hergestellt.", ecr, qb, 5);


////// 3. Verarbeitung
    final Question frage6  =  addScaledQuestion("Zum Mitdenken und Durchdenken des Stoffes/Themas wird angeregt.", ecr, qb, 6);
    final Question frage7  =  addScaledQuestion("Die behandelten Themen werden kritisch/von verschiedenen Seiten beleuchtet.", ecr, qb, 7);


////// 4. Lehrkompetenz / Engagem
    final Question frage8  =  addScaledQuestion("Die Dozentin/Der Dozent spricht verständlich und anregend.", ecr, qb, 8);
    final Question frage9  =  addScaledQuestion("Die Dozentin/Der Dozent kann Kompliziertes verständlich machen.", ecr, qb, 9);
    final Question frage10 =  addScaledQuestion("Die Dozentin/Der Dozent faßt regelmäßig den Stoff zusammen.", ecr, qb, 10);
    final Question frage11 =  addScaledQuestion("Die Dozentin/Der Dozent wirkt gut vorbereitet.", ecr, qb, 11);
    // Items 8 to 14 share one heading but feed two scale reports: 8 to 11 go to Lehrkompetenz, and
    // 12 to 14 go to Dozentenengagement.
    final Question frage12 =  addScaledQuestion("Die Dozentin/Der Dozent engagiert sich bei der Lehrtätigkeit und versucht Begeisterung zu vermitteln. ", ecr, qb, 12);
    final Question frage13 =  addScaledQuestion("Dem/Der Dozenten/in ist es wichtig, daß die Teilnehmer etwas lernen.", ecr, qb, 13);
    final Question frage14 =  addScaledQuestion("Die Dozentin/Der Dozent motiviert die Teilnehmer.", ecr, qb, 14);


////// 5. Klima
    final Question frage15 =  addScaledQuestion("Der/Die Dozent/in ist im Umgang mit den Studierenden freundlich. ", ecr, qb, 15);
    final Question frage16 =  addScaledQuestion("Die Dozentin/Der Dozent ist kooperativ und aufgeschlossen.", ecr, qb, 16);


////// 6. Interessantheit
    final Question frage17 =  addScaledQuestion("Die Veranstaltung wird in interessanter Form gehalten.", ecr, qb, 17);
    final Question frage18 =  addScaledQuestion("Die Veranstaltung zieht sich schleppend dahin.", ecr, qb, 18);

//// 7. Themenbezug
    final Question frage19 =  addScaledQuestion("Ich habe mich schon vor dem Kurs sehr für die Themen interessiert.", ecr, qb, 19);
    final Question frage20 =  addScaledQuestion("Das Thema des Kurses als solches ist relevant (Beruf/Praxis/Prüfung/Gesellschaft).", ecr, qb, 20);


////// 8. (Vor-)Wissen
    final Question frage21 =  addScaledQuestion("Mein Vorwissen.\n" +
        "(Links: zu wenig, um folgen zu können; Mitte: genau richtig; Rechts: alles mir schon bekannt gewesen, Besuch überflüssig)", ecrVw, qb, 21);


////// 9. Redundanz (Überschneidungen mit anderen Veranstaltungen)
    final Question frage22 =  addScaledQuestion("Es treten oft unnötige inhaltliche Überschneidungen mit anderen Kursen auf.", ecr, qb, 22);


////// 10. Anforderungen (?)
    final Question frage23 =  addScaledQuestion("Schwere des Stoffes als solches.", anfZs, qb, 23);
    // Each load item uses its own two-ended range, such as too little / too much, instead of the
    // agreement scale ecr.
    final Question frage24 =  addScaledQuestion("Umfang des Stoffes.", anfSt, qb, 24);
    final Question frage25 =  addScaledQuestion("Das Tempo des Kurses.", anfTp, qb, 25);
    final Question frage26 =  addScaledQuestion("Die Anforderungen sind.", anfSn, qb, 26);


////// 11. Lernen Quantitativ
    final Question frage27  =  addScaledQuestion("Ich lerne viel in der Veranstaltung. ", ecr, qb, 27);
    final Question frage28  =  addScaledQuestion("Mein Wissensstand ist nach der Veranstaltung wesentlich höher als vorher.", ecr, qb, 28);


////// 12. Lernen Qualitativ
    final Question frage29  =  addScaledQuestion("Ich verfüge über ein grundlegenderes Verständnis als vor dem Kurs.", ecr, qb, 29);
    final Question frage30  =  addScaledQuestion("Ich lerne etwas Sinnvolles und Wichtiges.", ecr, qb, 30);


////// 13. Betreuung
    final Question frage31  =  addScaledQuestion("Die Lehrkraft gibt auf Beiträge der Teilnehmer hilfreiches Feedback.", ecr, qb, 31);
    final Question frage32  =  addScaledQuestion("Außerhalb der Veranstaltung findet eine gute Betreuung statt.", ecr, qb, 32);


////// Referate
    Question.createSubHeading("Folgende vier Fragen nur bei Veranstaltungen mit Referaten beantworten:", qb, 33, false);
    // The subheading takes position 33, so the four presentation items use 34 to 37. The first of
    // them is scored on anfSt rather than ecr.
    final Question frage34  =  addScaledQuestion("Die Lehrkraft ergänzt Referate.", anfSt, qb, 34);
    final Question frage35  =  addScaledQuestion("Die Vortragsweise und Darbietung der Inhalte ist ansprechend/gut.", ecr, qb, 35);
    final Question frage36  =  addScaledQuestion("Die fachlich-inhaltliche Qualität der Referate ist hoch.", ecr, qb, 36);
    final Question frage37  =  addScaledQuestion("Ich lerne viel durch die Referate anderer Teilnehmer.", ecr, qb, 37);


////// 14. Fleiß / Arbeitshaltung
    final Question frage38  =  addScaledQuestion("Ich bereite d. Kurs (z.B. Texte lesen) vor od. nach.", anfGs, qb, 38);
    final Question frage39  =  addScaledQuestion("Mein Arbeitsaufwand ist verglichen mit anderen Veranstaltungen hoch.", ecr, qb, 39);

    // vl holds the labels and vv the stored values, paired by index: label "60" stores 60, while
    // the top label ">120" stores 150.
    final Vector vl = new Vector();
    final Vector vv = new Vector();
    vl.add("0");     vv.add(Integer.valueOf(0));
    vl.add("15");    vv.add(Integer.valueOf(15));
    vl.add("30");    vv.add(Integer.valueOf(30));
    vl.add("60");    vv.add(Integer.valueOf(60));
    vl.add("90");    vv.add(Integer.valueOf(90));
    vl.add("120");   vv.add(Integer.valueOf(120));
    vl.add(">120");  vv.add(Integer.valueOf(150));
    // A multiple-choice item inside the scaled block; it later joins frage38 and frage39 in the
    // Fleiß report.
    final Question frage40  =  Question.createMultipleChoice("Mein üblicher Arbeitsaufwand für den Kurs pro Woche (außerhalb Kurs!) in Minuten", getQuestionType(), qb, 40, false, false, false, vl, vv, null, null);


////// 15. InterakionsMA: Interaktionsmanagement
    final Question frage41  =  addScaledQuestion("Die Dozentin/Der Dozent fördert Fragen und aktive Mitarbeit.", ecr, qb, 41);
    final Question frage42  =  addScaledQuestion("Diskussionen werden gut geleitet (Anregung von Beiträgen, Eingehen auf Beiträge, Zeiteinteilung, Bremsen von Vielrednern).", ecr, qb, 42);


////// 16. Beteiligung

    final Question frage43  =  addScaledQuestion("Ich beteilige mich mit Wortbeiträgen/bei Diskussionen. ", ecrTn, qb, 43);
    final Question frage44  =  addScaledQuestion("Beim Einbringen eigener Beiträge fühle ich mich frei und äußerungsfähig. (Falls nie Beiträge bitte frei lassen.)", ecr, qb, 44);


////// 17. KommUnterr: Kommunikative Unterrichtsformen
    final Question frage45  =  addScaledQuestion("Es finden ausreichend Diskussionen statt.", ecr, qb, 45);
    final Question frage46  =  addScaledQuestion("Es werden kommunikative Lehrformen eingesetzt (z.B. Gruppenarbeit).", ecr, qb, 46);


////// 18. Diszip: Disziplin
    final Question frage47  =  addScaledQuestion("Unruhe, Reden oder Störungen durch Teilnehmer beeinträchtigen den Kurs.", ecr, qb, 47);


////// Fehlzeiten:
    vl.clear();
    vv.clear();

    // The labels "0" to "6" pair with the values 1 to 7, so each stored value is one above its
    // label; for example, choosing "2" stores 3.
    vl.add("0"); vl.add("1"); vl.add("2");
    vl.add("3"); vl.add("4"); vl.add("5"); vl.add("6");
    vv.add(new Integer("1"));
    vv.add(new Integer("2"));
    vv.add(new Integer("3"));
    vv.add(new Integer("4"));
    vv.add(new Integer("5"));
    vv.add(new Integer("6"));
    vv.add(new Integer("7"));

    // This absence count is reported together with frage47 under Disziplin.
    final Question frage48  =  Question.createMultipleChoice("Ich habe an mehreren Sitzungen gefehlt:", getQuestionType(), qb, 48, false, false, false, vl, vv, null, null);


////// 19. Interesse
    final Question frage49  =  addScaledQuestion("Die Veranstaltung fördert mein Interesse am Studium.", ecr, qb, 49);
    final Question frage50  =  addScaledQuestion("Der Kurs motiviert dazu, sich selbst mit den Inhalten zu beschäftigen.", ecr, qb, 50);


////// 20. Nutzen
    final Question frage51  =  addScaledQuestion("Der Besuch der Veranstaltung lohnt sich.", ecr, qb, 51);


////// 21. Gesamtnote
    final Question frage52  =
      addScaledQuestion("Wenn man alles in einer Note zusammen fassen könnte, würde ich der Veranstaltung die " +
      "folgende Note geben", AnswerRange.getOrCreate("ungenügend", "sehr gut", 10, AnswerRangeOptimum.RIGHT, duplicates), qb, 52);


//// Freitexte zum Ende.

    Question.createFreeText("Was ist besonders gut an der Veranstaltung:", (Integer) null, qb, 53,
        false, false, true, Integer.valueOf(3));

    // The (Integer) null cast fixes the parameter type for overload resolution. The three free
    // texts take positions 53 to 55 and appear in no report.
    Question.createFreeText("Was ist schlecht:", (Integer) null, qb, 54,
        false, false, true, Integer.valueOf(3));

    Question.createFreeText("Verbesserungsvorschläge:", (Integer) null, qb, 55,
        false, false, true, Integer.valueOf(3));


///// Die Reports

    // 1. Struktur
    HilveReport.showDocument("Struktur","Strukt",
      new Question[] {frage1, frage2}, -5.388, 0.9344, 1
    );

    // 2. Auseinandersetzung
    HilveReport.showDocument("Auseinandersetzung","Auseinan",
      new Question[] {frage3, frage4, frage5}, -5.4697, 0.7097, 2
    );

    // 3. Verarbeitung
    HilveReport.showDocument("Verarbeitung","Verarb",
      new Question[] {frage6, frage7}, -5.0686, 0.79911, 1
    );

    // 4. Lehrkompetenz
    HilveReport.showDocument("Lehrkompetenz","Lehrko",
      new Question[] {frage8, frage9, frage10, frage11}, -5.3144, 0.8561, 2
    );

    // 5. Dozentenengagement
    HilveReport.showDocument("Dozentenengagement","Engage",
        new Question[] {frage12, frage13, frage14}, -5.3538, 0.7923, 2
    );

    // 6. Klima
    HilveReport.showDocument("Klima","Klima",
      new Question[] {frage15, frage16}, -6.0296, 0.6377, 1
    );

    // 7. Interessantheit
    HilveReport.showDocument("Interessantheit","Inter",
      new Question[] {frage17, frage18}, -4.9586, 0.9149, 1
    );

    // 8. Referate
    HilveReport.showDocument("Referate", "Refera"  ,
        new Question[] {frage34, frage35, frage36, frage37}, -4.2165, 0.9359, 2
    );

    // 9. Thema (Themenbezug)
    HilveReport.showDocument("Thema","Thema",
        new Question[] {frage19, frage20}, -4.952, 0.6162, 1
    );

    // 10. Redundanz (Uterf)
    HilveReport.showDocument("Redundanz","Redund",
        new Question[] {frage21, frage22}, -2.8873, 0.3047, 2
    );

    // 11. Anforderungen (Überforderung)
    HilveReport.showDocument("Anforderungen","Überf",
        new Question[] {frage23, frage24, frage25, frage26}, -4.1421, 0.3686, 2
    );

    // 12. Lernen-Quantitativ
    HilveReport.showDocument("Lernen-Quantitativ","LernQn",
        new Question[] {frage27, frage28}, -5.0211, 0.7986, 1
    );

    // 13. Lernen-Qualitativ
    HilveReport.showDocument("Lernen-Qualitativ","LernQi",
        new Question[] {frage29, frage30}, -5.3383, 0.6879, 1
    );

    // 14. Betreuung
    HilveReport.showDocument("Betreuung","Betreu",
      new Question[] {frage31, frage32}, -4.9727, 0.7361, 1
    );

    // 15. Fleiss/Arbeitshaltung
    HilveReport.showDocument("Fleiß/Arbeitshaltung", "Fleiss",
      new Question[] {frage38, frage39, frage40}, -2.9542, 0.9386, 1
    );

    // 16. InterakionsMA: Interaktionsmanagement
    HilveReport.showDocument("Interaktionsmanagement", "Iamana",
        new Question[] {frage41, frage42}, -4.8518, 0.9583, 1
    );

    // 17. Beteiligung
    HilveReport.showDocument("Beteiligung", "Beteil",
      new Question[] {frage43, frage44}, -4.14, 0.8841, 1
    );

    // 18. KommUnterr: Kommunikative Unterrichtsformen
    HilveReport.showDocument("Kommunikative Unterrichtsformen", "KommUf",
        new Question[] {frage45, frage46}, -3.8038, 1.3311, 2
    );

    // 19. Diszip: Disziplin
    HilveReport.showDocument("Disziplin", "Diszip",
        new Question[] {frage47, frage48}, -2.7676, 0.5313, 2
    );

    // 20. Interesse?
    HilveReport.showDocument("Interessenförderung", "Intfoe",
        new Question[] {frage49, frage50}, -4.7767, 0.8303, 1
    );

    // 21. Nutzen
    HilveReport.showDocument("Allgemeineinschätzung", "Allgem",
      new Question[] {frage51, frage52}, -5.392, 0.8515, 2
    );


////// Einzelfragen

    HilveReport.showSingle("ri01", "ri01", frage1, -5.4486, 0.9027);
    // The scale reports above each pass a title, a short code, the items of one block, two decimal
    // constants and the integer 1 or 2. Some groupings cross blocks: Redundanz pairs the
    // prior-knowledge item frage21 with frage22, Fleiß includes the multiple-choice frage40, and
    // Disziplin includes frage48. The single reports pass the same label twice, and up to ri32 the
    // label number matches the question number.
    HilveReport.showSingle("ri02", "ri02", frage2, -5.3301, 0.9882);
    HilveReport.showSingle("ri03", "ri03", frage3, -5.6584, 0.7386);
    HilveReport.showSingle("ri04", "ri04", frage4, -5.4283, 0.7496);
    HilveReport.showSingle("ri05", "ri05", frage5, -5.3249, 0.8028);
    HilveReport.showSingle("ri06", "ri06", frage6, -5.2863, 0.8086);
    HilveReport.showSingle("ri07", "ri07", frage7, -4.8522, 0.8686);
    HilveReport.showSingle("ri08", "ri08", frage8, -5.3724, 0.9094);
    HilveReport.showSingle("ri09", "ri09", frage9, -5.2323, 1.0026);
    HilveReport.showSingle("ri10", "ri10", frage10, -4.9197, 0.9525);
    HilveReport.showSingle("ri11", "ri11", frage11,-5.7297, 0.9127);
    HilveReport.showSingle("ri12", "ri12", frage12,-5.3723, 0.8675);
    HilveReport.showSingle("ri13", "ri13", frage13,-5.6587, 0.6994);
    HilveReport.showSingle("ri14", "ri14", frage14,-5.0312, 0.8913);
    HilveReport.showSingle("ri15", "ri15", frage15,-6.1646, 0.5847);
    HilveReport.showSingle("ri16", "ri16", frage16,-5.8984, 0.7131);
    HilveReport.showSingle("ri17", "ri17", frage17,-4.9124, 0.9354);
    HilveReport.showSingle("ri18", "ri18", frage18,-5.003, 0.9463);
    HilveReport.showSingle("ri19", "ri19", frage19,-4.1065, 0.9404);
    HilveReport.showSingle("ri20", "ri20", frage20,-5.82, 0.6418);
    HilveReport.showSingle("ri21", "ri21", frage21,-3.8206, 0.3384);
    HilveReport.showSingle("ri22", "ri22", frage22,-1.9609, 0.4502);
    HilveReport.showSingle("ri23", "ri23", frage23,-4.131, 0.3261);
    HilveReport.showSingle("ri24", "ri24", frage24,-4.2259, 0.4177);
    HilveReport.showSingle("ri25", "ri25", frage25,-4.0969, 0.4958);
    HilveReport.showSingle("ri26", "ri26", frage26,-4.1137, 0.3853);
    HilveReport.showSingle("ri27", "ri27", frage27,-4.9914, 0.8344);
    HilveReport.showSingle("ri28", "ri28", frage28,-5.0511, 0.7863);
    HilveReport.showSingle("ri29", "ri29", frage29,-5.1999, 0.7259);
    HilveReport.showSingle("ri30", "ri30", frage30,-5.4793, 0.705);
    HilveReport.showSingle("ri31", "ri31", frage31,-5.3842, 0.8);
    HilveReport.showSingle("ri32", "ri32", frage32,-4.4159, 0.8404);
    // From here the label number is one below the position, because the subheading holds 33; ri33
    // reports frage34.
    HilveReport.showSingle("ri33", "ri33", frage34,-3.6545, 1.1609);
    HilveReport.showSingle("ri34", "ri34", frage35,	-4.595, 0.9708);
    HilveReport.showSingle("ri35", "ri35", frage36,-4.3121, 0.9671);
    HilveReport.showSingle("ri36", "ri36", frage37,-3.7595, 1.2982);
    HilveReport.showSingle("ri37", "ri37", frage38,-2.9587, 0.8808);
    HilveReport.showSingle("ri38", "ri38", frage39,-2.9364, 1.0557);
    //missing 39
    HilveReport.showSingle("ri40", "ri40", frage41,-4.9922, 0.9511);
    HilveReport.showSingle("ri41", "ri41", frage42,-4.7117, 1.0101);
    HilveReport.showSingle("ri42", 	"ri42", frage43,-3.7266, 0.8734);
    HilveReport.showSingle("ri43", "ri43", frage44,-5.0721, 0.7008);
    HilveReport.showSingle("ri44", "ri44", frage45,	-4.4874, 1.1242);
    HilveReport.showSingle("ri45", "ri45", frage46,-3.1684, 1.6833);
    HilveReport.showSingle("ri46", "ri46", frage47,-2.9204, 0.8644);
    HilveReport.showSingle("ri47", "ri47", frage48,-1.4623, 0.6511);
    HilveReport.showSingle("ri48", "ri48", frage49,	-4.7971, 0.8539);
    HilveReport.showSingle("ri49", "ri49", frage50,-4.7506, 0.8336);
    HilveReport.showSingle("ri50", "ri50", frage51,-5.336, 1.0191);
    // ri51 reports the overall grade frage52, the only scaled item on a 10-point range.
    HilveReport.showSingle("ri51", "ri51", frage52,  	-5.4402, 0.7071);

    // 56 is one above 55, the highest position used, which belongs to the last free text.
    return 56;
  }

}
