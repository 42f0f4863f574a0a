/*
 * Demo screen: bindNetty builds a channel property, publishes it through NettyConstants and starts
 * the Netty client with it.
 */
package com.example.umechannel;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.example.umechannel.netty.NettyConstants;
import com.example.umechannel.outer.NettyClient;
import com.example.umechannel.outer.UmeChannelProperty;

public class TestActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    public void bindNetty(View view) {
        UmeChannelProperty property = new UmeChannelProperty("20190819");
        property.context = getApplicationContext();
        // This must be set before connect, because channelActive and UmeChannelAction.buildMessage
        // read NettyConstants.channelProperty.
        NettyConstants.channelProperty = property;
        NettyClient.getInstance().init(property).connect();
    }
}
