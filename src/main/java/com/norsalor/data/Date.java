/*
 * Declares an empty Date class, which shadows java.util.Date for same-package code.
 */
package com.norsalor.data;

public class Date {
}
