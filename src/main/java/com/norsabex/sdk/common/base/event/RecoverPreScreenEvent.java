/*
 * Empty class with no fields, usable only as a type signal.
 */
package com.norsabex.sdk.common.base.event;

public class RecoverPreScreenEvent {
}
