/*
 * Declares an empty event class; it carries no fields, only its type.
 */
package com.norsalor.event;

public class ForgetEvent {
}
