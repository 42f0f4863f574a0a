/*
 * Runs the identity check end to end under Robolectric, with a GatewayServer on a free local port
 * as the network side and the NFC tag and face frame built by the test. setUp points the app's
 * static HttpConstants URLs at that server. Each screen opened through open or nfcScreen is kept
 * in screens, so tearDown can destroy them before stopping the server. A test starts from a Weex
 * page call or a screen, hands in a mock Tag with newIntent and then a JPEG frame through
 * sendFaceList. It then polls with waitFor, which sleeps and steps the main looper, until the
 * page's JSCallback has stored its answer, and parses that answer as JSON to check its status and
 * data.
 */
package com.tallevia.ias.app.eid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsabex.android.msky.realface.FaceAliveCheckActivity;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.tallevia.ias.app.R;
import com.tallevia.ias.app.WXPageActivity;
import com.tallevia.ias.app.common.base.EidOpenBridgeActivity;
import com.tallevia.ias.app.common.callback.IasJsonCallback;
import com.tallevia.ias.app.common.entity.EIDAuthProtocolParams;
import com.tallevia.ias.app.common.entity.s2c.S2cEidInstruction;
import com.tallevia.ias.app.facealivedetect.FaceIASDetectActivity;
import com.tallevia.ias.app.module.MWeexModule;
import com.tallevia.ias.gateway.GatewayServer;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The identity check from a Weex page: readCardWithParam (card, face check, answer) and jumpNative
 * 111008 (agreement, card, face, answer through eidCallback). The card on the NFC tag and the
 * camera's face frame are the device's part: the tests hand them in.
 */
@RunWith(RobolectricTestRunner.class)
public class EidTest {

    /**
     * The tag id given to createMockTag; the read-card test expects it back in hex, 045ac1227e,
     * inside the reqId.
     */
    private static final byte[] CARD_ID = {0x04, 0x5a, (byte) 0xc1, 0x22, 0x7e};
    /** The hidden TagTechnology.ISO_DEP: the technology of an identity card. */
    private static final int ISO_DEP = 3;

    /**
     * Root handed to GatewayServer; the files it stores land under its files directory, where the
     * tests read them back.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every controller the tests build, in the order opened, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private GatewayServer gateway;
    private Uri base;
    /**
     * The last data a page callback was given, as String.valueOf made it; stays null until a
     * JSCallback from callback() is invoked.
     */
    private String answer;

    @Before
    public void setUp() throws Exception {
        // A new server over this test's folder, so stored uploads never carry over between tests.
        gateway = new GatewayServer(folder.getRoot());
        // Port 0 lets the server take any free port; base is the URL that start returns, used both
        // for the app's URLs and for the ip and port the page passes.
        base = Uri.parse(gateway.start(0));
        // These HttpConstants fields are static, so each test sets them again to its own server.
        HttpConstants.BASE_URL = base + "gateway";
        HttpConstants.UPLOAD_PICFILE = base + "upload";
        // the app has passed its splash screen
        IUmeSystem.gotoSplashFlag = true;
        Application app = RuntimeEnvironment.getApplication();
        // Declares NFC hardware, so the screens get an NfcAdapter to work with.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Granted up front, so no screen stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the NFC screen's sketch animation repeats forever: frames (and with them view traversals)
        // run only as the clock moves, in idle()
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Walks backwards, so the last screen opened, the one on top, is destroyed first.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        gateway.stop();
    }

    @Test
    public void readCardWithParamAnswersFaceCheckResult() throws Exception {
        // Opens the page, makes the readCardWithParam call and starts the card-reading screen it
        // asks for.
        ActivityController<EidOpenBridgeActivity> bridge = readCardWithParam();
        // The ISO_DEP tag arrives as a new intent, the way foreground dispatch delivers it.
        bridge.newIntent(tagIntent(ISO_DEP));
        // The card read goes through the gateway, so the test polls until the screen starts its
        // next activity instead of checking at once.
        waitFor(() -> shadowOf(bridge.get()).peekNextStartedActivity() != null);

        // getNextStartedActivity takes off the queue the intent that peek left in place.
        Intent faceCheck = shadowOf(bridge.get()).getNextStartedActivity();
        assertEquals(FaceAliveCheckActivity.class.getName(), faceCheck.getComponent().getClassName());
        FaceAliveCheckActivity check = open(FaceAliveCheckActivity.class, faceCheck);
        byte[] face = face();
        // The frame goes in as the camera would hand it over.
        check.sendFaceList(Collections.singletonList(face));
        waitFor(check::isFinishing);
        // Robolectric does not route a finished activity's result back, so the test hands the face
        // check's result code and intent to the bridge; only this produces the page's answer.
        shadowOf(bridge.get()).receiveResult(faceCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        JSONObject result = JSONObject.parseObject(answer);
        assertEquals(11111, result.getIntValue("status"));
        JSONObject data = result.getJSONObject("data");
        assertEquals(FaceAliveCheckActivity.STATUS_SUCCESS, data.getIntValue("status"));
        // The text after the last slash of this URL is the name the gateway stored the upload
        // under in files/.
        String url = data.getString("faceImgInSeaweedFS");
        File stored = new File(folder.getRoot(), "files/" + url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(face, Files.readAllBytes(stored.toPath()));
        // The reqId answered is the one the bridge gave the face check as its reqID extra: the
        // mcid m42, a dash, the card id in lower-case hex and another dash.
        assertEquals(faceCheck.getStringExtra("reqID"), data.getString("reqId"));
        assertTrue(data.getString("reqId").startsWith("m42-045ac1227e-"));
    }

    @Test
    public void tagWithoutIsoDepIsNoIdCard() throws Exception {
        // A tag with no technologies is not read as a card: the screen shows a toast and starts
        // nothing.
        ActivityController<EidOpenBridgeActivity> bridge = readCardWithParam();
        bridge.newIntent(tagIntent());
        // Awaited, because the toast may appear only after some looper steps.
        waitFor(() -> "读卡失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(bridge.get()).getNextStartedActivity());
    }

    @Test
    public void jumpNative111008WalksAgreementCardAndFace() throws Exception {
        // The same walk started by jumpNative with pageId 111008: agreement, card screen, face
        // screen.
        WXPageActivity page = open(WXPageActivity.class, null);
        new WXSDKInstance(page).callModuleMethod("MWeexModule", "callNative", "jumpNative",
                "{\"pageId\":\"111008\"}", callback());

        EIDAuthProtocolActivity agreement = open(EIDAuthProtocolActivity.class, shadowOf(page).getNextStartedActivity());
        TextView content = agreement.findViewById(R.id.tv_eid_content);
        // The agreement text fills in only as waitFor steps the looper, so it is awaited before
        // the box is ticked.
        waitFor(() -> content.getText().length() > 0);
        ((CheckBox) agreement.findViewById(R.id.cb_eid_protocol)).setChecked(true);
        // The box is ticked first; refusedAgreementGoesNoFurther shows that next does nothing
        // without it.
        agreement.findViewById(R.id.btn_next).performClick();
        // Runs the frame, so the start that the click leads to is recorded.
        idle();

        ActivityController<EIDAuthenticateActivity> reader = nfcScreen(EIDAuthenticateActivity.class,
                shadowOf(agreement).getNextStartedActivity());
        // The same ISO_DEP card as in the read-card test.
        reader.newIntent(tagIntent(ISO_DEP));
        waitFor(() -> shadowOf(reader.get()).peekNextStartedActivity() != null);

        Intent faceIntent = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(FaceIASDetectActivity.class.getName(), faceIntent.getComponent().getClassName());
        FaceIASDetectActivity face = open(FaceIASDetectActivity.class, faceIntent);
        face.sendFaceList(Collections.singletonList(face()));
        // No receiveResult here: the face screen's answer reaches the page callback itself.
        waitFor(() -> answer != null);

        JSONObject result = JSONObject.parseObject(answer);
        assertEquals(11111, result.getIntValue("status"));
        // Once answered, the face, reader and agreement screens have all finished.
        assertTrue(face.isFinishing() && reader.get().isFinishing() && agreement.isFinishing());
    }

    @Test
    public void passportLaunchAsksForThePassport() {
        EIDAuthProtocolParams params = new EIDAuthProtocolParams();
        params.setMcid("m42");
        params.setIp(base.getHost());
        params.setPort(base.getPort());
        // With certType 0x01 and a cert number in the Parameter extra, the reader shows the
        // passport picture and hides the id card one; ip and port point at the local gateway.
        params.setCertType(0x01);
        params.setCertNo("E12345678");
        ActivityController<EIDAuthenticateActivity> reader = nfcScreen(EIDAuthenticateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EIDAuthenticateActivity.class).putExtra("Parameter", params));

        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.iv_eid_passport).getVisibility());
        assertEquals(View.GONE, reader.get().findViewById(R.id.iv_eid_idcard).getVisibility());
    }

    @Test
    public void faceCheckRefusesReqIdNotIssued() throws Exception {
        // The jumpNative call puts the page callback in place; the face screen is then opened
        // directly with a reqID that no card read produced.
        WXPageActivity page = open(WXPageActivity.class, null);
        new WXSDKInstance(page).callModuleMethod("MWeexModule", "callNative", "jumpNative",
                "{\"pageId\":\"111008\"}", callback());

        FaceIASDetectActivity face = open(FaceIASDetectActivity.class, new Intent(page, FaceIASDetectActivity.class)
                .putExtra("reqID", "m42-045ac1227e-0"));
        face.sendFaceList(Collections.singletonList(face()));
        waitFor(() -> answer != null);

        // The gateway refuses the unknown reqId with status 10002, and the screen stays open
        // instead of finishing.
        assertEquals(10002, JSONObject.parseObject(answer).getIntValue("status"));
        assertFalse(face.isFinishing());
    }

    @Test
    public void iasCallbackHandsOnTheAnswer() throws Exception {
        List<S2cEidInstruction> answers = new ArrayList<>();
        // Posts pid 121100002 to the BASE_URL set in setUp; IasJsonCallback turns the reply into
        // an S2cEidInstruction, which reaches onRequestSuccess.
        UmeNetWork.getInstance().post().pid("121100002").version(HttpConstants.VERSION_PB)
                .request(new IasJsonCallback<S2cEidInstruction>(false) {
                    @Override
                    public void onRequestSuccess(S2cEidInstruction s2c, boolean isCache) {
                        answers.add(s2c);
                    }
                });
        waitFor(() -> !answers.isEmpty());

        // The instruction carries the gateway's own port.
        assertEquals(base.getPort(), answers.get(0).getPort());
    }

    @Test
    public void refusedAgreementGoesNoFurther() {
        EIDAuthProtocolActivity agreement = open(EIDAuthProtocolActivity.class, null);
        // Next is pressed with the box left unticked.
        agreement.findViewById(R.id.btn_next).performClick();
        idle();

        assertNull(shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void missingNfcAdapterIsReported() {
        // With no NFC hardware, the bridge screen shows a dialog, whose message the test reads.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        open(EidOpenBridgeActivity.class, null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("设备不支持NFC", message.getText().toString());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible in one go; the controller is kept for
        // tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The page's readCardWithParam with this gateway as the identity service: the card-reading screen it opens. */
    private ActivityController<EidOpenBridgeActivity> readCardWithParam() {
        WXPageActivity page = open(WXPageActivity.class, null);
        new WXSDKInstance(page).callModuleMethod("MWeexModule", "callNative", "readCardWithParam",
                "{\"mcid\":\"m42\",\"ip\":\"" + base.getHost() + "\",\"port\":" + base.getPort() + ",\"idType\":0}", callback());
        // The page call passes mcid m42, idType 0 and the gateway's host and port; the intent it
        // starts is the reading screen.
        return nfcScreen(EidOpenBridgeActivity.class, shadowOf(page).getNextStartedActivity());
    }

    /** Starts an NFC reading screen on a device whose NFC is switched on. */
    private <T extends Activity> ActivityController<T> nfcScreen(Class<T> type, Intent intent) {
        // Fails the test when the step before started nothing.
        assertNotNull(intent);
        // Only create runs here, so the adapter is switched on before the screen starts and
        // resumes.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        screens.add(controller);
        // getDefaultAdapter with this activity gives the shadowed adapter that setEnabled acts on.
        shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).setEnabled(true);
        return controller.start().postCreate(null).resume().visible();
    }

    /** The card laid on the phone, with these technologies, as foreground dispatch hands it to the screen. */
    private static Intent tagIntent(int... techs) throws Exception {
        // One extras Bundle per technology; with no techs the arrays are empty and the tag has no
        // technology at all.
        Bundle[] extras = new Bundle[techs.length];
        // Arrays.fill puts the same empty Bundle instance in every slot.
        Arrays.fill(extras, new Bundle());
        // createMockTag is hidden from the SDK, so it is reached by reflection, with a null target
        // because it is static.
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, CARD_ID, techs, extras, 0L);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** The face frame the camera would capture. */
    private static byte[] face() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 16 by 16 RGB_565 bitmap compressed as JPEG at quality 90: a small but decodable image.
        Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private JSCallback callback() {
        // Both invoke paths store into answer, so it holds whatever was passed last.
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer = String.valueOf(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /** Runs the main looper through the next frame. */
    private static void idle() {
        // Advances the paused clock by 20 ms, so choreographer frames due in that span run along
        // with queued looper tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the main looper run the answers of the local servers until done holds (10 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, since the servers answer on their own threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" once 10 000 ms pass without done holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps in real time to give the server threads a turn, then idle delivers what they
            // posted to the main looper.
            Thread.sleep(20);
            idle();
        }
    }
}
