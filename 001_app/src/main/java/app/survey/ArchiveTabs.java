/*
 * Selection panel for the archive area whose item groups depend on the mode given at construction.
 * Mode 1 shows a subject archive page and an evaluation archive manager. Modes 0 and 2 show a
 * person archive action and an archive management panel. Each view forms its own one-view group,
 * and there are no extra groups.
 */
package app.survey;

import java.util.ArrayList;

/**
 * Linklistpanel für die Archiv-Panels
 */
public final class ArchiveTabs extends AbstractSelectionPanel {
    /**
     * Fixed at construction and read on every getItemGroups call.
     */
    private int mode;


    public ArchiveTabs(int mode) {
        this.mode = mode;
    }

    @Override
    protected final AbstractView[][] getItemGroups() {
        // New view instances are built on each call. Any mode other than 0, 1 or 2 fails only when
        // the groups are requested, not in the constructor.
        if (mode == 1) {
            final ArrayList list = new ArrayList(2);
            list.add(new AbstractView[]{new SubjectArchivePage()});
            list.add(new AbstractView[]{new EvaluationArchiveManager()});
            return toArray2D(list);
        } else if (mode == 0 || mode == 2) {
            final ArrayList list = new ArrayList(2);
            list.add(new AbstractView[]{new PersonArchiveAction()});
            list.add(new AbstractView[]{new ArchiveManagementPanel()});
            return toArray2D(list);
        }
        throw new UnsupportedOperationException("Invalid mode");
    }

    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        return new AbstractView[0][];
    }


    @Override
    public final String getLabel() {
        return "Archiv";
    }

    @Override
    public final String getDescription() {
        return "Daten im Archiv verwalten";
    }

    @Override
    public final String getTooltip() {
        return "Daten im Archiv verwalten";
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create("sp_archiv", "np_bg", null);
    }
}
