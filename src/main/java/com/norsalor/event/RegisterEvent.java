/*
 * Declares an empty event class; it holds no data beyond its type.
 */
package com.norsalor.event;

public class RegisterEvent {
}
