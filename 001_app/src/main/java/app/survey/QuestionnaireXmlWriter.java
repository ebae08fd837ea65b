/*
 * Builds an in-memory XmlElement tree for one questionnaire from a sequence of write calls and
 * serializes it with an inline DTD. Each question, heading, footer or image call builds one
 * element with its attributes and children and appends it to currentNode, the innermost open
 * QUESTIONBLOCK. writeAnswerList opens a block, pushing the previous one onto nodeStack, and reset
 * closes it by attaching it to the popped parent; the first block opened is kept as root. writeTo
 * then wraps root and the inherited elements and children lists in a QUESTIONNAIRE element. Every
 * writeAnswerList needs a matching reset, and element writes need an open block.
 */
package app.survey;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class QuestionnaireXmlWriter extends ExportWriterBase {

  public QuestionnaireXmlWriter(String titel, String text, String ort) {
    super(titel, text, ort);
  }

  @Override
  public final void writeQuestionGroup(final String loc,
      final Boolean offlineRelevant, final Boolean istTutor,
      final Integer gewicht, final boolean erlaubeMehrfachNennungen,
      final List antworten, final Vector txt, final Vector intAntworten,
      final String sonstExtra, final String sonstige, final String infoEtw,
      final String info, final int reihenfolge, final HashMap metaInterns) {
    XmlElement tmp;
    tmp = new XmlElement();
    tmp.tagName = "MCQUESTION";
    addCommonAttributes(
        tmp,
        loc, offlineRelevant, istTutor, null, reihenfolge, infoEtw, info);
    // Multi-selection is recorded as a META entry rather than an attribute, and only when enabled.
    if (erlaubeMehrfachNennungen)
      addMetaEntry(tmp, "IS_MULTISELECT", "TRUE");
    // Null and empty strings alike leave the optional REFUSEANSWER and OTHERANSWER attributes out.
    if (sonstExtra != null && sonstExtra.length() > 0)
      tmp.addAttribute("REFUSEANSWER", sonstExtra);
    if (sonstige != null && sonstige.length() > 0)
      tmp.addAttribute("OTHERANSWER", sonstige);
    {
      XmlElement antwort;
      // antworten and intAntworten are parallel lists: intAntworten needs at least as many entries
      // as antworten, otherwise get throws ArrayIndexOutOfBoundsException.
      for (int i = 0; i < antworten.size(); ++i) {
        String str;
        Integer weight;
        str = (String) antworten.get(i);
        antwort = new XmlElement();
        antwort.tagName = "ANSWER";
        antwort.addAttribute("TEXT", str);
        // PLACE is one-based: the first answer, i = 0, gets "1".
        antwort.addAttribute("PLACE", ""+(i+1));
        // A null weight omits the WEIGHT attribute for that answer only.
        if ((weight = (Integer) intAntworten.get(i)) != null)
          antwort.addAttribute("WEIGHT", weight);
        tmp.appendChild(antwort);
      }
    }
    if (gewicht != null)
      tmp.addAttribute("WEIGHT", gewicht);
    addMetaEntries(tmp, metaInterns);
    // The element is appended only after all its children are built, so a cast failure above
    // leaves nothing half-built in the tree.
    appendElement(tmp);
  }

  @Override
  public final void writeTextQuestion(final String loc,
      final Boolean offlineRelevant,
      final Boolean istTutor,
      final Integer minZeichen,
      final Integer maxZeichen,
      final String infoEtw,
      final String info,
      final int n,
      final HashMap metaInterns) {
    XmlElement tmp;
    tmp = new XmlElement();
    // The element is a NUMBERQUESTION whose MIN and MAX come from minZeichen and maxZeichen, both
    // declared #REQUIRED in the DTD written by writeTo.
    tmp.tagName = "NUMBERQUESTION";
    addCommonAttributes(
        tmp,
        loc, offlineRelevant, istTutor, null, n,
        infoEtw, info);
    tmp.addAttribute("MIN", minZeichen);
    tmp.addAttribute("MAX", maxZeichen);
    addMetaEntries(tmp, metaInterns);
    appendElement(tmp);
  }

  @Override
  public final void writeMatrixQuestion(final String loc,
      final Boolean offlineRelevant, final Boolean istTutor,
      final String txt1, final String txt2,
      final Integer schritte, final int optWert,
      final Integer gewicht, final String sonstExtra,
      final String infoEtw, final String info, final int reihenfolge,
      final HashMap metaItems) {
    XmlElement tmp;
    tmp = new XmlElement();
    tmp.tagName = "SCALEDQUESTION";
    addCommonAttributes(tmp,
        loc, offlineRelevant, istTutor, null, reihenfolge,
        infoEtw, info);
    tmp.addAttribute("MINTEXT", txt1);
    tmp.addAttribute("MAXTEXT", txt2);
    tmp.addAttribute("STEPS", schritte);
    // OPTIMUM is required by the DTD, so the int optWert is always written, as text by
    // concatenation, e.g. 3 becomes "3".
    tmp.addAttribute("OPTIMUM", ""+optWert);
    // WEIGHT and REFUSEANSWER are optional; a null weight or a null or empty refusal text omits
    // them.
    if (gewicht != null)
      tmp.addAttribute("WEIGHT",gewicht);
    if (sonstExtra != null && sonstExtra.length() > 0)
      tmp.addAttribute("REFUSEANSWER",sonstExtra);
    addMetaEntries(tmp, metaItems);
    appendElement(tmp);
  }

  @Override
  public final void writeHeader(final String txt, final Boolean istTutor,
      final int n) {
    XmlElement tmp;
    tmp = new XmlElement();
    // Only istTutor and the order n go to addCommonAttributes; the heading text goes into NAME,
    // and no META entries are added.
    tmp.tagName = "HEADING";
    addCommonAttributes(tmp,
      /*loc*/      null, istTutor, null, null,
      n, /*infoEtw*/null, /*info*/ null);
    tmp.addAttribute("NAME",txt);
    appendElement(tmp);
  }

  @Override
  public final void writeImage(final String name, final Integer weite,
      final Integer hoehe,
      final String mimeType, final File quelle,
      final int n, final HashMap metaItems) throws IOException {
    XmlElement tmp, tmp2;
    tmp = new XmlElement();
    tmp.tagName = "IMAGE";
    tmp.addAttribute("NAME", name);
    addCommonAttributes(tmp,
              null, null, null, null, n, null,null);
    tmp.addAttribute("WIDTH", weite);
    tmp.addAttribute("HEIGHT", hoehe);
    // The image file is embedded as the text content of an IMAGEDATA child, produced by
    // FileEncoder from the file's absolute path.
    tmp2 = new XmlElement();
    tmp2.tagName = "IMAGEDATA";
    tmp2.addAttribute("MIMETYPE", mimeType);
    // If encoding throws IOException it propagates before appendElement, so no IMAGE element is
    // added.
    tmp2.content = FileEncoder.encodeFile(quelle.getAbsolutePath());
    tmp.appendChild(tmp2);
    addMetaEntries(tmp, metaItems);
    appendElement(tmp);
  }

  @Override
  public final void writeFooter(final String txt, final Boolean istTutor,
      final int n) {
    XmlElement tmp;
    tmp = new XmlElement();
    // Same shape as writeHeader, but the element is EXPLANATION.
    tmp.tagName = "EXPLANATION";
    addCommonAttributes(tmp,
      /*loc*/      null, istTutor, null, null, n,
      /*infoEtw*/null, /*info*/null);
    tmp.addAttribute("NAME",txt);
    appendElement(tmp);
  }
  
  @Override
  public final void writeChoiceQuestion(final String loc,
      final Boolean offlineRelevant, final Boolean erlaubeAnonym,
      final Boolean istTutor, final Integer zeilen,
      final String infoEtw, final String info, final int reihenfolge,
      final HashMap metaItems) {
    XmlElement tmp;
    tmp = new XmlElement();
    tmp.tagName = "FREEQUESTION";
    addCommonAttributes(tmp,
        loc, offlineRelevant, erlaubeAnonym, istTutor, reihenfolge,
        infoEtw, info);
    // ROWS comes from zeilen and is declared #IMPLIED in the DTD.
    tmp.addAttribute("ROWS", zeilen);
    addMetaEntries(tmp, metaItems);
    appendElement(tmp);
  }

  /**
   * Appends to the open block. After reset has closed the outermost block, currentNode is
   * null and this call throws NullPointerException.
   */
  private void appendElement(final XmlElement n) {
    currentNode.appendChild(n);
  }

  @Override
  public final void writeAnswerList(final String name,
      final Boolean isRandomized, final int reihenfolge,
      final List dependencies) {
    XmlElement tmp, tmp2, answer;
    PrioritizedItem j;
    Iterator itor2, itor;
    tmp = new XmlElement();
    tmp.tagName = "QUESTIONBLOCK";
    // A null name, or one equal to the localized "topblock" text, is written as an empty NAME,
    // which the DTD still requires.
    tmp.addAttribute("NAME", name == null || Messages.equalsLocalized(name, "topblock")
        ? "" : name);
    tmp.addAttribute("RANDOMIZED", isRandomized);
    tmp.addAttribute("PLACE", ""+reihenfolge);
    // dependencies must not be null; an empty list gives a block without filters. Each dependency
    // becomes a FILTERQUESTION child: priority goes to PLACE, index to QUESTION, lowerBound to
    // FILTERTYPE and upperBound to RELATION2NEXT, and each item string becomes a FILTERANSWER.
    itor = dependencies.iterator();
    while (itor.hasNext()) {
      j = (PrioritizedItem) itor.next();
      tmp2 = new XmlElement();
      tmp2.tagName = "FILTERQUESTION";
      tmp.appendChild(tmp2);
      tmp2.addAttribute("PLACE", Integer.valueOf(j.priority));
      tmp2.addAttribute("QUESTION", Integer.valueOf(j.index));
      tmp2.addAttribute("FILTERTYPE", j.lowerBound);
      tmp2.addAttribute("RELATION2NEXT", j.upperBound);
      // items must hold Strings; any other type fails the cast with ClassCastException.
      itor2 = j.items.iterator();
      while (itor2.hasNext()) {
        answer = new XmlElement();
        answer.tagName = "FILTERANSWER";
        answer.addAttribute("TEXT", (String) itor2.next());
        tmp2.appendChild(answer);
      }
    }
    // Only the first block opened becomes root; later calls never replace it, even after the root
    // block is closed.
    if (root == null)
      root = tmp;
    // The parent is pushed but not yet given this block; reset attaches it on close, and with no
    // open block nothing is pushed. Example: open A (root, current A), open B (A pushed, current
    // B), reset (A popped, gets B, current A), reset (stack empty, current null).
    if (currentNode != null)
      nodeStack.push(currentNode);
    currentNode = tmp;
  }

  @Override
  public final void reset() {
    XmlElement tmp = null;
    // With an empty stack the outermost block is being closed, so currentNode becomes null and
    // root keeps the tree.
    if (!nodeStack.isEmpty())
      tmp = (XmlElement) nodeStack.pop();
    // Attaching the child only now still keeps document order, because the parent gets no other
    // children while the child is open.
    if (tmp != null && currentNode != null)
      tmp.appendChild(currentNode);
    currentNode = tmp;
  }

  @Override
  public final void writeTo(final Writer baum) throws IOException {
    XmlElement tmp;
    StringBuffer tmp2;
    Iterator subTrees;
    Iterator<String> itor, itor2;
    tmp = new XmlElement();
    tmp.tagName = "QUESTIONNAIRE";
    // title, code and location come from the superclass; DESCRIPTION and ABOUT are omitted when
    // null, while NAME is always written.
    tmp.addAttribute("NAME", title);
    if (code != null)
      tmp.addAttribute("DESCRIPTION", code);
    if (location != null)
      tmp.addAttribute("ABOUT", location);
    // VERSION is fixed at 9, matching the default declared in the DTD below.
    tmp.addAttribute("VERSION", String.valueOf(9));
    // sections and questions are read in step as META key and value pairs; questions needs at
    // least as many entries as sections, otherwise next throws NoSuchElementException.
    itor = sections.iterator();
    itor2 = questions.iterator();
    while (itor.hasNext())
      addMetaEntry(tmp, itor.next(), itor2.next());
    // root goes in first, then every element from elements and then from children, each in list
    // order.
    tmp.appendChild(root);
    subTrees = elements.iterator();
    while (subTrees.hasNext())
      tmp.appendChild((XmlElement) subTrees.next());
    subTrees = children.iterator();
    while (subTrees.hasNext())
      tmp.appendChild((XmlElement) subTrees.next());
    // The declaration states UTF-8, but the bytes are encoded by the given Writer, so the caller
    // must supply one that encodes UTF-8.
    baum.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    tmp2 = new StringBuffer();
    // An internal DTD subset is written inline so the document carries its own grammar; it lists
    // each element and which attributes are #REQUIRED or #IMPLIED.
    tmp2.append("<!DOCTYPE QUESTIONNAIRE [\n");
    tmp2.append("  <!ELEMENT QUESTIONNAIRE (META*,QUESTIONBLOCK,INDICATOR*,PERMUTATION*)>\n");
    tmp2.append("  <!ATTLIST QUESTIONNAIRE NAME CDATA #REQUIRED>\n");
    tmp2.append("  <!ATTLIST QUESTIONNAIRE DESCRIPTION CDATA #IMPLIED>\n");
    tmp2.append("  <!ATTLIST QUESTIONNAIRE ABOUT CDATA #IMPLIED>\n");
    tmp2.append("  <!ATTLIST QUESTIONNAIRE VERSION CDATA \"9\">\n");
    tmp2.append("      <!ELEMENT META EMPTY>\n");
    tmp2.append("      <!ATTLIST META KEY CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST META VALUE CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT INDICATOR (META)*>\n");
    tmp2.append("      <!ATTLIST INDICATOR NAME CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST INDICATOR USERID CDATA #IMPLIED>\n");
    tmp2.append(
        "      <!ATTLIST INDICATOR QUESTIONINDICES CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST INDICATOR IMPORTANCE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST INDICATOR PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST INDICATOR TYPE CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT PAGEBREAK (META)*>\n");
    // QUESTIONBLOCK allows FILTERQUESTION children only before all other content, which
    // writeAnswerList keeps by adding the filters when the block is created.
    tmp2.append("      <!ELEMENT QUESTIONBLOCK ((FILTERQUESTION)*,(MCQUESTION|SCALEDQUESTION|NUMBERQUESTION|FREEQUESTION|HEADING|EXPLANATION|QUESTIONBLOCK|PAGEBREAK|IMAGE)*)>\n");
    tmp2.append("      <!ATTLIST QUESTIONBLOCK NAME CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST QUESTIONBLOCK RANDOMIZED CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST QUESTIONBLOCK PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT FILTERQUESTION (FILTERANSWER)*>\n");
    tmp2.append("      <!ATTLIST FILTERQUESTION PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FILTERQUESTION QUESTION CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FILTERQUESTION FILTERTYPE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FILTERQUESTION RELATION2NEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT FILTERANSWER (META)*>\n");
    tmp2.append("        <!ATTLIST FILTERANSWER TEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT EXPLANATION (META)*>\n");
    tmp2.append("      <!ATTLIST EXPLANATION NAME CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST EXPLANATION PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST EXPLANATION TUTOR CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT HEADING (META)*>\n");
    tmp2.append("      <!ATTLIST HEADING NAME CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST HEADING PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST HEADING TUTOR CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT MCQUESTION ((META)*,(ANSWER)*)>\n");
    tmp2.append("      <!ATTLIST MCQUESTION TEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION ZWANG CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION TUTOR CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION WEIGHT CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION REFUSEANSWER CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION OTHERANSWER CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION NOTELABEL CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST MCQUESTION NOTEL CDATA #IMPLIED>\n");
    tmp2.append("      <!ELEMENT ANSWER (META)*>\n");
    tmp2.append("        <!ATTLIST ANSWER TEXT CDATA #REQUIRED>\n");
    tmp2.append("        <!ATTLIST ANSWER PLACE CDATA #REQUIRED>\n");
    tmp2.append("        <!ATTLIST ANSWER WEIGHT CDATA #IMPLIED>\n");
    tmp2.append("      <!ELEMENT FREEQUESTION (META)*>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION TEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION PUBLIC CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION ZWANG CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION TUTOR CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION ROWS CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION NOTELABEL CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST FREEQUESTION NOTE CDATA #IMPLIED>\n");
    tmp2.append("      <!ELEMENT NUMBERQUESTION (META)*>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION TEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION ZWANG CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION TUTOR CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION MIN CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION MAX CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION NOTELABEL CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST NUMBERQUESTION NOTE CDATA #IMPLIED>\n");
    tmp2.append("      <!ELEMENT SCALEDQUESTION (META)*>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION TEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION ZWANG CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION TUTOR CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION MINTEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION MAXTEXT CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION OPTIMUM CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION STEPS CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION WEIGHT CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION REFUSEANSWER CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION NOTELABEL CDATA #IMPLIED>\n");
    tmp2.append("      <!ATTLIST SCALEDQUESTION NOTE CDATA #IMPLIED>\n");
    tmp2.append("      <!ELEMENT IMAGE ((META)*,(IMAGEDATA))>\n");
    tmp2.append("      <!ATTLIST IMAGE NAME CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST IMAGE PLACE CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST IMAGE WIDTH CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST IMAGE HEIGHT CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT IMAGEDATA (#PCDATA)>\n");
    tmp2.append("      <!ATTLIST IMAGEDATA MIMETYPE CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT PERMUTATION ((META)*,(EXTERNALIDREF)*)>\n");
    tmp2.append("      <!ATTLIST PERMUTATION NAME CDATA #REQUIRED>\n");
    tmp2.append("      <!ELEMENT EXTERNALIDREF EMPTY>\n");
    tmp2.append("      <!ATTLIST EXTERNALIDREF ID CDATA #REQUIRED>\n");
    tmp2.append("      <!ATTLIST EXTERNALIDREF NO CDATA #REQUIRED>\n");
    tmp2.append("]>\n");
    baum.write(tmp2.toString());
    // The tree is written last, after the XML declaration and DTD, to the same Writer.
    tmp.write(baum);
  }

}
