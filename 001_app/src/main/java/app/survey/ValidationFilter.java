/*
 * Checks correction text by handing it to RecoParams.isTextValid.
 */
package app.survey;

class ValidationFilter extends CorrectionReasonChecker
{
    ValidationFilter()
    {
    }
    
    @Override
    protected final boolean isTextValid(String p)
    {
        return RecoParams.isTextValid(p);
    }
}
