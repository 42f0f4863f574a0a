/*
 * Receives an authorization callback URI and decodes the JSON carried after "schemedata=" into an
 * AuthReturnParam, then posts it on the event bus and closes. It handles both the launching intent
 * and any later one from onNewIntent.
 */
package com.tallevia.ias.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallevia.ias.app.common.entity.AuthReturnParam;
import com.tallevia.ias.app.common.util.CommonUtils;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.network.utils.Convert;

public class AuthorizeActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handleSchema(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 处理接收到的 Intent
        if(intent!=null){
            handleSchema(intent);
        }
    }

    private void handleSchema(Intent intent) {
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                String query = uri.toString();
                String on_other = "schemedata=";
                String[] split = query.split(on_other);
                if(split.length<2){
                    return;
                }
                String scheme_data = split[1];
                String json = CommonUtils.decodeToString(scheme_data);
                AuthReturnParam param = (AuthReturnParam) Convert.fromJson(json,AuthReturnParam.class);
                EventBusUtils.post(param);
                // The activity finishes only after a successful post; missing data, an early
                // return or a parse failure leaves it open.
                finish();
            }
        } catch (Exception e) {
            // malformed scheme data is ignored
        }
    }
}
