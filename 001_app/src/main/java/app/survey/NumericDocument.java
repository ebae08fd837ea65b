package app.survey;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Spezialisiertes {@link javax.swing.text.Document} für reine Ganzzahlwerte.
 */
public final class NumericDocument extends PlainDocument {
    /**
     * Optionale Zahlengrenzen.
     */
    private Bounds checker;

    /**
     * Erzeuge Dokument ohne Zahlengrenzen.
     */
    public NumericDocument() {
        this.checker = null;
    }

    /**
     * Definiere Prüfgrenzen für die Eingaben.
     * @param bs Zugelassene Grenzen.
     */
    public NumericDocument(final Bounds bs) {
        this.checker = bs;
    }

    /**
     * Prüfe alle einzufügenden Zeichen.
     * @param offset Start der Einfügeposition, 0-basiert.
     * @param str Einzufügender String.
     * @param as Attribute.
     * @throws BadLocationException Wenn Einfügeposition unzulässig.
     */
    @Override
    public void insertString(final int offset, final String str,
            final AttributeSet as) throws BadLocationException {
        if (str == null) {
            return;
        }
        char[] chars = str.toCharArray();
        if (checker == null || checker.isUnset()) {
            for (char c : chars) {
                if (!Character.isDigit(c)) {
                    UiFactory.beep();
                    return;
                }
            }
            super.insertString(offset, new String(chars), as);
            return;
        }
        StringBuffer firstPart = new StringBuffer(getText(0, offset));
        StringBuffer secondPart = new StringBuffer(getText(offset, getLength()
                - offset));
        int secondFull = secondPart.length() > 0 ? secondPart.length() : 0;
        for (char c : chars) {
            if (!Character.isDigit(c)) {
                UiFactory.beep();
                return;
            }
            firstPart.append(c);
            int save = firstPart.length() - 1;
            firstPart.append(secondPart);
            try {
                int val = Integer.parseInt(firstPart.toString());
                boolean insertOk = canReach(val);
                if (!insertOk) {
                    UiFactory.beep();
                    return;
                }
            } catch (NumberFormatException ex) {
                return;
            }
            if (secondFull > 0) {
                firstPart.delete(save + 1, firstPart.length());
            }
        }
        super.insertString(offset, new String(chars), as);
    }

    /**
     * Prüfe, ob der Wert selbst oder eine Verlängerung um weitere Ziffern
     * innerhalb der Grenzen liegen kann.
     * @param val Bisheriger Wert.
     * @return true, wenn die Grenzen noch erreichbar sind.
     */
    private boolean canReach(final long val) {
        long lo = val;
        long hi = val;
        while (lo <= checker.second) {
            if (hi >= checker.first) {
                return true;
            }
            lo = lo * 10;
            hi = hi * 10 + 9;
        }
        return false;
    }
}
