package com.tencent.moe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import com.belmeno.mgpa.bgdownloadlib.BgDownloader4TGPA;
import com.belmeno.mgpa.bgdownloadlib.PreDownloadCallback;
import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.base.*;
import com.evrivel.ue4.UE4;
import com.tencent.moe.file.IMoeSaveToAlbumCallback;
import com.tencent.moe.file.MediaStoreHost;
import com.tencent.moe.file.MoeFileInstance;
import com.tencent.moe.qrcode.color.ColorfulQRCodeTool;
import com.tencent.moe.qrcode.jni.MoeQRCodeNativeCalls;
import com.tencent.moe.qrcode.scan.MoeScanActivity;
import com.tencent.moe.screenshot.ScreenShotDetectManager;
import com.tencent.scanlib.decoder.FileDecodeQueue;
import com.tencent.zplan.qqmusic.common.YmCommonSchemeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's and the device's part in the device-tool runs (README, "Device tools"): it plays the user on
 * the scan screen, opens links, takes screenshots, answers permission requests, registers the phone makers'
 * ID services and providers, and reports what the program handed back. Each method returns its outcome
 * (the launcher prints it).
 */
public final class DeviceToolsHost {
    private DeviceToolsHost() {}

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper run until the condition holds or 5 s of real time pass. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /** As encode, then reads the PNG back with the scan SDK's decoder; returns also the text that it found. */
    public static String encodeAndRead(String content, int width, int height, int edge, String color) throws Exception {
        String made = encode(content, width, height, edge, color);
        if (made.endsWith(" null")) {
            return made;
        }
        java.util.concurrent.BlockingQueue<String> read = new java.util.concurrent.LinkedBlockingQueue<>();
        FileDecodeQueue.getInstance().addDecodeTask(null, 1, made.split(" ")[1], (session, results) ->
                read.add(results.isEmpty() ? "no code" : results.get(0).data));
        return made + ", reads back as " + read.poll(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Draws the colourful QR code of the content; returns its error code and the path of the PNG (or null). */
    public static String encode(String content, int width, int height, int edge, String color) {
        String[] outcome = new String[1];
        ColorfulQRCodeTool.INSTANCE.encodeQRCode(content, width, height, edge, color, (code, bitmap) -> {
            String path = null;
            if (bitmap != null) {
                File png = new File(System.getProperty("screens.dir", "target/screens"), "qrcode-" + Math.abs(content.hashCode()) + ".png");
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                path = png.getPath();
            }
            outcome[0] = "encodeResult(" + code + ") " + path;
        });
        return outcome[0];
    }

    /**
     * The game asks for a scan (MoeQRCodeNativeCalls.scanQRCode, as the engine calls it); on the scan screen
     * the user then picks, by {@code how}: "mycode" (the my-code button), "picture:TEXT" (an album picture of
     * the QR code of TEXT), "blank" (an album picture with no code, then Back). The screen's result goes to
     * the host Activity's onActivityResult. Returns what the screen showed and returned.
     */
    public static String scan(Activity host, String scene, String json, String how) throws Exception {
        MoeQRCodeNativeCalls.scanQRCode(scene, json);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<MoeScanActivity> screen = Robolectric.buildActivity(MoeScanActivity.class, started.intent).setup();
        MoeScanActivity scan = screen.get();
        List<String> seen = new ArrayList<>();
        if (how.equals("mycode")) {
            scan.findViewById(com.tencent.moe.qrcode.R.id.qrcode_selfcode_container).performClick();
        } else {
            File picture = new File(scan.getFilesDir(), "album.png");
            if (how.startsWith("picture:")) {
                new File(encode(how.substring("picture:".length()), 990, 990, 0, "").split(" ")[1]).renameTo(picture);
            } else {
                try (FileOutputStream out = new FileOutputStream(picture)) {
                    Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            shadowOf((Application) scan.getApplicationContext()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
            scan.findViewById(com.tencent.moe.qrcode.R.id.qrcode_gallery_container).performClick();
            Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
            seen.add("album picker: " + picker.getAction());
            shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            await(() -> scan.isFinishing() || ShadowToast.getLatestToast() != null);
            if (ShadowToast.getLatestToast() != null) {
                seen.add("toast: " + ShadowToast.getTextOfLatestToast());
                scan.onBackPressed();
            }
        }
        idle(300);
        seen.add("scan screen result " + shadowOf(scan).getResultCode() + " " + (shadowOf(scan).getResultIntent() == null ? "" : shadowOf(scan).getResultIntent().getExtras()));
        shadowOf(host).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle(100);
        return String.join("; ", seen);
    }

    /** Opens a link as the system would (the common scheme Activity); returns whether it finished. */
    public static String openLink(String uri) {
        Activity activity = Robolectric.buildActivity(YmCommonSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        idle(100);
        return YmCommonSchemeActivity.class.getSimpleName() + (activity.isFinishing() ? " finished" : " open");
    }

    static final List<String> screenshots = new ArrayList<>();

    /** Starts the screenshot detection on the device's media store, with a listener that notes each report. */
    public static String watchScreenshots(Context context) {
        MediaStoreHost.install();
        screenshots.clear();
        ScreenShotDetectManager.INSTANCE.init(context);
        ScreenShotDetectManager.INSTANCE.setListener(path -> screenshots.add(path));
        return "watching";
    }

    /** A picture lands in the media store, taken {@code agoMs} ago; returns every screenshot reported so far. */
    public static List<String> takePicture(String path, long agoMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis() - agoMs);
        MediaStoreHost.install().getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        idle(50);
        return new ArrayList<>(screenshots);
    }

    static final List<String> albumResults = new ArrayList<>();

    /** Saves a file to the album from the Activity; returns its results so far and the media store's rows. */
    public static String saveToAlbum(Activity activity, String path) {
        MediaStoreHost.install();
        albumResults.clear();
        MoeFileInstance.INSTANCE.init(activity);
        MoeFileInstance.INSTANCE.saveMediaToAlbum(path, new IMoeSaveToAlbumCallback() {
            @Override
            public void saveToAlbumSucceed() {
                albumResults.add("saveToAlbumSucceed");
            }

            @Override
            public void saveToAlbumFailed() {
                albumResults.add("saveToAlbumFailed");
            }
        });
        return album(activity);
    }

    /** The user answers the Activity's last permission request; the host Activity gets the result. */
    public static String answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? 0 : -1);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(100);
        return "request " + request.requestCode + " " + String.join(",", request.requestedPermissions) + (grant ? " granted; " : " denied; ") + album(activity);
    }

    private static String album(Activity activity) {
        return albumResults + " images=" + MediaStoreHost.install().list("images") + " video=" + MediaStoreHost.install().list("video");
    }

    /** Runs the background pre-download of the files listed in configFile for a number of ticks; returns the callbacks. */
    public static List<String> preDownload(Context context, String configFile, int ticks) {
        List<String> calls = new ArrayList<>();
        BgDownloader4TGPA downloader = BgDownloader4TGPA.getInstance();
        downloader.setCallback(new PreDownloadCallback() {
            public void onDownloadError(int error) {
                calls.add("onDownloadError(" + error + ")");
            }

            public void onDownloadInit(String[] files, long[] sizes, int handle) {
                calls.add("onDownloadInit(" + java.util.Arrays.toString(files) + ", " + java.util.Arrays.toString(sizes) + ", " + handle + ")");
            }

            public void onDownloadProgress(String file, long current, long total) {
                calls.add("onDownloadProgress(" + new File(file).getName() + ", " + current + "/" + total + ")");
            }

            public void onDownloadReturn(String file, int error) {
                calls.add("onDownloadReturn(" + new File(file).getName() + ", " + error + ")");
            }

            public void onDownloadSuccess() {
                calls.add("onDownloadSuccess()");
            }
        });
        downloader.onCreate(context, configFile);
        calls.add("startLoad() = " + downloader.startLoad());
        for (int i = 0; i < ticks; i++) {
            downloader.tick();
        }
        downloader.stopLoad();
        return calls;
    }

    /**
     * Asks one phone maker's advertising-ID getter (asus, honor, huawei, lenovo, mdid, msa, meizu, nubia),
     * built as its caller builds it, after registering that maker's service or provider answering oaid
     * ("-": nothing registered). Returns the listener's result.
     */
    public static String deviceId(Context context, String maker, String oaid) throws Exception {
        Application app = (Application) context.getApplicationContext();
        boolean answers = !oaid.equals("-");
        String[] result = new String[1];
        IDeviceIDGetter listener = (r, id) -> result[0] = "onComplete(" + r + ", " + id + ")";
        switch (maker) {
            case "asus":
                service(app, answers, "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService", new AsusService.Stub() {
                    public String getOaid() { return oaid; }
                });
                new AsusDeviceIdGetter(context, listener).bindAsusService();
                break;
            case "lenovo":
                service(app, answers, "com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService", new LenovoService.Stub() {
                    public String getOaid() { return oaid; }
                });
                new LenovoDeviceIdGetter(context, listener).bindLenovoService();
                break;
            case "mdid":
                service(app, answers, "com.mdid.msa", "com.mdid.msa.service.MsaKlService", new MdidService.Stub() {
                    public String getOaid() { return oaid; }
                });
                new MdidDeviceIdGetter(context, listener).bindMdidService();
                break;
            case "msa":
                service(app, answers, "com.mdid.msa", "com.mdid.msa.service.MsaIdService", new MsaService.Stub() {
                    public String getOaid() { return oaid; }
                });
                new MsaDeviceIdGetter(context, listener).bindMsaService();
                break;
            case "huawei":
                service(app, answers, "com.huawei.hwid", "com.huawei.hwid.OpenIdsService", new HuaweiService.Stub() {
                    public String getOaid() { return oaid; }

                    public boolean isLimited() { return false; }
                });
                new HuaweiDeviceIdGetter(context, listener).getOaidFromSettings();
                break;
            case "honor":
                service(app, answers, "com.hihonor.id", "com.hihonor.id.HnOaIdService", new HonorService.Stub() {
                    public void queryOaid(HonorCallback.Listener l) {
                        Bundle bundle = new Bundle();
                        bundle.putString("oa_id_flag", oaid);
                        l.onResult(0, bundle);
                    }
                });
                new HonorDeviceIdGetter(context, listener).fetchOaid();
                break;
            case "meizu":
                if (answers) {
                    Robolectric.setupContentProvider(VendorIdProvider.class, "com.meizu.flyme.openidsdk");
                }
                VendorIdProvider.oaid = oaid;
                new MeizuDeviceIdGetter(context, listener).queryOaidProvider();
                break;
            case "nubia":
                if (answers) {
                    Robolectric.setupContentProvider(VendorIdProvider.class, "cn.nubia.identity");
                }
                VendorIdProvider.oaid = oaid;
                new NubiaDeviceIdGetter(context, listener).fetchNubiaOaid();
                break;
            default:
                throw new IllegalArgumentException("unknown maker " + maker);
        }
        await(() -> result[0] != null);
        return result[0];
    }

    /** The maker's package installed with its ID service, bound to the given Binder; or the service unbindable. */
    private static void service(Application app, boolean answers, String pkg, String cls, IBinder binder) {
        ComponentName name = new ComponentName(pkg, cls);
        if (!answers) {
            shadowOf(app).declareComponentUnbindable(name);
            for (String action : new String[]{"com.uodis.opendevice.OPENIDS_SERVICE", "com.hihonor.id.HnOaIdService",
                    "com.bun.msa.action.start.service", "android.service.action.msa", "com.asus.msa.action.ACCESS_DID"}) {
                shadowOf(app).declareActionUnbindable(action);
            }
            return;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = pkg;
        resolve.serviceInfo.name = cls;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.hihonor.id.HnOaIdService").setPackage(pkg), resolve);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }

    /** The Meizu and Nubia ID providers of the device: a query row (value, code, expired) and the getOAID call. */
    public static class VendorIdProvider extends ContentProvider {
        static String oaid;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value", "code", "expired"});
            cursor.addRow(new Object[]{oaid, 0, System.currentTimeMillis() + 86_400_000L});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", method.equals("getOAID") ? 0 : -1);
            bundle.putString("id", oaid);
            return bundle;
        }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }
}
