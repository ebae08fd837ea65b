/*
 * Creates a category from the owner's category form and reports its name as an info message. It
 * then selects the new category in the owner's category box.
 */
package app.survey;

/**
 * Creates a new category and selects it.
 */
final class NewCategoryListener implements Task3
{
    private CourseEditPanel owner;


    NewCategoryListener(CourseEditPanel owner)
    {
        this.owner = owner;
    }


    @Override
    public final void execute()
    {
        Category created =
            Category.fromRecord(this.owner.categoryAction.categoryForm.createReportKey());

        MessageHub.reportInfo(
            "Neue Kategorie " + created.getName() + " angelegt.");
        // Selection happens after the message, using the Category object just built from the
        // form's record.
        this.owner.categoryBox.setSelectedItem(created);
    }
}
