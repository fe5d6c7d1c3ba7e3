/*
 * Declares an empty event class with no fields; only its type carries meaning.
 */
package com.norsalor.event;

public class RefreshShoppingList {
}
