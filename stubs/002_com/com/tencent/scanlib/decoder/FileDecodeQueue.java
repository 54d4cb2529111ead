/*
 * Stand-in for the maker's scan SDK file decoder (not served): decodes the QR codes of a picture
 * file with ZXing, one task after another on a worker thread, and hands the results on. A picture
 * that ZXing's own reading finds nothing in is read again as ink on white (every pixel whose
 * darkest channel is not near white is dark), which finds light-coloured codes.
 */
package com.tencent.scanlib.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.tencent.qbar.QBar;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDecodeQueue {
    private static final FileDecodeQueue INSTANCE = new FileDecodeQueue();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface FileDecodeCallBack {
        void afterDecode(long session, List<QBar.QBarResult> results);
    }

    public static FileDecodeQueue getInstance() {
        return INSTANCE;
    }

    /** Calls back on the worker thread with the codes found, an empty list when there are none. */
    public void addDecodeTask(Context context, final long session, final String path, final FileDecodeCallBack callBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callBack.afterDecode(session, decode(path));
            }
        });
    }

    static List<QBar.QBarResult> decode(String path) {
        List<QBar.QBarResult> results = new ArrayList<>();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return results;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result[] found = find(new RGBLuminanceSource(width, height, pixels));
        if (found.length == 0) {
            byte[] ink = new byte[width * height];
            for (int i = 0; i < ink.length; i++) {
                int c = pixels[i];
                ink[i] = (byte) (Math.min(c >> 16 & 0xff, Math.min(c >> 8 & 0xff, c & 0xff)) < 240 ? 0 : 255);
            }
            found = find(new PlanarYUVLuminanceSource(ink, width, height, 0, 0, width, height, false));
        }
        for (Result result : found) {
            results.add(new QBar.QBarResult(result.getText()));
        }
        return results;
    }

    private static Result[] find(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return new Result[0];
        }
    }
}
