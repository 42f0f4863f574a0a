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

import com.braranor.android.lib.common.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.router.UmeRouter;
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
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gateway = new GatewayServer(folder.getRoot());
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private QRActivity open(String parameter) {
        Intent intent = new Intent().setClassName(app, UmeRouter.getInstance().getClassName("101415"))
                .putExtra("Parameter", parameter).putExtra("BEEP_ENABLED", false);
        return Robolectric.buildActivity(QRActivity.class, intent).setup().get();
    }

    /** The media store decodes the picked image (Robolectric's answers a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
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
        activity.findViewById(R.id.activity_qr_album).performClick();

        BitMatrix code = new PDF417Writer().encode("M1PASSENGER/TEST EABC123 PEKSHAMU 5101", BarcodeFormat.PDF_417, 600, 200);
        BufferedImage image = new BufferedImage(code.getWidth() + 40, code.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                boolean inCode = x >= 20 && y >= 20 && x < code.getWidth() + 20 && y < code.getHeight() + 20;
                image.setRGB(x, y, inCode && code.get(x - 20, y - 20) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));

        MainLooper.idleUntil(5000, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("{\"qrCode\":\"M1PASSENGER/TEST EABC123 PEKSHAMU 5101\"}", shadow.getResultIntent().getStringExtra("JSAPI_RESULT"));
    }

    /** A code from the camera is submitted as a scan record on page type 1. */
    @Test
    public void cameraCodeIsSubmittedAsScanRecord() throws Exception {
        QRActivity activity = open("{\"d\":1}");
        activity.onBarcodeResult(new BarcodeResult(new Result("SEAT-12A", null, null, BarcodeFormat.QR_CODE), null));

        File scans = new File(folder.getRoot(), "scans.log");
        String log = "";
        for (int i = 0; i < 200 && !log.endsWith("\n"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            log = scans.exists() ? new String(Files.readAllBytes(scans.toPath())) : "";
        }
        assertTrue(log, log.endsWith("\tumeActivity_makeupActivity\tSEAT-12A\n"));
    }
}
