/*
 * Declares an empty, non-extendable holder class with no members.
 */
package com.cydalin.privacy;

public final class AppConstants {
}
