/*
 * Declares an empty class with no fields or methods.
 */
package com.bradetra.player.data;

public class JSONUtils {
}
