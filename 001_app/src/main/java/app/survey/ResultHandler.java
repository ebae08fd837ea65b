/*
 * Callback that receives a catalog item together with its recognized question block.
 */
package app.survey;

public interface ResultHandler {

    public void handle(CatalogItem sheet, AbstractQuestionBlock ocrResult);

}
