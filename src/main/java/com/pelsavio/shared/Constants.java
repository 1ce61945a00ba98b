/*
 * Declares an empty final class that holds no members.
 */
package com.pelsavio.shared;

public final class Constants {
}
