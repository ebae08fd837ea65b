/*
 * Lists the four edit modes NORMAL, ADD, DEL and EDIT.
 */
package app.survey;

enum EditMode {
    NORMAL, ADD, DEL, EDIT
}
