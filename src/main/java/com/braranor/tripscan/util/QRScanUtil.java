/*
 * Decodes a barcode from a stored image in one pass. It loads the bitmap through MediaStore,
 * shrinks large images to about 160,000 pixels, copies the pixels into a luminance source,
 * binarizes them with HybridBinarizer and hands the result to a zxing reader. The static scanType
 * selects either one reader or, for value 4, a loop that tries PDF417, QR, multi-format and Data
 * Matrix in that order until one succeeds. Not-found, checksum and format errors are logged and
 * count as no result; any other exception is printed and ends the scan.
 */
package com.braranor.tripscan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.braranor.tripscan.NorsabexScanManager;
import com.norsabex.sdk.common.log.UmeLog;

public class QRScanUtil {

    /**
     * Decodes a barcode from the image at uri. Returns null if the image fails to load or convert,
     * or if no reader finds a code. NorsabexScanManager.scanType picks a single reader, or all of
     * them.
     */
    public static Result scanImage(Context context, Uri uri) {
        Result rawResult = null;
        // Declared outside the try so the fallback loop can reuse the same binarized image; every
        // path that reaches the loop has already assigned it.
        BinaryBitmap binaryBitmap;
        try {
            Bitmap scanBitmap = null;
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            if (bitmap != null) {
                scanBitmap = bitmap;
                // Integer division makes rate the pixel count in whole multiples of 160,000. For
                // example, 2000x1600 is 3,200,000 pixels, so rate is 20. Anything under 320,000
                // pixels gives rate 0 or 1 and is scanned at full size.
                int rate = (bitmap.getWidth() * bitmap.getHeight()) / 160000;
                if (rate > 1) {
                    Matrix matrix = new Matrix();
                    // Each axis is scaled by 1/sqrt(rate) so that the area shrinks by rate. For
                    // 2000x1600 the factor is about 0.224, giving roughly 447x358, which is close
                    // to 160,000 pixels.
                    matrix.postScale((float) (1 / Math.sqrt(rate)), (float) (1 / Math.sqrt(rate)));
                    scanBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }

            }
            if (scanBitmap == null) {
                return null;
            }
            int width = scanBitmap.getWidth();
            int height = scanBitmap.getHeight();
            // Holds one packed ARGB int per pixel, which is the layout RGBLuminanceSource reads.
            int[] pixels = new int[width * height];
            scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            HybridBinarizer hybridBinarizer = new HybridBinarizer(source); //HybridBinarizer or GlobalHistogramBinarizer
            binaryBitmap = new BinaryBitmap(hybridBinarizer);
            Reader reader;
            // Mapping: 0 is PDF417, 1 is QR, 2 is multi-format, 3 is Data Matrix, and 4 means try
            // every reader. Any other value falls back to PDF417.
            switch (NorsabexScanManager.scanType) {
                case 0:
                    reader = new PDF417Reader();
                    break;
                case 1:
                    reader = new QRCodeReader();
                    break;
                case 2:
                    reader = new MultiFormatReader();
                    break;
                case 3:
                    reader = new DataMatrixReader();
                    break;
                case 4:
                    // A null reader skips the single-attempt block below, so control leaves this
                    // try and enters the loop.
                    reader = null;
                    break;
                default:
                    reader = new PDF417Reader();
                    break;
            }
            // With a single reader there is exactly one attempt. The method returns here even when
            // decoding failed and never reaches the loop.
            if (reader != null) {
                try {
                    rawResult = reader.decode(binaryBitmap);
                    UmeLog.getInstance().i("QRScanUtil", "decode success content is " + rawResult.toString());
                } catch (NotFoundException e) {
                    UmeLog.getInstance().e("QRScanUtil", "decode error!!");
                } catch (ChecksumException e) {
                    UmeLog.getInstance().e("QRScanUtil", "decode error!!");
                } catch (FormatException e) {
                    UmeLog.getInstance().e("QRScanUtil", "decode error!!");
                }
                return rawResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return rawResult;
        }
        // no single reader selected: try every reader in turn
        try {
            // Tries the four readers from index 0 to 3 on the same BinaryBitmap. Index 0 is
            // PDF417, 1 is QR, 2 is multi-format and 3 is Data Matrix.
            for (int readerIndex = 0; readerIndex < 4; readerIndex++) {
                Reader reader;
                switch (readerIndex) {
                    case 1:
                        reader = new QRCodeReader();
                        break;
                    case 0:
                        reader = new PDF417Reader();
                        break;
                    case 2:
                        reader = new MultiFormatReader();
                        break;
                    case 3:
                        reader = new DataMatrixReader();
                        break;
                    default:
                        reader = null;
                        break;
                }
                try {
                    // A failed decode throws before the assignment, so rawResult keeps its earlier
                    // null and the check below moves on to the next reader.
                    rawResult = reader.decode(binaryBitmap);
                    UmeLog.getInstance().i("QRScanUtil", "decode success reader is " + readerIndex + " scanImage: result ==" + rawResult.toString());
                } catch (NotFoundException e) {
                    UmeLog.getInstance().e("QRScanUtil", "decode error!!");
                } catch (ChecksumException e) {
                    UmeLog.getInstance().e("QRScanUtil", "decode error!!");
                } catch (FormatException e) {
                    UmeLog.getInstance().e("QRScanUtil", "decode error!!");
                }

                // The first reader that succeeds wins; later readers are not tried.
                if (rawResult != null) {
                    UmeLog.getInstance().i("QRScanUtil", "result is not null break");
                    return rawResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawResult;
    }
}
