/*
 * SAX handler that reads a survey's layout XML and records the areas of one page into the
 * recognizer's data. MCQUESTION and FREEQUESTION elements make a question current when their PAGE
 * equals currentPage, and every page they name raises maxPage. Nested ACTIVE, CAPTURE and POSITION
 * elements then attach rectangles to the current question, and endElement clears that state again.
 * currentPage must be set before parsing; after parsing, maxPage holds the highest page seen.
 */
package app.survey;

import de.talvano.zensus.paper.DoubleRectangle;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class SurveyXmlHandler extends DefaultHandler {
  private PageRecognizer survey;

  /**
   * Aktuelle Frage auf der gelesenen Seite, sonst null.
   */
  private String currentQuestionId;
  
  /**
   * Höchste bisher gelesene Seitennummer.
   */
  int maxPage;
  
  /**
   * Seite, deren Fragen gelesen werden.
   */
  int currentPage;
  
  /**
   * ID des aktuellen ACTIVE-Elements, sonst -1.
   */
  private int activeId;
  
  /**
   * -1 for regular questions
   */
  private int captureId;
  /**
   * The byte argument is ignored. maxPage starts at Integer.MIN_VALUE, so the first PAGE value
   * read replaces it.
   */
  private SurveyXmlHandler(PageRecognizer survey, byte marker) {
    this.maxPage = Integer.MIN_VALUE;
    this.currentQuestionId = null;
    this.activeId = -1;
    this.captureId = -1;
    this.survey = survey;
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) {
    // Only MCQUESTION registers a checkbox question id; questions on other pages only raise
    // maxPage.
    if ("MCQUESTION".equals(name)) {
      int page = this.survey.getIntAttribute(attributes, "PAGE");
      this.maxPage = Math.max(page, this.maxPage);
      if (page == this.currentPage) {
        this.currentQuestionId = attributes.getValue("ID");
        this.survey.data.addCheckboxQuestionId(this.currentQuestionId);
      }
    } else if ("ACTIVE".equals(name)) {
      // An ACTIVE element is ignored when no question on the current page is open.
      if (this.currentQuestionId != null)
        this.activeId = this.survey.getIntAttribute(attributes, "ID");
    } else if ("POSITION".equals(name)) {
      // A POSITION inside an ACTIVE becomes a checkbox rectangle. Otherwise, an id containing ":"
      // marks a number question, and any other id gives either a free-text area or, inside a
      // CAPTURE, an "enter other" area.
      if (this.currentQuestionId != null && this.activeId != -1) {
        DoubleRectangle rect = this.survey.getRectangleAttributes(attributes, true);
        this.survey.data.addActive(this.currentQuestionId, this.activeId, rect);
      } else if (this.currentQuestionId != null) {
        DoubleRectangle rect = this.survey.getRectangleAttributes(attributes, false);
        if (this.currentQuestionId.contains(":"))
          this.survey.data.addNumberQuestion(this.currentQuestionId, rect);
        else if (this.captureId == -1)
          this.survey.data.addFreeQuestion(this.currentQuestionId, rect);
        else
          this.survey.data.addEnterOtherArea(this.currentQuestionId, this.captureId, rect);
      }
    } else if ("FREEQUESTION".equals(name)) {
      int page = this.survey.getIntAttribute(attributes, "PAGE");
      this.maxPage = Math.max(page, this.maxPage);
      if (page == this.currentPage)
        this.currentQuestionId = attributes.getValue("ID");
    } else if ("SUPPMARK".equals(name)) {
      double x1 = this.survey.getDoubleAttribute(attributes, "X1");
      double x2 = this.survey.getDoubleAttribute(attributes, "X2");
      // The Y attribute gives the single vertical coordinate. Supplemental marks are collected
      // whatever the current page is.
      double y1 = this.survey.getDoubleAttribute(attributes, "Y");
      double w = this.survey.getDoubleAttribute(attributes, "W");
      this.survey.data.supplementalMarks.add(new Mark(x1, x2, y1, w));
    } else if ("CAPTURE".equals(name)) {
      String captureValue = attributes.getValue("ID");
      // A CAPTURE without an ID leaves captureId unchanged.
      if (captureValue != null)
        this.captureId = this.survey.getIntAttribute(attributes, "ID");
    } else if ("ID".equals(name))
      this.maxPage = Math.max(this.survey.getIntAttribute(attributes, "PAGE"), this.maxPage);
    else if ("NUMQ".equals(name)) {
      String qid = attributes.getValue("ID");
      String layout = attributes.getValue("TYPE");
      // The layout always comes from TYPE. The format is set only when it is present, and the
      // bounds are set when at least one of MIN and MAX is present, so the other may be null.
      this.survey.data.setNumQLayout(qid, NumberQuestionLayout.fromValue(layout));
      String outputFormat = attributes.getValue("FORMAT");
      if (outputFormat != null)
        this.survey.data.setNumQFormat(qid, outputFormat);
      String min = attributes.getValue("MIN"), max = attributes.getValue("MAX");
      if (min != null || max != null)
        this.survey.data.setNumQBounds(qid, min, max);
    }
  }

  @Override
  public void endElement(String format, String element, String name) {
    // Ending either kind of question clears the current id, so later POSITION elements are ignored
    // until the next question on the current page.
    if ("MCQUESTION".equals(name))
      this.currentQuestionId = null;
    else if ("ACTIVE".equals(name))
      this.activeId = -1;
    else if ("FREEQUESTION".equals(name))
      this.currentQuestionId = null;
    else if ("CAPTURE".equals(name))
      this.captureId = -1;
  }

  /**
   * Delegates to the private constructor with a zero marker byte.
   */
  SurveyXmlHandler(PageRecognizer survey) {
    this(survey, (byte) 0);
  }
}
