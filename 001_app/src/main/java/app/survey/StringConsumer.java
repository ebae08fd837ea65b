/*
 * Single-method callback receiving one String, which callers such as PdfExportAction may pass as
 * null.
 */
package app.survey;

public interface StringConsumer {
   void accept(String nix);
}
