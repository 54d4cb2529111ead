/*
 * Plays the host's side of the letsgo bridge runs under Robolectric: it registers fake apps, a
 * calendar provider, system properties and callbacks through shadows, acts as the camera app, the
 * XHS app, the permission dialog and the media framework, and prints what each step produces. Some
 * calls depend on order. takePicture starts the capture that shoot answers. calendar registers the
 * provider that calendarRows reads. The callback setters must run before the bridges fire events.
 * The web view helpers look only at direct children of the activity's content view.
 */
package com.tencent.letsgo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import com.android.providers.calendar.CalendarProvider;
import com.tencent.letsgo.calendar.CalendarManager;
import com.tencent.letsgo.minibox.INotifyEventListener;
import com.tencent.letsgo.minibox.MiniBoxInteractor;
import com.tencent.letsgo.moeweb.MoeWebTakePhotoCallback;
import com.tencent.letsgo.moeweb.MoeWebViewLoadCallback;
import com.tencent.letsgo.moeweb.MoeWebViewManager;
import com.tencent.letsgo.moeweb.MoeWebViewSendCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Observer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part in the runs of the letsgo bridges (README): the device's camera, share apps and
 * calendar, the caller's callbacks that the engine's Java side would pass in, and the answers that
 * the other apps and the permission dialog give. Each callback prints what it receives.
 */
public final class LetsGoHost {
    /**
     * Static so the lambdas handed to MoeWebViewManager stay reachable for the rest of the run;
     * moeWebCallbacks fills all three.
     */
    private static MoeWebViewLoadCallback loadCallback;
    private static MoeWebViewSendCallback sendCallback;
    private static MoeWebTakePhotoCallback takePhotoCallback;

    private LetsGoHost() {}

    /** Installs another app's package, and for the camera an activity that takes IMAGE_CAPTURE. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager, so a lookup of it by name
        // finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Only a name containing "camera" also gets an activity that resolves
        // ACTION_IMAGE_CAPTURE: "com.x.camera" resolves to "com.x.camera.Capture". Other packages
        // are only installed.
        if (packageName.contains("camera")) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = packageName;
            resolve.activityInfo.name = packageName + ".Capture";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resolve);
        }
        System.out.println("host: installed " + packageName);
    }

    public static void takePicture(Activity activity, int maxWidth, int maxHeight, boolean keepAspect, boolean binary) {
        CameraManager camera = CameraManager.getInstance();
        camera.initialize(activity);
        CameraManager.CameraOptions options = new CameraManager.CameraOptions(maxWidth, maxHeight, keepAspect);
        // binary picks the byte-array callback, which decodes the bytes to report their pixel
        // size; otherwise the path callback decodes the file it is given.
        if (binary) {
            camera.takePictureWithBinary(new CameraManager.CameraBinaryCallback() {
                @Override
                public void onPhotoCaptured(byte[] data) {
                    Bitmap png = BitmapFactory.decodeByteArray(data, 0, data.length);
                    System.out.println("camera: onPhotoCaptured(" + data.length + " bytes, PNG " + png.getWidth() + "x" + png.getHeight() + ")");
                }

                @Override
                public void onError(String error) {
                    System.out.println("camera: onError(" + error + ")");
                }
            }, options);
        } else {
            camera.takePicture(new CameraManager.CameraCallback() {
                @Override
                public void onPhotoCaptured(String path) {
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    System.out.println("camera: onPhotoCaptured(" + path + ") " + photo.getWidth() + "x" + photo.getHeight());
                }

                @Override
                public void onError(String error) {
                    System.out.println("camera: onError(" + error + ")");
                }
            }, options);
        }
    }

    /**
     * The camera app's part: a photo of the given size (four coloured quarters) into the file that
     * the capture intent named; then the host activity forwards the result (RESULT_OK, or
     * RESULT_CANCELED when the size is 0).
     */
    public static void shoot(int width, int height) throws Exception {
        CameraManager camera = CameraManager.getInstance();
        // Only the width decides cancellation: width 0 with height 300 still cancels.
        // handleActivityResult then gets RESULT_CANCELED and no data intent.
        if (width <= 0) {
            System.out.println("host: camera cancelled");
            System.out.println("returned by handleActivityResult: " + camera.handleActivityResult(1001, Activity.RESULT_CANCELED, null));
            return;
        }
        // The whole bitmap is painted red, then the clip narrows drawing to the top-right quarter,
        // which is painted blue: for 400x300 the clip spans x 200..400, y 0..150.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(width / 2, 0, width, height / 2);
        canvas.drawColor(Color.BLUE);
        // The JPEG goes to the path CameraManager reports at this moment. try-with-resources
        // closes the stream before handleActivityResult runs, so the file is complete when the
        // result is handled.
        try (FileOutputStream out = new FileOutputStream(new File(camera.getCurrentPhotoPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.out.println("host: camera wrote a " + width + "x" + height + " photo to " + camera.getCurrentPhotoPath());
        System.out.println("returned by handleActivityResult: " + camera.handleActivityResult(1001, Activity.RESULT_OK, null));
    }

    /** The XHS app's answer to the pending share (0 done). */
    public static void xhsAnswer(int code) {
        System.out.println("host: XHS app answers " + code);
        // The result goes out as a broadcast on XhsShareSdk.ACTION_SHARE_RESULT, so only receivers
        // registered for that action see it. errmsg is empty for code 0 and "share failed" for any
        // other code.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XhsShareSdk.ACTION_SHARE_RESULT)
                .putExtra("errcode", code).putExtra("errmsg", code == 0 ? "" : "share failed"));
    }

    /** The device's calendar provider (an in-memory stand-in). */
    public static void calendar() {
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        System.out.println("host: calendar provider ready");
    }

    /** The player's answer to the last permission request, forwarded as the engine's activity does. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // Only the most recent request recorded by the shadow activity is answered; earlier
        // requests are not replayed.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("host: permission request " + request.requestCode + " " + String.join(",", request.requestedPermissions)
                + (grant ? " granted" : " refused"));
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer: refusing READ and WRITE calendar gives
        // two DENIED entries.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // A grant is applied to the application before the result is forwarded, so any permission
        // check made while handling the result already sees it. A refusal changes nothing.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        CalendarManager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static void grantCalendar() {
        // Grants both calendar permissions directly: no request is recorded, and CalendarManager
        // gets no result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        System.out.println("host: calendar permissions granted");
    }

    /** The mini box app that hosts the game: its observer and an event listener. */
    public static void miniBox() {
        // The cast gives the lambda the Observer type. The data is cast to Map and copied into a
        // TreeMap, so its entries print sorted by key.
        MiniBoxInteractor.bindObserver((Observer) (o, data) -> System.out.println("minibox host: " + new java.util.TreeMap<>((java.util.Map<?, ?>) data)));
        MiniBoxInteractor.addEventListener(new INotifyEventListener() {
            @Override
            public void notifyEventToMiniBox(String event) {
                System.out.println("minibox listener: " + event);
            }
        });
        System.out.println("host: mini box observer bound");
    }

    /** The engine's callbacks of the overlay web views. */
    public static void moeWebCallbacks() {
        loadCallback = (id, code, msg, url) -> System.out.println("moeweb: onLoadResult(" + id + ", " + code + ", " + msg + ", " + url + ")");
        sendCallback = (id, data) -> System.out.println("moeweb: onSend(" + id + ", " + data + ")");
        // The photo callback also prints the file's length and decoded header when a path comes
        // back; a null path prints nothing extra.
        takePhotoCallback = (id, ok, path) -> System.out.println("moeweb: onTakePhotoCallback(" + id + ", " + ok + ", " + path + ")"
                + (path == null ? "" : " " + new File(path).length() + " bytes, " + imageInfo(path)));
        MoeWebViewManager.setWebLoadCallback(loadCallback);
        MoeWebViewManager.setWebSendCallback(sendCallback);
        MoeWebViewManager.setWebTakePhotoCallback(takePhotoCallback);
        System.out.println("host: web view callbacks set");
    }

    private static String imageInfo(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image header: it fills outMimeType,
        // outWidth and outHeight without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outMimeType + " " + bounds.outWidth + "x" + bounds.outHeight;
    }

    /** The engine's listener of the WVA host's events. */
    public static void wvaListener() {
        com.tencent.letsgo.wva.WVALesGoManager.INSTANCE.setListener((event, data) -> System.out.println("wva listener: " + event + " " + data));
        System.out.println("host: WVA listener set");
    }

    /**
     * The device's media framework for one video file: it reads the MP4 header (movie duration,
     * the video track's size, rotation and sample count) and hands it to Robolectric's metadata
     * retriever, which has no decoder of its own.
     */
    public static void video(String path) throws Exception {
        // The whole file is read into memory. ByteBuffer's default big-endian order matches MP4's,
        // so getInt and getLong read box fields directly.
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(path).toPath()));
        long[] found = new long[6]; // duration ms, width, height, rotation, frames, is video track
        // The walk starts at the top level over the whole file. The one-element array carries the
        // current track header's offset across recursive calls.
        readBoxes(mp4, 0, mp4.limit(), found, new long[1]);
        String[] keys = {"duration", "width", "height", "rotation", "frames"};
        int[] codes = {android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT};
        StringBuilder line = new StringBuilder("host: media framework read " + new File(path).getName() + ":");
        // Only the first five slots are registered; slot 5 only guides readBoxes. A value the file
        // lacks stays 0 and is still registered, e.g. frames=0 when no video track is found.
        for (int i = 0; i < keys.length; i++) {
            // Registers each value as a string for this path, which the shadow metadata retriever
            // returns for that key.
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, codes[i], String.valueOf(found[i]));
            line.append(' ').append(keys[i]).append('=').append(found[i]);
        }
        System.out.println(line);
    }

    private static void readBoxes(java.nio.ByteBuffer mp4, int from, int to, long[] found, long[] trackTkhd) {
        // Boxes are walked in file order. Each starts with a 4-byte size and a 4-byte type, and
        // the loop stops when fewer than 8 bytes remain before to.
        for (int at = from; at + 8 <= to; ) {
            // The mask reads the size as unsigned: 0x80000000 stays 2147483648 instead of going
            // negative.
            long size = mp4.getInt(at) & 0xffffffffL;
            String type = new String(new byte[] {mp4.get(at + 4), mp4.get(at + 5), mp4.get(at + 6), mp4.get(at + 7)}, java.nio.charset.StandardCharsets.US_ASCII);
            int body = at + 8;
            // Size 1 means a 64-bit size follows the type, so the body starts 8 bytes later. Size
            // 0 means the box runs to the end of the enclosing range.
            if (size == 1) {
                size = mp4.getLong(at + 8);
                body += 8;
            } else if (size == 0) {
                size = to - at;
            }
            int end = (int) (at + size);
            // The first body byte is a full box's version; container boxes don't use it.
            int version = mp4.get(body) & 0xff;
            switch (type) {
                // These boxes only hold other boxes, so their bodies are walked with the same
                // arrays, down to the sample table.
                case "moov": case "trak": case "mdia": case "minf": case "stbl":
                    readBoxes(mp4, body, end, found, trackTkhd);
                    break;
                case "mvhd":
                    // In version 0, timescale follows 4 bytes of version and flags and two 4-byte
                    // times, at 12, and the 4-byte duration is at 16. Version 1 times are 8 bytes,
                    // so timescale is at 20 and the 8-byte duration at 24.
                    long timescale = mp4.getInt(body + (version == 1 ? 20 : 12)) & 0xffffffffL;
                    long duration = version == 1 ? mp4.getLong(body + 24) : mp4.getInt(body + 16) & 0xffffffffL;
                    // Multiplying before dividing keeps milliseconds exact: duration 450000 at
                    // timescale 90000 gives 5000.
                    found[0] = duration * 1000 / timescale;
                    break;
                case "tkhd":
                    // Only the offset is kept, until this track's handler shows whether it is
                    // video. This works when tkhd comes before mdia inside the track.
                    trackTkhd[0] = body;
                    break;
                case "hdlr":
                    if (mp4.getInt(body + 8) == 0x76696465) { // "vide": this track's header is the video's
                        int tkhd = (int) trackTkhd[0];
                        // The matrix starts at 40 in a version 0 header and at 52 in version 1,
                        // whose times and duration are 8 bytes. Width and height follow its 36
                        // bytes.
                        int matrix = tkhd + ((mp4.get(tkhd) & 0xff) == 1 ? 52 : 40);
                        // Width and height are 16.16 fixed point, so shifting by 16 drops the
                        // fraction: 0x07800000 gives 1920.
                        found[1] = mp4.getInt(matrix + 36) >> 16;
                        found[2] = mp4.getInt(matrix + 40) >> 16;
                        // The rotation is atan2 of the matrix's second and first entries in
                        // degrees, brought into 0..359: first 0 and second -0x10000 give -90, then
                        // 270.
                        found[3] = (Math.round(Math.toDegrees(Math.atan2(mp4.getInt(matrix + 4), mp4.getInt(matrix)))) + 360) % 360;
                        // Marks that a video handler was seen, so the sample size box that follows
                        // is counted.
                        found[5] = 1;
                    }
                    break;
                case "stsz":
                    // sample_count sits after version, flags and sample_size, at body+8. The first
                    // count taken after a video handler is kept; later tracks' boxes don't
                    // overwrite it.
                    if (found[5] == 1 && found[4] == 0) {
                        found[4] = mp4.getInt(body + 8) & 0xffffffffL;
                    }
                    break;
                default:
                    break;
            }
            // Moves to the next sibling by the declared size, so unlisted boxes are skipped whole.
            at = end;
        }
    }

    /** A system property of the device (as the cloud-game host sets them). */
    public static void setProperty(String key, String value) {
        org.robolectric.shadows.ShadowSystemProperties.override(key, value);
        System.out.println("host: property " + key + "=" + value);
    }

    /** The launcher's entries and whether each is enabled. */
    public static void launcherEntries() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : new String[] {"com.evrivel.ue4.GameActivityExt", "com.evrivel.ue4.GameActivityExtAlias1"}) {
            // A component whose setting was never changed returns the default state, printed as
            // "as the manifest says"; only an explicit enable or disable gives the other two.
            int state = pm.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), name));
            System.out.println("host: launcher entry " + name + " " + (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? "enabled"
                    : state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ? "disabled" : "as the manifest says"));
        }
    }

    /** The rows of the device's calendar. */
    public static void calendarRows() {
        for (String table : new String[] {"calendars", "events", "reminders"}) {
            // A null projection returns every column. The three tables are read in turn from the
            // provider that calendar registers.
            try (android.database.Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(android.net.Uri.parse("content://com.android.calendar/" + table), null, null, null, null)) {
                while (rows.moveToNext()) {
                    StringBuilder line = new StringBuilder("host: calendar " + table + ":");
                    for (int i = 0; i < rows.getColumnCount(); i++) {
                        line.append(' ').append(rows.getColumnName(i)).append('=').append(rows.getString(i));
                    }
                    System.out.println(line);
                }
            }
        }
    }

    /** The web views over the game: each one's visibility and the page it was given. */
    public static void webViews(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content view are checked; a web view inside another layout
        // isn't listed.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.webkit.WebView) {
                android.webkit.WebView web = (android.webkit.WebView) content.getChildAt(i);
                System.out.println("host: web view " + (web.getVisibility() == android.view.View.VISIBLE ? "shown " : "hidden ")
                        + shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    /**
     * A page's file input in the overlay web view at the given place (0 the first opened): it asks the web view's client
     * for images, and prints the files that come back.
     */
    public static void pageChoosesFile(Activity activity, int index) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        java.util.List<android.webkit.WebView> webViews = new java.util.ArrayList<>();
        // The index counts only web views, in child order: with children [game view, web A, web
        // B], index 1 picks web B.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.webkit.WebView) {
                webViews.add((android.webkit.WebView) content.getChildAt(i));
            }
        }
        android.webkit.WebView web = webViews.get(index);
        // The callback prints whenever the client delivers the chosen URIs, which can be after
        // this method returns.
        android.webkit.ValueCallback<android.net.Uri[]> files = value -> System.out.println("page: files chosen " + java.util.Arrays.toString(value));
        // Calls the chrome client set on that web view, as the system web view does for a file
        // input. The returned flag says whether the client took the request.
        boolean shown = shadowOf(web).getWebChromeClient().onShowFileChooser(web, files, imageInput());
        // Reads the next activity the host activity started for a result, which is the intent the
        // client launched, with its request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("page: file chooser shown " + shown + ", started " + started.intent.getAction() + " for request " + started.requestCode);
    }

    /** The parameters of a page's input of one image file, as the system web view gives them. */
    public static android.webkit.WebChromeClient.FileChooserParams imageInput() {
        return new android.webkit.WebChromeClient.FileChooserParams() {
            // MODE_OPEN asks for one existing file. createIntent returns a GET_CONTENT intent for
            // images that a client can start as is.
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
    }

    /** The cookies that the device's web views send to an address. */
    public static void cookies(String url) {
        // getCookie returns the cookies as one string, or null when there are none, which prints
        // as "null".
        System.out.println("host: cookies for " + url + ": " + android.webkit.CookieManager.getInstance().getCookie(url));
    }
}
