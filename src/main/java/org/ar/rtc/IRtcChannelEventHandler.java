/*
 * Declares an abstract class with no members; subclasses supply all behaviour.
 */
package org.ar.rtc;

public abstract class IRtcChannelEventHandler {
}
