/*
 * Declares an empty, package-private final class with no members.
 */
package app.survey;

final class EmptyHolder2 {
}
