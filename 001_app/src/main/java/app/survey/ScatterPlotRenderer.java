package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Rendert Scatter-Plots
 *
 */
public final class ScatterPlotRenderer extends ChartRenderer {

    /**
     * Konstruktor nutzt Datensatz
     *
     * @param set
     */
    public ScatterPlotRenderer(ProfileSettings set) {
        super(set);
    }

    @Override
    public final void drawChart(Graphics2D g, Dimension d,
                                ScoreStatistics yData,
                                ScoreStatistics xData, ScoreStatistics yData2, ScoreStatistics xData2,
                                ScoreStatistics yData3, ScoreStatistics xData3) {
        // Render-Settings passend übernehmen
        g.setRenderingHints(GuiConstants.getRenderingHints());
        // Schrift setzen
        g.setFont(plainFont);
        // Margins come from the font. With height 15 the bottom margin is 21 and the top margin 8,
        // so a 200 px chart gets a plot height of 171. The left margin is the widest y label plus
        // 10. Half the last x label's width is kept free on the right so it is not clipped. xData
        // must have at least one answer.
        FontMetrics fm = g.getFontMetrics();
        // Breite der Bezeichnungen an der y-Achse suchen
        int maxWidth = maxLabelWidth(fm, yData.getAnswers());
        // Unterrand = Höhe + 2*Abstand + Linie
        int bottigMargin = fm.getHeight() + 4 + 2;

        // Oberer Rand = REchter, damit nix angeschnitten wird
        int topMargin = (int) Math.ceil(g.getFontMetrics().getHeight() / 2.0);
        // Absoluter Unterrand
        int plotBottomY = d.height - topMargin - bottigMargin;
        // Links Linie+Abstand+Breite der breitesten Beschriftung
        int leftMargin = (maxWidth + 8 + 2);
        // Breite der letzten Bezeichnung halbiert
        int labelRange = (int) Math.ceil(g.getFontMetrics().stringWidth(
                xData.getAnswers().get(xData.getAnswers().size() - 1).toString()) / 2.0);

        // Bestimme die effektive Breite des Grid
        int plotWidth = d.width - leftMargin - labelRange;
        // Und rendere das Grid
        drawDataGrid(g, leftMargin, topMargin, plotWidth, plotBottomY,
                yData.getAnswers(), xData.getAnswers());
        // Rendere die Plots
        drawDataPoints(g, leftMargin, topMargin, plotWidth, plotBottomY,
                xData, yData);
    }
    //-----Hilfsmethoden-----//

    /**
     * Finde für ein gegebenes Text-Array die größte Breite der Einträge
     *
     * @param fm   ein Font zum Rendern
     * @param list Liste mit Texten
     * @return Max. Breite
     */
    private static int maxLabelWidth(FontMetrics fm, List list) {
        // An empty list gives 0.
        int result = 0;
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object element = i.next();
            // Wenn das Element breiter als das bisherige maximale ist...
            int stringW;
            if ((stringW = fm.stringWidth(element.toString())) > result) {
                // ..wird wird es gleich gesetzt
                result = stringW;
            }
        }
        return result;
    }

    /**
     * @param topY   oberer Rand
     * @param height Höhe des Plotbereichs
     * @param count  Anzahl der Werte
     * @param index  Wertindex
     * @return Y-Koordinate für den Index
     */
    private static int toScreenY(int topY, int height, int count, double index) {
        // Relative Höhe einer Antwort
        double spaceY = height / (double) count;
        // Standardmäßig mittig
        return (int) Math.round(topY + height - index * spaceY
                - spaceY / 2.0);
    }

    /**
     * @param leftX linker Rand
     * @param width Breite des Plotbereichs
     * @param count Anzahl der Werte
     * @param index Wertindex
     * @return X-Koordinate für den Index
     */
    private static int toScreenX(int leftX, int width, int count, double index) {
        // Relative Breite einer Antwort
        double spaceX = width / (double) count;
        // Standardmäßig mittig
        return (int) Math.round(leftX + index * spaceX
                + spaceX / 2.0);
    }

    /**
     * @param g
     * @param leftX
     * @param topY
     * @param width
     * @param height
     * @param answers Beschriftungen der Y-Achse
     * @param maxima  Beschriftungen der X-Achse
     */
    private void drawDataGrid(Graphics2D g, int leftX, int topY, int width,
                              int height, List answers, List maxima) {
        // Farbe speichern
        Color old = g.getColor();
        // The caller's colour is restored at the end.
        g.setColor(Color.BLACK);
        // Y-Achse zeichnen
        g.drawLine(leftX, topY, leftX, topY + height);
        // Xachse
        g.drawLine(leftX, topY + height,
                leftX + width, topY + height);

        // Gibt an, welche Beschriftuzngen dargestellt werden
        boolean[] labelsX;
        // Anzahl von Beschriftungen
        int answerCount = maxima.size();
        // Brauche Breite einer Beschriftung
        int labelWidth = maxLabelWidth(g.getFontMetrics(), maxima);
        // Bestimme freie Zellen (xC Beschriftungen)
        int xC;
        // Array bilden, wo Markierungen sind
        labelsX = new boolean[answerCount];
        // Passen alle drauf, wenn genügend Platz ist
        if ((xC = (int) Math
                .floor(width / (double) (labelWidth + 5))) > answerCount) {
            // Alle anzeigen
            Arrays.fill(labelsX, true);
        } else {
            // Jede n.
            int labelRange = (int) Math
                    .ceil(answerCount / (double) xC);
            // Index für Beschriftungen bilden
            for (int i = 0; i < xC; i++) {
                // When not all labels fit, every ceil(count / slots)-th label is marked. With 12
                // answers and 5 slots the step is 3, giving labels 0, 3, 6 and 9, plus the last
                // one, 11. All labels show only when there are strictly more slots than answers.
                if (i * labelRange < labelsX.length) {
                    labelsX[i * labelRange] = true;
                }
            }
            // The last label is always marked, even when it sits close to the previous one.
            labelsX[labelsX.length - 1] = true;

        }
        // Y-Position der Labels berechnen
        int labelY = topY + height
                + g.getFontMetrics().getHeight() + 2;
        // X-Achse beschriften
        for (int i = 0; i < labelsX.length; i++) {
            // Id
            if (labelsX[i]) {
                // Linien zeichnen
                int xPosL = toScreenX(leftX, width,
                        answerCount, i);
                // Positions are cell centres. With width 300 and 5 answers each cell is 60 wide,
                // so index 0 sits at leftX + 30 and index 4 at leftX + 270.
                g.drawLine(xPosL, topY + height - 2, xPosL,
                        topY + height + 2);
                // Label-Zentrum
                String toDraw = maxima.get(i)
                        .toString();
                int labelCenterX = toScreenX(leftX, width,
                        answerCount, i);
                int labelX = labelCenterX
                        - g.getFontMetrics()
                        .stringWidth(toDraw) / 2;
                g.drawString(toDraw, labelX, labelY);

            }
        }
        // Anzahl für alle Blöcke
        int scoreCount = answers.size();
        // Feste Werte
        int textHeight = g.getFontMetrics().getHeight();
        // Each y label needs the text height plus 2 px. A 100 px plot with 15 px text gives 5
        // slots, thinned the same way as the x axis.
        int labelRange2 = textHeight + 2;
        // Gibt an, welche Beschriftungen dargestellt werden
        boolean[] labelsY;
        // Bestimme freie Zellen (xC Beschriftungen)
        int yC;
        // Array bilden, wo Markierungen sind
        labelsY = new boolean[scoreCount];
        // Gleich bestimmen (je m.)
        if ((yC = (int) Math.floor(height
                / (double) labelRange2)) > scoreCount) {
            // Alle anzeigen
            Arrays.fill(labelsY, true);
        } else {
            // Jede n.
            labelRange2 = (int) Math
                    .ceil(scoreCount / (double) yC);
            // Index für Beschriftungen bilden
            for (int i = 0; i < yC; i++) {
                if (i * labelRange2 < labelsY.length) {
                    labelsY[i * labelRange2] = true;
                }
            }
            labelsY[labelsY.length - 1] = true;

        }
        // Y-Achse beschriften
        for (int i = 0; i < labelsY.length; i++) {
            // Wenns da ist
            if (labelsY[i]) {
                // Linien zeichnen
                int yPos = toScreenY(topY, height,
                        scoreCount, i);
                // Ticks reach 2 px to each side of the axis.
                g.drawLine(leftX - 2, yPos, leftX + 2, yPos);
                // Label-Zentrum
                String toDraw = answers.get(i).toString();
                // Labels are right-aligned 4 px left of the axis. Adding a third of the text
                // height moves the baseline down to roughly centre the text on the tick.
                int labelX = leftX - 4
                        - g.getFontMetrics().stringWidth(toDraw);
                g.drawString(toDraw, labelX, yPos + textHeight
                        / 3);

            }
        }
        // Nur bei wenigen Daten
        if (Math.max(answerCount, scoreCount) <= 10) {
            // Punkte im Grid zeichnen
            g.setColor(dataset.getColor(ReportSetting.SCATTER_GRID_DOTS_COLOR));
            // The grid's plus marks are drawn only when both axes have at most 10 values.
            for (int a = 0; a < answerCount; a++) {
                int xPos = toScreenX(leftX, width,
                        answerCount, a);
                for (int s = 0; s < scoreCount; s++) {
                    int yPos = toScreenY(topY, height,
                            scoreCount, s);
                    // Plus an Stelle X,Y
                    g.drawLine(xPos - 1, yPos, xPos + 1, yPos);
                    g.drawLine(xPos, yPos - 1, xPos, yPos + 1);
                }
            }
        }
        // Farbe zurück
        g.setColor(old);
    }

    private void drawDataPoints(Graphics2D g, int leftX, int topY,
                                int width, int height, ScoreStatistics xStats,
                                ScoreStatistics yStats) {
        // Farbe speichern
        Color old = g.getColor();
        // Mit der Vorgabefarbe rendern
        g.setColor(dataset.getColor(ReportSetting.PROFILE_PRIMARY_LINE_COLOR));

        // Für jede X-Koordinate....entsprechnde Anzahl der Datenpunkte
        // bestimmen
        List xColumn,yColumn;
        // Entry i of both count lists forms one point, so the y list must be at least as long as
        // the x list.
        xColumn = xStats.getCounts();
        yColumn = yStats.getCounts();
        int answerCount = xStats.getAnswers().size(), scoreCount = yStats
                .getAnswers().size();
        // Ggf. "jittern", um bei diskreten Werten genauer darzustellen, welche
        // Person welche Werte hat
        if (dataset.getBoolean(ReportSetting.SCATTER_DO_JITTER)) {

            // Each axis is jittered relative to its own number of values.
            xColumn = jitter(xColumn, answerCount);
            yColumn = jitter(yColumn, scoreCount);
        }

        // Rendermode festlegen
        int markerSize = 2;
        // Radius 2 gives 5 px dots. Above 100 points the radius drops to 1, giving 3 px dots.
        if (xColumn.size() > 100) {
            markerSize = 1;
        } else if (xColumn.size() > 300) {
            markerSize = 0;
        }
        // Durch Paare durchgehen
        for (int i = 0; i < xColumn.size(); i++) {
            // Zu Zellenanfang
            double xValue = ((Number) xColumn.get(i)).doubleValue() - 1;
            // Values are 1-based, so value 1 maps to cell index 0. Y grows upward: with height 200
            // and 4 scores, index 0 is at topY + 175.
            double yValue = ((Number) yColumn.get(i)).doubleValue() - 1;
            // Koordinaten berechnen
            int xPos = toScreenX(leftX, width,
                    answerCount, xValue);
            int yPos = toScreenY(topY, height,
                    scoreCount, yValue);
            // Mittig beziehen und malen
            g.fillOval(xPos - markerSize, yPos - markerSize,
                    markerSize * 2 + 1, markerSize * 2 + 1);
        }
        // Farbe zurück
        g.setColor(old);
    }

    /**
     * Tauscht Werte durch "zitternde" Werte aus
     *
     * @param inputs Eingabewerte
     * @return
     */
    private static Vector jitter(List inputs, int inputSpace) {
        // Wie groß ist das Intervall, das genutzt werden kann
        double range = Math.min(0.2, 10.0 / inputSpace);
        // Zufallsgenerator mit eindeutigem Seed
        Random rnd = new Random(inputs.hashCode());
        // The seed comes from the list's hash, so the same data jitters the same way on every
        // repaint. The offset is at most min(0.2, 10 / values) cells, e.g. ±0.2 for 5 values and
        // ±0.1 for 100.
        Vector result = new Vector();
        //Liste durchgehen
        for (Iterator i = inputs.iterator(); i.hasNext();) {
            Number number = (Number) i.next();
            // Abzugebende größe
            double toAdd = range * rnd.nextDouble();
            // Richtung bestimmen
            double sign = rnd.nextDouble();
            int addSign;
            // Both directions are equally likely.
            if (sign < 0.50) {
                addSign = -1;
            } else {
                addSign = +1;
            }
            // hinzu
            result.add(number.doubleValue()
                    + (toAdd * addSign));
        }
        return result;
    }

}
