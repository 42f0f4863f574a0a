/*
 * Base for channel callbacks: every method has an empty body, so a subclass overrides only the
 * events it needs. An instance is handed to nativeCreateChannel through IRtmService.createChannel.
 */
package org.ar.rtm.jni;

/**
 * IChannelEventHandler events callback interface
 */
public abstract class IChannelEventHandler {
  public void onJoinSuccess() {
  }

  public void onLeave(int errorCode) {
  }

  public void onGetMembers(String[] userIds, int errorCode) {
  }

  public void onSendMessageResult(long messageId, int errorCode) {
  }

  public void onMessageReceived(String userId, String text) {
  }

  public void onMemberJoined(String userId) {
  }

  public void onMemberLeft(String userId) {
  }

  public void onMemberCountUpdated(int memberCount) {
  }

  public void onAttributesUpdated(IRtmChannelAttribute[] attributes) {
  }
}
