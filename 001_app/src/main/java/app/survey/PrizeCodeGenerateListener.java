package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Execute a refresh of the code.
 */
final class PrizeCodeGenerateListener implements ActionListener {

    private PrizeForm page;

    /**
     * Constructor. Set the parent component.
     * 
     * @param page
     *            The page to attach.
     */
    PrizeCodeGenerateListener(PrizeForm page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Regenerates the code on every action event; this listener keeps no state of its own.
        this.page.generateCode();
    }

}
