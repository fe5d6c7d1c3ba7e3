// Stand-in for the obsessive library's EventCenter (not served by any registry): the type of an
// event posted on an event bus; nothing here posts one.
package com.github.obsessive.library.eventbus;

public class EventCenter<T> {
}
