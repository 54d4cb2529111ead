/*
 * Hosts the engine's on-screen view with a strip of test panels, one per portrait id, whose
 * buttons send JSON requests to Lua through the engine's bridge. Recorded frames come back through
 * the record-frame listener. Each tick for a new render handle starts a drain thread that pulls
 * pixel buffers from native code, and showFrameOnView turns each buffer into a bitmap on the
 * file-handler thread, then swaps it into that portrait's ImageView on the UI thread. Outgoing
 * engine messages go through the send listener, which answers four known command names with fixed
 * byte replies posted on the same file-handler thread. onCreate builds the UI and that handler
 * before the engine and both listeners are set up.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivel.ue4.plugins.TestPlugin;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMShowActivity extends Activity {
    private static final String TAG = "CMShowActivity";

    /**
     * Matched exactly in onCMShowSend; any other name gets no canned reply and the listener
     * returns false.
     */
    private static final String CMD_GET_MY_AVATAR_INFO = "trpc.zplan.avatar_mall.Avatar.GetMyAvatarInfo";
    private static final String CMD_GET_COLLECT = "trpc.zplan.avatar_mall.Avatar.GetCollect";
    private static final String CMD_GET_AVATAR_INFO_TEMPLATES = "trpc.zplan.avatar_mall.Avatar.GetAvatarInfoTemplates";
    private static final String CMD_GET_MY_ITEM_INFO = "trpc.zplan.avatar_mall.Avatar.GetMyItemInfo";

    /**
     * Each array is handed to UE4.onCMShowReceiveData as the reply for the matching command above;
     * the same instance goes out on every call, so a receiver that changed it would alter every
     * later reply.
     */
    private static final byte[] CMD_GET_MY_AVATAR_INFO_FAKE_RESPONSE = new byte[]{0x0a, 0x0e, 0x08, 0x00, 0x12, 0x06, (byte) 0xe6, (byte) 0x88, (byte) 0x90, (byte) 0xe5, (byte) 0x8a, (byte) 0x9f, 0x18, (byte) 0xd2, (byte) 0xf5, 0x02, 0x12, 0x00, 0x18, (byte) 0x88, 0x27, 0x20, (byte) 0x90, 0x4e, 0x2a, 0x00};
    private static final byte[] CMD_GET_COLLECT_FAKE_RESPONSE = new byte[]{0x0a, 0x0d, 0x08, 0x00, 0x12, 0x06, (byte) 0xe6, (byte) 0x88, (byte) 0x90, (byte) 0xe5, (byte) 0x8a, (byte) 0x9f, 0x18, (byte) 0x93, 0x5b, 0x12, 0x00};
    private static final byte[] CMD_GET_AVATAR_INFO_TEMPLATES_FAKE_RESPONSE = new byte[]{0x0a, 0x0e, 0x08, 0x00, 0x12, 0x06, (byte) 0xe6, (byte) 0x88, (byte) 0x90, (byte) 0xe5, (byte) 0x8a, (byte) 0x9f, 0x18, (byte) 0x9c, (byte) 0xd3, 0x04, 0x12, 0x00};
    private static final byte[] CMD_GET_MY_ITEM_INFO_FAKE_RESPONSE = new byte[]{0x0a, 0x0e, 0x08, 0x00, 0x12, 0x06, (byte) 0xe6, (byte) 0x88, (byte) 0x90, (byte) 0xe5, (byte) 0x8a, (byte) 0x9f, 0x18, (byte) 0x9d, (byte) 0xd3, 0x04, 0x12, 0x00};

    private FrameLayout mRootView;
    /**
     * Filled while the test panels are built in onCreate and cleared in onDestroy; showFrameOnView
     * drops any frame whose portrait id has no entry here.
     */
    private Map<Integer, ImageView> mPortrait2ImageViewMap = new HashMap<>();
    /**
     * Keeps the bitmap currently shown for each portrait so it can be recycled when a newer frame
     * replaces it, or in onDestroy; read and written only on the UI thread.
     */
    private Map<Integer, Bitmap> mPortrait2Bitmap = new HashMap<>();

    /**
     * Counts frames accepted by showFrameOnView since the last onRecordStart; onRecordEnd logs it
     * together with the time elapsed since mCurrentRecordStartTime.
     */
    private int mCurrentRecordFrameCount = 0;
    private long mCurrentRecordStartTime = 0;

    /**
     * Handle the latest drain thread was started for; onFrameTick compares each tick's handle
     * against it to decide whether the running drain already covers that tick.
     */
    private long mCurRenderOffscreenHandleLong;
    /**
     * The latest drain thread. Only the engine's tick callback reads and writes it.
     */
    private Thread mDrainThread;

    /**
     * One test panel per id, left to right; four ids give four equal-width columns in
     * initTestView.
     */
    private List<Integer> mTestPortraits = Arrays.asList(1, 2, 3, 5);

    private static final int TEST_ITEM_BUTTON_HEIGHT = 150;
    private static final int TEST_ITEM_IMAGE_HEIGHT = 600;
    /**
     * initTestView sets the strip's top margin to the screen height minus this value, which pins
     * the strip to the bottom edge.
     */
    private static final int BITMAP_VIEW_HEIGHT = 1200;

    /**
     * Runs bitmap conversion, the PNG write and the canned replies one at a time, in posting
     * order, on one background looper; it stays null until initUI has run initFileThread.
     */
    private Handler mFileHandler;


    /**
     * Drains the frames of one render handle from the native side until it returns no buffer or
     * no pixels. Runs on a drain thread.
     */
    private void drainRecordFrames(long renderOffscreenHandle) {
        // The drain ends on the first null buffer or buffer without pixels; every other buffer is
        // shown, so no later tick for the same handle is needed while this loop runs.
        while (true) {
            RecordFrameBuffer buffer = NativeCalls.PeekRecordFrameBuffer(renderOffscreenHandle);
            if (buffer == null) {
                Log.d(TAG, "record thread end. buffer is null");
                break;
            }

            if (buffer.getPixels() == null) {
                Log.d(TAG, "record thread end. Pixels is null");
                break;
            }

            // showFrameOnView only counts the frame and queues the conversion work, so this loop
            // does not wait for decoding before peeking again.
            showFrameOnView(buffer.getPortraitId(), buffer.getPixels(), buffer.getWidth(), buffer.getHeight());
            Log.d(TAG, "record thread [showFrameOnView]. id=" + buffer.getPortraitId() + " w=" + buffer.getWidth() + " h=" + buffer.getHeight());
        }
    }

    /**
     * Registered with GameActivityThunk in onCreate. onRecordStart resets the counter and start
     * time, and onRecordEnd reports them.
     */
    private GameActivityThunk.RecordFrameListener mRecordFrameListener = new GameActivityThunk.RecordFrameListener() {

        @Override
        public void onFrameTick(final long renderOffscreenHandle, int frameIndex) {
            // Ticks for the handle that the running drain reads are ignored, and its loop collects
            // their frames. A tick for another handle (the next recording) starts a drain of that
            // handle, which first waits for the previous drain to end, so drains never overlap.
            if (mDrainThread != null && mDrainThread.isAlive() && renderOffscreenHandle == mCurRenderOffscreenHandleLong) {
                Log.d(TAG, "onFrameTick return. " + renderOffscreenHandle);
                return;
            }

            // Stored before the thread starts, so further ticks for this handle return early while
            // the new drain is alive.
            mCurRenderOffscreenHandleLong = renderOffscreenHandle;
            // Captured before mDrainThread is overwritten, so the new thread can join the drain
            // that was running until now.
            final Thread previousDrain = mDrainThread;
            mDrainThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (previousDrain != null) {
                        try {
                            previousDrain.join();
                        } catch (InterruptedException e) {
                            // If interrupted while waiting, this handle's drain is skipped rather
                            // than run alongside the previous one.
                            return;
                        }
                    }
                    drainRecordFrames(renderOffscreenHandle);
                }
            });
            mDrainThread.start();
            Log.d(TAG, "onFrameTick start thread. " + renderOffscreenHandle);
        }

        @Override
        public void onRecordStart(int portraitId, int errorCode, String errorMsg) {
            // The reset applies even when errorCode reports a failure, so onRecordEnd's count
            // covers only frames shown since this call.
            mCurrentRecordFrameCount = 0;
            mCurrentRecordStartTime = System.currentTimeMillis();
            Log.d(TAG, "onRecordStart, portraitId:" + portraitId + ", errCode:" + errorCode);
        }

        @Override
        public void onRecordEnd(int portraitId, int errorCode, String errorMsg) {
            // Wall-clock milliseconds since the last onRecordStart; if no start came first, the
            // start time is still 0 and this gives the full epoch time.
            long costTime = System.currentTimeMillis() - mCurrentRecordStartTime;
            Log.d(TAG, "onRecordEnd, portraitId:" + portraitId + ", errCode:" + errorCode + ", total frameCount:" + mCurrentRecordFrameCount + ", costTime:" + costTime);
        }
    };

    /**
     * Builds one vertical column: a green ImageView registered for portraitId, then three buttons.
     * The first two send N2L_RecordAction with the same JSON except frameCount, which is -1 on the
     * first and 1 on the second; the third sends N2L_AppearanceKeyChange with a fixed list of two
     * uin strings.
     */
    private View getTestItem(final int portraitId) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        // CENTER draws the frame at its own pixel size, centred and unscaled, so anything larger
        // than the view is cut off at its edges.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundColor(Color.GREEN);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEST_ITEM_IMAGE_HEIGHT);
        container.addView(imageView, layoutParams);

        //视频录制
        Button videoButton = new Button(this);
        videoButton.setText("录制:" + portraitId);
        videoButton.setBackgroundColor(Color.BLUE);
        videoButton.setTextColor(Color.WHITE);
        videoButton.setTextSize(20);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("id", portraitId);
                    jsonObj.put("frameRate", 120);
                    jsonObj.put("frameCount", -1);
                    jsonObj.put("width", 400);
                    jsonObj.put("height", 400);
                    jsonObj.put("senderUin", "123456");
                    jsonObj.put("receiverUin", "654321");
                    Log.d(TAG, "Call N2L_RecordAction, params:" + jsonObj.toString());
                    // The JSON travels to Lua as one string, for example
                    // {"id":1,"frameRate":120,"frameCount":-1,...} for portrait 1.
                    UE4.getLuaBridge().callLua("N2L_RecordAction", jsonObj.toString());
                } catch (JSONException e) {
                    // On JSONException nothing is sent to Lua; only the stack trace is printed.
                    e.printStackTrace();
                }
            }
        });
        // Ties this panel's image view to portraitId; a repeated id in mTestPortraits would
        // replace the earlier panel's entry, and that panel would then get no frames.
        mPortrait2ImageViewMap.put(portraitId, imageView);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEST_ITEM_BUTTON_HEIGHT);
        // The top margins 20, 40 and 60 on the three buttons widen the gaps down the column.
        layoutParams1.setMargins(0, 20, 0, 0);
        container.addView(videoButton, layoutParams1);

        //图标录制
        Button iconButton = new Button(this);
        iconButton.setText("封面:" + portraitId);
        iconButton.setBackgroundColor(Color.BLUE);
        iconButton.setTextColor(Color.WHITE);
        iconButton.setTextSize(20);
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("id", portraitId);
                    jsonObj.put("frameRate", 120);
                    jsonObj.put("frameCount", 1);
                    jsonObj.put("width", 400);
                    jsonObj.put("height", 400);
                    jsonObj.put("senderUin", "123456");
                    jsonObj.put("receiverUin", "654321");
                    Log.d(TAG, "Call N2L_RecordAction, params:" + jsonObj.toString());
                    UE4.getLuaBridge().callLua("N2L_RecordAction", jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEST_ITEM_BUTTON_HEIGHT);
        layoutParams2.setMargins(0, 40, 0, 0);
        container.addView(iconButton, layoutParams2);


        Button updateButton = new Button(this);
        updateButton.setText("更新");
        updateButton.setBackgroundColor(Color.BLUE);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setTextSize(20);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObj = new JSONObject();
                try {
                    List<String> stringList = Arrays.asList("123456", "654321");
                    // Serialises as {"uins":["123456","654321"]}.
                    jsonObj.put("uins", new JSONArray(stringList));
                    Log.d(TAG, "Call N2L_AppearanceKeyChange, params:" + jsonObj.toString());
                    UE4.getLuaBridge().callLua("N2L_AppearanceKeyChange", jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEST_ITEM_BUTTON_HEIGHT);
        layoutParams3.setMargins(0, 60, 0, 0);
        container.addView(updateButton, layoutParams3);
        return container;
    }

    private void initFileThread() {
        // onDestroy ends this looper with quitSafely, which lets messages that are already due
        // finish first.
        HandlerThread handlerThread = new HandlerThread("test");
        handlerThread.start();
        mFileHandler = new Handler(handlerThread.getLooper());
    }

    private void initOnScreenView() {
        // Use a private view
        GameActivityView UE4View = new GameActivityView(this, false, 0);
        ViewGroup.LayoutParams mainLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added before initTestView runs, so in this FrameLayout the test strip is drawn over the
        // engine view.
        mRootView.addView(UE4View, mainLayout);
        // Called as soon as the view is attached, before UE4.initEngine runs in onCreate.
        UE4.enterAvatarShow(0);
    }


    private void initTestView() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(GameActivityExample.getScreenWidth(this), BITMAP_VIEW_HEIGHT);
        // For example, on a screen 2400 pixels tall the strip's top lands at 2400 - 1200 = 1200,
        // filling the lower half.
        layoutParam.topMargin = GameActivityExample.getScreenHeight(this) - BITMAP_VIEW_HEIGHT;
        mRootView.addView(frameLayout, layoutParam);

        LinearLayout container = new LinearLayout(this);
        // Zero width with weight 1 splits the row equally; with four ids each column gets a
        // quarter of the width, minus its 20-pixel margins on each side.
        LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        childLayoutParam.setMargins(20, 20, 20, 20);
        for (int i = 0; i < mTestPortraits.size(); i++) {
            container.addView(getTestItem(mTestPortraits.get(i)), childLayoutParam);
        }
        frameLayout.addView(container);
    }

    private void initUI() {
        mRootView = new FrameLayout(this);
        FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(GameActivityExample.getScreenWidth(this), GameActivityExample.getScreenHeight(this));
        setContentView(mRootView, rootLayoutParam);

        // mRootView must exist before the two view builders add to it, and mFileHandler only
        // exists once initFileThread has run.
        initOnScreenView();
        initTestView();
        initFileThread();
    }

    @Override
    public void onBackPressed() {
        // The engine is notified first; the default handling then finishes the activity.
        UE4.backPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        UE4.initEngine(this, savedInstanceState);
        UE4.setEngineReentryEnabled(false);
        // Registered only after initUI, because both listeners use the image-view map and
        // mFileHandler that it creates.
        GameActivityThunk.Get().setRecordFrameListener(mRecordFrameListener);
        GameActivityThunk.Get().setCMShowSendListener(mSSOMessageListener);
        UE4.getLuaBridge().registerPlugin(new TestPlugin());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Perform any final cleanup.
        UE4.clearWindow(this);
        // After quitSafely, anything a late frame or send posts to this handler is dropped.
        mFileHandler.getLooper().quitSafely();

        mPortrait2ImageViewMap.clear();
        // A bitmap already recycled during a frame swap is skipped; any other cached bitmap is
        // freed here.
        for (Map.Entry<Integer, Bitmap> entry : mPortrait2Bitmap.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UE4.pauseEngine(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UE4.resumeEngine(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        UE4.startEngine(this);
    }

    /**
     * Returns true when it has queued a canned reply for messageName and false otherwise; the
     * reply arrives later on the file-handler thread, not inside this call.
     */
    private GameActivityThunk.CMShowSendListener mSSOMessageListener = new GameActivityThunk.CMShowSendListener() {
        @Override
        public boolean onCMShowSend(final String messageName, byte[] requireBytes) {
            // The request bytes are used only for their length in this log line; their content
            // never affects which reply is chosen.
            Log.w(TAG, "onCMShowSend, messageName:" + messageName + ", require buffer size::" + requireBytes.length);

            byte[] fakeResponse = null;
            int cmdType = -1;
            // The name first picks an index from 0 to 3, and the index then picks the byte array.
            // An unknown name keeps -1 and leaves fakeResponse null. For example, CMD_GET_COLLECT
            // gives index 1 and CMD_GET_COLLECT_FAKE_RESPONSE.
            switch (messageName) {
                case CMD_GET_MY_AVATAR_INFO: {
                    cmdType = 0;
                    break;
                }
                case CMD_GET_COLLECT: {
                    cmdType = 1;
                    break;
                }
                case CMD_GET_AVATAR_INFO_TEMPLATES: {
                    cmdType = 2;
                    break;
                }
                case CMD_GET_MY_ITEM_INFO: {
                    cmdType = 3;
                    break;
                }
            }

            if (cmdType != -1) {
                switch (cmdType) {
                    case 0: {
                        fakeResponse = CMD_GET_MY_AVATAR_INFO_FAKE_RESPONSE;
                        break;
                    }
                    case 1: {
                        fakeResponse = CMD_GET_COLLECT_FAKE_RESPONSE;
                        break;
                    }
                    case 2: {
                        fakeResponse = CMD_GET_AVATAR_INFO_TEMPLATES_FAKE_RESPONSE;
                        break;
                    }
                    case 3: {
                        fakeResponse = CMD_GET_MY_ITEM_INFO_FAKE_RESPONSE;
                        break;
                    }
                }
            }

            if (fakeResponse != null) {
                // A final copy is needed so the anonymous Runnable can capture the chosen array.
                final byte[] finalResponse = fakeResponse;
                mFileHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, messageName + " response size:" + finalResponse.length);
                        UE4.onCMShowReceiveData(messageName, finalResponse);
                    }
                });
                return true;
            }
            return false;
        }
    };

    /**
     * Called on the drain thread for each pixel buffer. A frame for an unknown portrait id returns
     * before it is counted; every other frame is counted, converted on the file-handler thread and
     * shown on the UI thread.
     */
    public void showFrameOnView(final int portraitId, byte[] imageBuffer, int width, int height) {
        final ImageView targetImageView = mPortrait2ImageViewMap.get(portraitId);
        if (targetImageView == null) {
            return;
        }
        mCurrentRecordFrameCount++;

        mFileHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // ARGB_8888 uses 4 bytes per pixel, so a 400x400 frame needs at least 400 *
                    // 400 * 4 = 640,000 bytes in imageBuffer.
                    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageBuffer));

                    //只是为了保存文件
                    {
                        FileOutputStream out = null;
                        try {
                            // Every frame is written to the same file name, so only the most
                            // recent frame stays on disk.
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/sample_text.png";
                            out = new FileOutputStream(path);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The swap runs on the UI thread, the only thread that uses mPortrait2Bitmap,
                    // so the old bitmap is recycled in the same step that replaces it in the view.
                    CMShowActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap oldBitmap = mPortrait2Bitmap.get(portraitId);
                            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                                oldBitmap.recycle();
                            }
                            mPortrait2Bitmap.put(portraitId, bitmap);
                            targetImageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (OutOfMemoryError outOfMemoryError) {
                    Log.e(TAG, "onRecordFrame exception:", outOfMemoryError);
                }
            }
        });
    }
}
