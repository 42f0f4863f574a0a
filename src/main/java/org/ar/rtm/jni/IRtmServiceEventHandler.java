package org.ar.rtm.jni;

/**
 * IRtmServiceEventHandler events callback interface
 */
public abstract class IRtmServiceEventHandler {
/**
 * Empty override, so no cleanup runs here when a handler is garbage collected.
 */
@Override
protected void finalize() {
}
}
