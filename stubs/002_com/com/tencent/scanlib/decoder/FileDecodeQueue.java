/*
 * Stand-in for the maker's scan SDK file decoder (not served): decodes the QR codes of a picture
 * file with ZXing, one task after another on a worker thread, and hands the results on.
 */
package com.tencent.scanlib.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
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
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            for (Result result : new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints)) {
                results.add(new QBar.QBarResult(result.getText()));
            }
        } catch (NotFoundException e) {
            // no code in the picture
        }
        return results;
    }
}
