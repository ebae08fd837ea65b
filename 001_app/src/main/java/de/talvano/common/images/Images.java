/*
 * Declares an empty class, Images, with no fields or methods.
 */
package de.talvano.common.images;

public class Images {
}
