/*
 * Exercises the scan screen under Robolectric with an in-process gateway whose data folder
 * supplies records and collects logs. Each screen is opened with the router's class for page
 * 101415, a JSON Parameter whose d value selects the page type, and the beep turned off. A code
 * reaches the screen through onBarcodeResult, as the camera delivers it, or through an album pick
 * answered with a generated code image. A shadow for the media store turns the picked PNG bytes
 * into real pixels so that decoding can succeed. Each test then waits on the looper for a started
 * activity, a result, a dialog or a gateway log line.
 */
package com.braranor.tripscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.s2c.S2cAirTravelCertificateScan;
import com.braranor.tripscan.util.AirTicket;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.weex.webview.WebViewActivity;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        IUmeSystem.gotoSplashFlag = true;
        // Grants the camera and storage permissions before any screen opens, for the scan and
        // album paths.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gateway = new GatewayServer(folder.getRoot());
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
    }

    @After
    public void tearDown() {
        gateway.stop();
        // pageType is static, so it is reset to keep one test's page type from leaking into the
        // next.
        NorsabexScanPageType.pageType = 0;
    }

    private QRActivity open(String parameter) {
        return open(new Intent().putExtra("Parameter", parameter));
    }

    private QRActivity open(Intent intent) {
        // BEEP_ENABLED false keeps a scan from playing a sound.
        intent.setClassName(app, UmeRouter.getInstance().getClassName("101415")).putExtra("BEEP_ENABLED", false);
        return Robolectric.buildActivity(QRActivity.class, intent).setup().get();
    }

    /** The camera reads text; returns the screen. */
    private static QRActivity scan(QRActivity activity, String text) {
        // Builds the result the scanner library would hand over, with only the text and format
        // set.
        activity.onBarcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        return activity;
    }

    private static Intent nextStarted(QRActivity activity) {
        // peek leaves the intent in place, so the get that follows returns the same one; the wait
        // lasts up to 5 s.
        MainLooper.idleUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void dataFile(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        // Creates any parent folders, so paths such as atc/A100 can be written directly.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The media store decodes the picked image (Robolectric's answers a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes the stream with ImageIO on the JVM and copies its ARGB pixels into a
            // Robolectric bitmap; the stride equals the width, so rows are packed without padding.
            try (InputStream in = resolver.openInputStream(uri)) {
                BufferedImage image = ImageIO.read(in);
                int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            }
        }
    }

    /** A boarding pass picked from the album goes back to the caller on page type 3. */
    @Test
    @Config(shadows = ShadowImagesMedia.class)
    public void albumCodeIsReturnedToCaller() throws Exception {
        QRActivity activity = open("{\"d\":3}");
        // A 600 x 200 PDF417 code carrying boarding-pass text, which the album path must decode
        // and return unchanged.
        pickFromAlbum(activity, new PDF417Writer().encode("M1PASSENGER/TEST EABC123 PEKSHAMU 5101", BarcodeFormat.PDF_417, 600, 200));

        ShadowActivity shadow = shadowOf(activity);
        // On page type 3 the screen finishes with the result, so the test waits for finishing
        // before reading it.
        MainLooper.idleUntil(5000, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("{\"qrCode\":\"M1PASSENGER/TEST EABC123 PEKSHAMU 5101\"}", shadow.getResultIntent().getStringExtra("JSAPI_RESULT"));
    }

    /** Picks an image of the code from the album, as the album button does. */
    private void pickFromAlbum(QRActivity activity, BitMatrix code) throws IOException {
        // The album button starts a picker, which this helper answers further down.
        activity.findViewById(R.id.activity_qr_album).performClick();
        // A 20-pixel white border on every side turns a 600 x 200 code into a 640 x 240 image and
        // gives the decoder a quiet zone.
        BufferedImage image = new BufferedImage(code.getWidth() + 40, code.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Inside the border, a pixel maps back to a code cell by subtracting 20 from each
                // coordinate; every other pixel is white.
                boolean inCode = x >= 20 && y >= 20 && x < code.getWidth() + 20 && y < code.getHeight() + 20;
                image.setRGB(x, y, inCode && code.get(x - 20, y - 20) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Registered with the content resolver shadow, so opening this uri yields the PNG bytes,
        // which the media store shadow then decodes.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity shadow = shadowOf(activity);
        // Answers the picker intent that the album button started, as the system does when the
        // user picks an image.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** With the torch off, its control shows in the dark and hides in bright light. */
    @Test
    public void torchControlShowsOnlyInTheDark() {
        QRActivity activity = open("{\"d\":0}");
        View torch = activity.findViewById(R.id.activity_qr_flashlightLinear);

        // Going by the asserts, true is the dark case and false the bright one.
        activity.onLightLevelChanged(true);
        assertEquals(View.VISIBLE, torch.getVisibility());
        activity.onLightLevelChanged(false);
        assertEquals(View.GONE, torch.getVisibility());
    }

    /** A code from the camera is submitted as a scan record on page type 1. */
    @Test
    public void cameraCodeIsSubmittedAsScanRecord() throws Exception {
        scan(open("{\"d\":1}"), "SEAT-12A");

        File scans = new File(folder.getRoot(), "scans.log");
        String log = "";
        // Up to 200 polls 25 ms apart, about 5 s; a finished entry ends with a newline, so a line
        // still being written is not accepted.
        for (int i = 0; i < 200 && !log.endsWith("\n"); i++) {
            Thread.sleep(25);
            // Runs posted main-thread work on each poll so the submission can proceed.
            ShadowLooper.idleMainLooper();
            log = scans.exists() ? new String(Files.readAllBytes(scans.toPath())) : "";
        }
        // Only the last two tab-separated fields are checked: the fixed activity tag and the
        // scanned code.
        assertTrue(log, log.endsWith("\tumeActivity_makeupActivity\tSEAT-12A\n"));
    }

    /** Page type 4 takes part by a scan rule once: the same code again shows the gateway's refusal. */
    @Test
    public void scanRuleCodeIsTakenOnce() {
        QRActivity activity = open("{\"d\":4}");
        scan(activity, "EVENT-7");
        // Waits for the first submission to reach the gateway log before scanning again, so the
        // second scan is a genuine repeat.
        MainLooper.idleUntil(5000, () -> new File(folder.getRoot(), "activities.log").exists());
        scan(activity, "EVENT-7");

        MainLooper.idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog is expected to show the gateway's refusal text for the repeated code.
        assertEquals("already taken part with EVENT-7", message.getText().toString());
    }

    /** Page type 0: an air travel certificate ("ATC ...") and an itinerary code open their pages from the gateway's records. */
    @Test
    public void certificateAndItineraryCodesOpenTheirPages() throws Exception {
        // Records named after the codes: a JSON record for certificate A100 and an empty one for
        // itinerary 4455667788.
        dataFile("atc/A100", "{\"no\":\"A100\"}");
        dataFile("itineraries/4455667788", "");

        // Text starting with ATC is expected to open the ticket page, carrying the gateway record
        // in its extra.
        Intent ticket = nextStarted(scan(open("{\"d\":0}"), "ATC A100 PEKSHA"));
        assertEquals("{\"no\":\"A100\"}", ((S2cAirTravelCertificateScan) ticket.getSerializableExtra(AirTicket.airTicketExtraKey)).a);

        // A fresh screen scans a ten-digit itinerary number, which is expected to open the trip
        // check page.
        Intent trip = nextStarted(scan(open("{\"d\":0}"), "4455667788 PEK"));
        assertEquals("com.norsabex.android.msky.journey.ticketvalidate.TripCheckDetailActivity", trip.getComponent().getClassName());
    }

    /** The same code: a generic scan (type "common") shows it on the result page; as a command (page type 2, here from the album) its web address opens in the H5 container. */
    @Test
    @Config(shadows = ShadowImagesMedia.class)
    public void commonScanShowsResultAndCommandOpensWebPage() throws Exception {
        String link = "http://127.0.0.1:8080/command.html";
        // With type common, the scanned text goes to the result page instead of being acted on.
        Intent result = nextStarted(scan(open(new Intent().putExtra("Parameter", "{\"d\":0}").putExtra("type", "common")), link));
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(link, result.getStringExtra("url"));

        // On page type 2, the same link arrives as a QR code picked from the album.
        QRActivity activity = open("{\"d\":2}");
        pickFromAlbum(activity, new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300));
        Intent web = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The web container must end up loading the same address.
        assertEquals(link, shadowOf((WebView) page.findViewById(com.norsabex.sdk.weex.R.id.webview_sina)).getLastLoadedUrl());
    }
}
