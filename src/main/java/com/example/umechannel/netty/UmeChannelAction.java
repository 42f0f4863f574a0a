/*
 * Message types the client sends, each mapped to the channelType code written on the wire. Every
 * constant's createMessage calls buildMessage with its own code. Code 3 is not listed here; the
 * handler treats it as an incoming business message.
 */
package com.example.umechannel.netty;

import com.example.umechannel.proto.TCPWrapperMsg;

public enum UmeChannelAction {

	CONNECT(1) {
		@Override
		public final TCPWrapperMsg.ClientToServer createMessage() {
			return buildMessage(code);
		}
    },
	KEEP_ALIVE(2) {
		@Override
		public final TCPWrapperMsg.ClientToServer createMessage() {
			return buildMessage(code);
		}
    },
    ACK(4){
		@Override
		public final TCPWrapperMsg.ClientToServer createMessage() {
			return buildMessage(code);
		}
    },
    FAILED_ACK(108){
        @Override
        public final TCPWrapperMsg.ClientToServer createMessage() {
            return buildMessage(code);
        }
    };
	protected final int code;
    
	UmeChannelAction(int code) {
		this.code = code;
	}
    
	public abstract TCPWrapperMsg.ClientToServer createMessage();

	public final int getCode() {
		return code;
	}
	
	/**
	 * Fills device token and app id from NettyConstants.channelProperty, so that property must
	 * already be set. The timestamp is the current wall-clock time in ms.
	 */
	static TCPWrapperMsg.ClientToServer buildMessage(int channelType) {
		TCPWrapperMsg.ClientToServer message = TCPWrapperMsg.ClientToServer.create();
		message.channelType = channelType;
		message.deviceToken = NettyConstants.channelProperty.deviceToken;
		message.appId = NettyConstants.channelProperty.appId;
		message.timestamp = System.currentTimeMillis();
		return message;
	}
}
