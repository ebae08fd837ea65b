/*
 * Builds a participants view whose content is a two-column form: a heading, an intro label, then
 * the fields ParticipantSelfIdentPanel adds to the same panel. onReset loads the form's values and
 * onRefresh saves them. reset and refresh submit background work through ActionRunner: reset
 * deletes all participants via the stored ParticipantsPanel, and refresh runs a
 * ParticipantSyncTask. The form is only created in createContent, so onReset and onRefresh must
 * not run before it.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public final class GenericParticipantPanel extends AbstractView implements SelectionState
{
    private ParticipantsPanel controller;
    private ParticipantSelfIdentPanel participantForm;


    public GenericParticipantPanel(ParticipantsPanel controller)
    {
        this.controller = controller;
        setBackground(MainFrame.getWindowConfig().getBackground());
        setOpaque(true);
    }


    @Override
    protected final String getTitle()
    {
        return Messages.getMessage("klausgenericparticipant.ti");
    }


    @Override
    protected final JComponent createContent()
    {
        participantForm = new ParticipantSelfIdentPanel();

        // Wraps after two cells. The heading and the intro each span both columns, so each fills a
        // whole row.
        JPanel main = new JPanel(new MigLayout(new LC().wrapAfter(2)));
        main.setBackground(MainFrame.getWindowConfig().getBackground());

        main.add(UiFactory.createLabel(Messages.getMessage("klausgenericparticipant.short.title"), GuiConstants.headingFont),
                new CC().span(2, 1));

        // growY with shrinkY(0) lets the intro grow in height but never shrink below its preferred
        // size.
        main.add(UiFactory.createLabel(Messages.getMessage("klausgenericparticipant.in.at.top")), new CC().span(2, 1)
                .growY().shrinkY(0.0f));

        participantForm.buildPanel(main);

        return main;
    }


    @Override
    public final String getViewName()
    {
        return Messages.getMessage("klausgenericparticipant.short.title");
    }


    @Override
    public final String getHelpText()
    {
        return "verwalten";
    }


    @Override
    public final String getSubtitle()
    {
        return getTitle();
    }


    @Override
    public final void onReset()
    {
        participantForm.loadValues();
    }


    @Override
    public final void onRefresh()
    {
        participantForm.saveValues();
    }


    /**
     * The three state checks return true whatever the form holds.
     */
    @Override
    public final boolean isActive()
    {
        return true;
    }


    @Override
    public final boolean isReady()
    {
        return true;
    }


    @Override
    public final boolean isStateValid()
    {
        return true;
    }


    /**
     * Deletes all participants in the background.
     */
    @Override
    public final void reset()
    {
        ActionRunner.submit(new DeleteAllParticipantsAction(controller));
    }


    @Override
    public final void refresh()
    {
        launchParticipantList();
    }


    /**
     * Static so a sync can start without a panel instance; refresh only forwards here.
     */
    public static void launchParticipantList()
    {
        ActionRunner.submit(new ParticipantSyncTask());
    }
}
