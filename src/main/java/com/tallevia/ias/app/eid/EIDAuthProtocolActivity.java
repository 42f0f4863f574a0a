/*
 * Shows the eID agreement screen. Once the user ticks the agreement box and grants camera and
 * storage access, it opens EIDAuthenticateActivity. On creation it registers on the event bus and
 * requests the eID configuration. The reply fills in the instruction text, the agreement link and
 * the connection parameters that are later handed to the next screen. The checkbox drives isNext
 * and the button colour, and a button click is ignored while isNext is false. The agreement title
 * inside the consent line is a clickable span that opens the fetched link in a web view, and a
 * close event with status 1 finishes this screen.
 */
package com.tallevia.ias.app.eid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.tallevia.ias.app.R;
import com.tallevia.ias.app.common.entity.C2sEidQuickAuth;
import com.tallevia.ias.app.common.entity.EIDAuthProtocolParams;
import com.tallevia.ias.app.common.entity.s2c.S2cEidInstruction;
import com.tallevia.ias.app.common.entity.s2c.S2cEidQuickAuth;
import com.tallevia.ias.app.common.event.EIDAuthenticateEvent;
import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.weex.webview.WebViewActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * EID授权界面
 */

public class EIDAuthProtocolActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivback;
    private LinearLayout titlell;
    private TextView tv_content;
    private TextView tvEidProtocol;
    private Button btnNext;
    private CheckBox cbEidProtocol;
    /**
     * Mirrors the checkbox and is set only through changeNextStatus. onClick refuses to go on
     * while it is false.
     */
    private boolean isNext=false;

    private Context mContext;
    /**
     * Filled only by a successful configuration reply and null until then.
     */
    private String protocolUrl;
    /**
     * Created lazily by the configuration reply and passed as it is to the next screen. It stays
     * null if no reply has arrived.
     */
    private EIDAuthProtocolParams params;
    private int certType;
    private long certID;
    private int source = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eid_auth_protocol_activity);
        // Registered here and unregistered in onDestroy, so close events reach onEventMainThread
        // while the screen exists.
        EventBusUtils.register(this);
        // initView must run before getEIDStatus, because the reply callback writes into
        // tv_content, which is only looked up in initView.
        initView();
        getEIDStatus();// 获取配置的参数：MCID,IP,PORT，内容，协议链接地址
        // Sets the session id on the shared UmeSystem singleton to a fixed value.
        UmeSystem.getInstance().setSid("SID_PLACEHOLDER");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the white status bar and the title padding are applied again
        // each time the screen comes back to the front.
        StatusBarUtil.setColor(EIDAuthProtocolActivity.this, getResources().getColor(R.color.white), 0,2);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);//获取状态栏的高度
        titlell.setPadding(0, statusBarHeight, 0, 0);//把高度进行填充
    }

    /**
     * 获取认可eid所需配置内容
     */
    private void getEIDStatus() {

        // Posts the configuration request under a fixed product id. The reply arrives
        // asynchronously, so protocolUrl and params can still be null when the user taps the link
        // or the button.
        UmeNetWork.getInstance().post()
                .pid("121100002")
                .version(HttpConstants.VERSION_PB)
                .request(new UmeJsonCallback<S2cEidInstruction>(true) {
                    @Override
                    public void onError(Response<CommonResponse<S2cEidInstruction>> response) {
                        // Only the base callback handles errors. No field is touched, so
                        // protocolUrl and params keep their previous values.
                        super.onError(response);
                    }

                    @Override
                    public void onRequestSuccess(S2cEidInstruction s2cEidInstruction, boolean isUp) {
                            // A null body leaves every field unchanged.
                            if (s2cEidInstruction != null) {
                                protocolUrl = s2cEidInstruction.getProtocolUrl();

                                if (tv_content != null) {
                                    tv_content.setText(s2cEidInstruction.getInstruction());
                                }

                                // params is created only once. A later reply overwrites mcid, ip
                                // and port on the same object.
                                if (params == null) {
                                    params = new EIDAuthProtocolParams();
                                }
                                params.setMcid(s2cEidInstruction.getMcid());
                                params.setIp(s2cEidInstruction.getIp());
                                params.setPort(s2cEidInstruction.getPort());
                            }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no further close events are delivered to this
        // activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化页面View
     */
    private void initView() {
        mContext = this;

        ivback = (ImageView) findViewById(R.id.iv_back);

        // The back arrow has its own listener and simply finishes the screen.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlell = (LinearLayout) findViewById(R.id.ll_title);
        tv_content = (TextView) findViewById(R.id.tv_eid_content);
        tvEidProtocol = (TextView) findViewById(R.id.tv_eid_protocol);

        btnNext = (Button) findViewById(R.id.btn_next);
        cbEidProtocol = (CheckBox) findViewById(R.id.cb_eid_protocol);

        btnNext.setOnClickListener(this);
        // Every check change goes through changeNextStatus, which keeps isNext and the button
        // colour in step.
        cbEidProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeNextStatus(true);
                } else {
                    changeNextStatus(false);
                }
            }
        });
        // The string has 12 characters, and length - 9 = 3, so both spans cover indices 3 to 12.
        // That is the bracketed agreement title, while the leading agree words stay plain.
        String httpProtocolStr = "我同意《eID用户协议》";
        SpannableString sp = new SpannableString(httpProtocolStr);
        // The span's URL is null because MYURLSpan overrides onClick and opens protocolUrl itself.
        sp.setSpan(new MYURLSpan(null), httpProtocolStr.length() - 9, httpProtocolStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green_53)), httpProtocolStr.length() - 9, httpProtocolStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEidProtocol.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the span's onClick.
        tvEidProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Stores the state and recolours the button's existing background in place. The first colour
     * marks the enabled state and the second the disabled one.
     */
    public void changeNextStatus(boolean canActive) {

        isNext = canActive;

        // The background is cast to GradientDrawable so its fill colour can change without
        // replacing the drawable. A null background only skips the recolour.
        GradientDrawable background = (GradientDrawable) btnNext.getBackground();
        if (canActive) {
            if (background != null) {
                background.setColor(ColorUtil.parseColor("#00BA95"));
            }
        } else {
            if (background != null) {
                background.setColor(ColorUtil.parseColor("#999999"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_next is registered with this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.btn_next:
                // A click does nothing while the agreement is unticked.
                if (!isNext) {
                    return;
                }
                // Camera and storage permissions must all be granted. On any denial only the tip is
                // shown and the next screen is not opened.
                UmeRxPermissionUtil.requestCameraAndStoragePermissions(this, new UmeRxPermissionUtil.Callback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        if(hasPermission) {
                            turnAcitvity();
                        }else {
                            UmeRxPermissionUtil.showGoToSettingsDialog(mContext,"请到设置中为航旅纵横开启相机、存储和读取手机信息的权限！");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Hands params as a Serializable extra under the key Parameter, which EIDAuthenticateActivity
     * reads back with getSerializableExtra. params is null if the configuration reply never
     * arrived.
     */
    private void turnAcitvity() {
        Intent intent = new Intent();
        intent.setClass(this, EIDAuthenticateActivity.class);
        intent.putExtra("Parameter",params);
        startActivity(intent);
    }

    /**
     * 快速认证
     */
    private void eidQuickAuth() {

        // Sends certID in a quick-auth request. On a non-null reply it copies the reply status
        // into params when params exists, then opens EIDAuthenticateActivity with params converted
        // to JSON under the same Parameter key.
        C2sEidQuickAuth c2sEidQuickAuth = new C2sEidQuickAuth();
        c2sEidQuickAuth.setCertId(certID);

        UmeNetWork.getInstance().post()
                .pid(ConstNet.REQUEST_EID_QUICK_AUTH)
                .data(c2sEidQuickAuth)
                .version(HttpConstants.VERSION_PB)
                .request(new UmeJsonCallback<S2cEidQuickAuth>(true) {
                    @Override
                    public void onRequestSuccess(S2cEidQuickAuth s2cEidQuickAuth, boolean isUp) {
                        if(s2cEidQuickAuth!=null) {
                            Intent intent = new Intent();
                            intent.setClass(EIDAuthProtocolActivity.this, EIDAuthenticateActivity.class);
                            if(params!=null)
                            params.setCheckResult(s2cEidQuickAuth.getStatus());
                            intent.putExtra("Parameter", Convert.toJson(params));
                            startActivity(intent);
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(EIDAuthenticateEvent.EIDCloseActivity eidCloseActivity) {
        // Null events and status 0 are ignored. Of the rest, only status 1 finishes this screen,
        // and any other value leaves it open.
        if (eidCloseActivity == null || eidCloseActivity.getStatus() == 0) {
            return;
        }
        // 关闭当前类eid等
        int status = eidCloseActivity.getStatus();
        if (status == 1) {
            finish();
        }
    }

    /**
     * SPAN内自定义事件类
     */
    class MYURLSpan extends URLSpan {

        /**
         * A non-static inner span, so onClick can read the activity's mContext and the current
         * protocolUrl when tapped.
         */
        public MYURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Forces the underline after the base link styling.
            ds.setUnderlineText(true);
        }
        @Override
        public void onClick(View view) {
            // 自定义事件
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // protocolUrl is read at tap time, so a tap before the configuration reply passes a
            // null url.
            intent.putExtra("url",protocolUrl);
            intent.putExtra("title","我同意《eID用户协议》");
            startActivity(intent);
        }

    }

}
