/*
 * Task3 whose execute asks the owning grading perspective to validate its grades.
 */
package app.survey;

final class RefreshCallback implements Task3
{

    private GradingPerspective owner;

    RefreshCallback(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void execute()
    {
        owner.validateGrades();
    }
}
