package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The check of the digits that the digit model read from the number boxes of the pages in
 * digit_verification: the images of one class after the other, each with the class's hint; the
 * user marks the images that do not show that digit. After the last class each digit shown is
 * stored as correct or wrong, and the pages go on to ready_for_upload, or to need_correction when
 * a digit is wrong.
 */
final class DigitVerificationPanel implements ActionListener {

    private final WizardScreen owner;

    private final JLabel hint = UiFactory.createLabel("", GuiConstants.largeBoldFont);

    private final JPanel images = new JPanel(new GridLayout(0, 6, 5, 5));

    private final JPanel panel = new JPanel(new BorderLayout(0, 10));

    /** The pages in digit_verification by sheet id (the TIFF's name), and their files. */
    private final HashMap pages = new HashMap();

    private final HashMap files = new HashMap();

    /** The classes still to show, each as its digit and its images. */
    private final LinkedList classes = new LinkedList();

    /** The toggle of each image shown; a selected one is not the digit of its class. */
    private final HashMap marks = new HashMap();

    DigitVerificationPanel(WizardScreen owner) {
        this.owner = owner;
        JButton next = new JButton(Messages.getMessage("wizard.bt.next"));
        next.addActionListener(this);
        panel.add(hint, BorderLayout.NORTH);
        // the images at their own size, in rows from the top
        JPanel top = new JPanel(new BorderLayout());
        top.add(images, BorderLayout.NORTH);
        panel.add(UiFactory.createScrollPane(top), BorderLayout.CENTER);
        panel.add(SwingUtil.leftAlignedRow(next), BorderLayout.SOUTH);
    }

    JComponent getPanel() {
        return panel;
    }

    /**
     * Reads the pages in digit_verification and shows the first class with images of their
     * unchecked digits.
     *
     * @return false if no digit image waits for the check
     */
    boolean reload() {
        pages.clear();
        files.clear();
        classes.clear();
        marks.clear();
        File dir = MainFrame.requirePaperControl().getDigitDir();
        File[] recs = dir == null ? null : dir.listFiles(SheetUtils.dataFilter);
        for (int i = 0; recs != null && i < recs.length; i++) {
            RecognizedData data = SheetUtils.loadRecognizedData(recs[i]);
            if (data != null) {
                pages.put(FileChooserBase.getBaseName(recs[i]), data);
                files.put(FileChooserBase.getBaseName(recs[i]), recs[i]);
            }
        }
        if (pages.isEmpty()) {
            return false;
        }
        try {
            for (Iterator it = ClassifiedDigit.getSelectable().iterator(); it.hasNext();) {
                ClassifiedDigit digit = (ClassifiedDigit) it.next();
                if (digit.getHint().length() == 0) {
                    continue;
                }
                File[] shown = MainFrame.resolveFile(digit).listFiles(new PngFileFilter());
                List waiting = new ArrayList();
                for (int i = 0; i < shown.length; i++) {
                    RecognizedData data = (RecognizedData) pages.get(RecognizedData.getDigitFileBasename(shown[i]));
                    if (data != null && data.getDigitMarkValue(shown[i]) == AnswerState.SVM_CLASSIFIED) {
                        waiting.add(shown[i]);
                    }
                }
                if (!waiting.isEmpty()) {
                    classes.add(new Object[] { digit, waiting });
                }
            }
        } catch (IOException e) {
            throw new ControlledFailureException(e);
        }
        return showNextClass();
    }

    private boolean showNextClass() {
        if (classes.isEmpty()) {
            return false;
        }
        Object[] next = (Object[]) classes.removeFirst();
        hint.setText(((ClassifiedDigit) next[0]).getHint());
        images.removeAll();
        for (Iterator it = ((List) next[1]).iterator(); it.hasNext();) {
            File image = (File) it.next();
            JToggleButton toggle = new JToggleButton(new ImageIcon(SheetUtils.loadImage(image)));
            marks.put(image, toggle);
            images.add(toggle);
        }
        images.revalidate();
        images.repaint();
        return true;
    }

    /**
     * "Weiter": the next class, and after the last one the digits stored and the pages moved on.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (showNextClass()) {
            return;
        }
        for (Iterator it = marks.entrySet().iterator(); it.hasNext();) {
            Map.Entry mark = (Map.Entry) it.next();
            File image = (File) mark.getKey();
            RecognizedData data = (RecognizedData) pages.get(RecognizedData.getDigitFileBasename(image));
            data.setDigitMarkValue(image, ((JToggleButton) mark.getValue()).isSelected() ? AnswerState.WRONG : AnswerState.CORRECT);
        }
        ScanDirectories dirs = MainFrame.requirePaperControl();
        ArrayList ready = new ArrayList();
        ArrayList correction = new ArrayList();
        for (Iterator it = pages.keySet().iterator(); it.hasNext();) {
            Object id = it.next();
            RecognizedData data = (RecognizedData) pages.get(id);
            File rec = (File) files.get(id);
            try {
                SheetUtils.saveRecognizedData(rec, data);
            } catch (IOException ex) {
                throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.save.reco.result.file", rec.getPath()), ex);
            }
            // pages with digits that had no image to show stay for a later check
            if (!data.needsDigitVerification()) {
                (data.needsCorrection() ? correction : ready).add(rec);
            }
        }
        Stuff.moveFiles(ready, dirs.getReadyDir());
        Stuff.moveFiles(correction, dirs.getCorrectionDir());
        owner.showCard("verify");
    }
}
