package org.ar.rtm.jni;

/**
 * IChannelEventHandler events callback interface
 */
public abstract class IChannelEventHandler {
}
