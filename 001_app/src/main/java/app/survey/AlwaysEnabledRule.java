package app.survey;

/**
 * Baseline checkbox state implementation that always returns <code>true</code>.
 */
final class AlwaysEnabledRule implements Checkable {

    /**
     * Allocate a new {@link AlwaysEnabledRule}.
     *
     * @param basePanel the panel where this object gets requested for; not used.
     */
    AlwaysEnabledRule(CheckListPanel basePanel) {
        // NOP
    }

    /**
     * The panel argument is ignored, so every instance reports enabled.
     */
    @Override
    public final boolean isEnabled() {
        return true;
    }
}
