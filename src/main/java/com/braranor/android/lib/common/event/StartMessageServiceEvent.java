package com.braranor.android.lib.common.event;

/**
 * Posted after a login: the IM message service is to be started.
 */
public class StartMessageServiceEvent {
}
