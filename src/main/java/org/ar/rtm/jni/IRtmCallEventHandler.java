package org.ar.rtm.jni;

/**
 * RTM call event callback interface
 */
public abstract class IRtmCallEventHandler
{
}
