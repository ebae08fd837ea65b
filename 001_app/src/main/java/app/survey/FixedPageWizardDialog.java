/*
 * Base for wizard dialogs with a fixed sequence of ReportView pages from createPages. The back and
 * next listeners move currentPage by one and redraw through showCurrentPage, which swaps the
 * center panel, sets button states, repacks and recenters. Pages report an error text through
 * getKey and get select(0) or select(1) when left backwards or forwards. showCurrentPage needs
 * pages, contentPanel and the buttons to exist already.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Basisklasse fuer mehrstufige Dialoge.
 */
public abstract class FixedPageWizardDialog extends ZensusDialog
{
  /**
   * Created by createPages; currentPage indexes it and is kept within 0 to length-1 by the button
   * states.
   */
  ReportView[] pages;
  private JPanel contentPanel;
  int currentPage = 0;

  private RolloverButton backButton;
  private RolloverButton nextButton;
  private RolloverButton finishButton;
  private RolloverButton cancelButton;
  private JPanel buttonPanel;

  private static final Logger log = Logger.getLogger(FixedPageWizardDialog.class);

  /**
   * Entscheidet, ob die Eingaben in den Dialogen korrekt oder verwertbar sind.
   */
  public abstract boolean isPageValid(int page);

  /**
   * Entscheidet, ob die Eingaben in den Dialogen korrekt oder verwertbar sind.
   */
  protected final boolean canSubmit()
  {
    // An invalid page blocks submission unless it is the last one; e.g. with three pages, invalid
    // page 1 returns false while invalid page 2 goes on to the error-key check.
    if ((!isPageValid(this.currentPage)) && (this.currentPage != this.pages.length - 1))
    {
      return false;
    }

    // A non-null key is an error text; it is shown and submission stops.
    String key = this.pages[this.currentPage].getKey();
    if (key != null)
    {
      JOptionPane.showMessageDialog(this, key, "Fehler", 0);
      return false;
    }

    // select(1) tells the page it is left forwards, the same signal showNextPage sends.
    this.pages[this.currentPage].select(1);
    return true;
  }

  /**
   * Erzeugt alle Komponenten fuer das Fenster.
   */
  protected final JComponent createMainPanel()
  {
    this.contentPanel = new JPanel(new BorderLayout());

    // Pages must exist before header and center are added, since both read the current page.
    this.pages = createPages();

    this.contentPanel.add(createHeader(), "North");
    this.contentPanel.add(this.pages[this.currentPage].getPanel(), "Center");
    return this.contentPanel;
  }

  /**
   * Erzeugt alle unterschiedlichen Dialog-Seiten mit der Dialog-Beschreibung
   * und den Komponenten.
   */
  public abstract ReportView[] createPages();

  /**
   * Titel des Dialoges
   */
  public abstract String getTitle();

  @Override
  public String getDialogTitle()
  {
    return getTitle();
  }

  private JComponent createHeader()
  {
    JPanel header = new JPanel(new BorderLayout());

    JPanel header1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // The header shows the current page's title, or an empty label while pages are still null.
    header1.add(UiFactory.createLabel(getCurrentPage() == null ? "" : getCurrentPage().getTitle()));
    header.add(header1, "North");

    return header;
  }

  public final void buildDialog()
  {
    super.buildDialog();
    showCurrentPage();
  }

  /**
   * Erzeugt den Button-Streifen des Fensters.
   */
  protected final JComponent createButtonPanel()
  {
    // Built only once; later calls return the same panel and buttons.
    if (this.buttonPanel == null)
    {
      this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      Box buttons = Box.createHorizontalBox();
      this.cancelButton = new RolloverButton("Abbruch");
      this.cancelButton.addActionListener(new FixedPageWizardCancelListener(this));
      this.backButton = new RolloverButton("< zur\u00fcck");
      this.backButton.addActionListener(new FixedPageWizardBackListener(this));
      // Back starts disabled because the wizard opens on page 0.
      this.backButton.setEnabled(false);
      this.nextButton = new RolloverButton("weiter >");
      this.nextButton.addActionListener(new FixedPageWizardNextListener(this));
      this.finishButton = new RolloverButton("Abschluss");
      this.finishButton.addActionListener(new FixedPageWizardFinishListener(this));

      buttons.add(this.backButton);
      buttons.add(this.nextButton);
      buttons.add(Box.createHorizontalStrut(30));
      buttons.add(this.finishButton);
      buttons.add(Box.createHorizontalStrut(10));
      buttons.add(this.cancelButton);

      this.buttonPanel.add(buttons);
    }

    return this.buttonPanel;
  }

  private void showCurrentPage()
  {
    // The page refreshes before its panel is placed, and the whole content is rebuilt so the
    // header title matches the new page.
    this.pages[this.currentPage].refresh();
    this.contentPanel.removeAll();
    this.contentPanel.add(createHeader(), "North");
    JComponent c = this.pages[this.currentPage].getPanel();
    this.contentPanel.add(c, "Center");

    // Next is off on the last page, finish follows isPageValid, back is off on the first page.
    if (this.currentPage == this.pages.length - 1)
      this.nextButton.setEnabled(false);
    else {
      this.nextButton.setEnabled(true);
    }
    if (isPageValid(this.currentPage))
      this.finishButton.setEnabled(true);
    else {
      this.finishButton.setEnabled(false);
    }
    if (this.currentPage == 0)
      this.backButton.setEnabled(false);
    else {
      this.backButton.setEnabled(true);
    }
    // Pages differ in size, so each switch packs, fits the dialog to the screen and centers it
    // again.
    pack();
    SwingUtil.fitDialogToScreen(this);
    SwingUtil.centerOnScreen((Component) this);
    repaint();
    // Focus goes to the page's preferred component if it has one.
    JComponent comp = this.pages[this.currentPage].getComponent();
    if (comp != null) {
      comp.requestFocusInWindow();
    }
  }

  private ReportView getCurrentPage()
  {
    if (this.pages == null)
    {
      return null;
    }
    return this.pages[this.currentPage];
  }

  protected final void prepareShow()
  {
    // Each showing starts over at the first page.
    this.currentPage = 0;
    showCurrentPage();
  }

  /**
   * Wechselt zur vorherigen Seite.
   */
  void showPreviousPage()
  {
    // No lower bound check here; going below page 0 is prevented only by the back button being
    // disabled there.
    this.pages[this.currentPage].select(0);
    this.currentPage--;
    showCurrentPage();
  }

  /**
   * Wechselt zur naechsten Seite, sofern die aktuelle Seite keinen Fehler meldet.
   */
  void showNextPage()
  {
    // A page with an error key keeps the wizard in place and shows the message.
    if (this.pages[this.currentPage].getKey() != null)
    {
      JOptionPane.showMessageDialog(this, this.pages[this.currentPage].getKey(), "Fehler", 0);
      return;
    }
    // On the last page the call does nothing.
    if (this.currentPage != this.pages.length - 1)
    {
      this.pages[this.currentPage].select(1);
      this.currentPage++;
      showCurrentPage();
    }
  }
}
