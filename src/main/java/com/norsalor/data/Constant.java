/*
 * Declares an empty class with no fields or methods in this package.
 */
package com.norsalor.data;

public class Constant {
}
