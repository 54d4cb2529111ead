/*
 * Runs a full-screen QR scanner and returns the decoded text to whoever launched it.
 * launchScanActivity packs a scene name and optional JSON options into the intent, and onCreate
 * reads them into fields before building the UI. onCreate then wires ScanCodeView so that a live
 * camera hit goes to handleScanResult. A second path lets the user pick a gallery image, asking
 * for storage permission first if needed; FileDecodeQueue decodes it and sends the result to the
 * same handleScanResult. handleScanResult stores sceneName and url as the activity result and
 * closes the screen after a short delay, while lifecycle callbacks forward to scanView and onStop
 * also turns the flash off.
 */
package com.tencent.moe.qrcode.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivel.ue4.UE4;
import com.tencent.moe.qrcode.QRCodeLoggerTool;
import com.tencent.moe.qrcode.R;
import com.tencent.qbar.QBar;
import com.tencent.scanlib.ScanUtil;
import com.tencent.scanlib.camera.ScanCamera;
import com.tencent.scanlib.decoder.FileDecodeQueue;
import com.tencent.scanlib.ui.ScanCodeView;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class MoeScanActivity
  extends Activity
{
  private static final int DELAY_CLOSE_DURATION = 200;
  public static final String EXTRA_KEY_PARAM = "scanParam";
  public static final String EXTRA_KEY_SCENENAME = "sceneName";
  public static final String EXTRA_KEY_URL = "url";
  private static final int REQUEST_CODE_ALBUM_PERMISSION = 1002;
  private static final int REQUEST_CODE_ALBUM_PICKER = 1003;
  private static final int REQUEST_CODE_CAMERA = 1001;
  /**
   * Used when the launching context is an Activity, so that caller receives this screen's result
   * in its onActivityResult.
   */
  public static final int REQUEST_CODE_SCAN_CODE = 10066;
  private static final String TAG = "MoeQRCodeHelper_Scan";
  private static final int VIBRATE_DURATION = 100;
  private String bottomTipsTxt;
  private String galleyPermissionTipsTxt;
  private View flashContainer;
  private ImageView flashIconView;
  private TextView flashTextView;
  private boolean hideGalleryIcon;
  private View permissionTipsContainer;
  private TextView permissionTipsTxtView;
  /**
   * A non-empty value shows the self-code button, which returns this URL as the scan result
   * without scanning anything.
   */
  private String personalCodeCallbackUrl;
  /**
   * From the requestPermissionType option: 2 asks through a dialog before requesting storage
   * access, 0 shows an in-page tip while requesting, and any other value just requests.
   */
  private int requestPermissionType;
  private String sceneName;
  private JSONObject scanParam;
  private ScanCodeView scanView;
  private View successTipsView;
  
  /**
   * Defaults that apply when no scanParam is given; onCreate overwrites sceneName from the intent,
   * and it becomes null if that extra is absent.
   */
  public MoeScanActivity()
  {
    this.sceneName = "";
    this.scanParam = null;
    this.hideGalleryIcon = false;
    this.bottomTipsTxt = "";
    this.personalCodeCallbackUrl = "";
    this.requestPermissionType = 0;
    this.galleyPermissionTipsTxt = "";
  }
  
  /**
   * Updates both the camera flash and the button. Icon, label and colour start in the "off" state
   * and switch to "on" only after openFlash, so an unsupported flash returns before the UI
   * changes. The method also returns quietly when the camera is not available.
   */
  private void changeFlashLight(boolean open)
  {
    try
    {
      ScanCamera scanCamera = this.scanView.getScanCamera();
      if (scanCamera == null) {
        return;
      }
      int iconRes = R.drawable.ym_qrcode_icon_flash_off;
      int textRes = R.string.ym_qrcode_light_open;
      int textColor = Color.parseColor("#ffffff");
      if (!open)
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "close flash light");
        scanCamera.closeFlash();
      }
      else
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "open flash light");
        if (!scanCamera.isFlashSupported())
        {
          QRCodeLoggerTool.e("MoeQRCodeHelper", "onClickFlashLight not support");
          return;
        }
        scanCamera.openFlash();
        iconRes = R.drawable.ym_qrcode_icon_flash_on;
        textRes = R.string.ym_qrcode_light_close;
        textColor = Color.parseColor("#12ebf7");
      }
      this.flashIconView.setImageResource(iconRes);
      this.flashTextView.setText(textRes);
      this.flashTextView.setTextColor(textColor);
    }
    catch (Exception e)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "changeFlashLight error", e);
    }
  }
  
  /**
   * Asks only when camera access is not granted. The answer arrives in onRequestPermissionsResult
   * with REQUEST_CODE_CAMERA, where a grant resumes scanView; this call returns at once, so
   * onCreate keeps building the UI meanwhile.
   */
  private void checkPermission()
  {
    if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" }, REQUEST_CODE_CAMERA);
    }
  }
  
  private void closeSelf()
  {
    finish();
  }
  
  private void dismissPermissionTipView()
  {
    QRCodeLoggerTool.i("MoeQRCodeHelper", "dismissPermissionTipView");
    if (this.permissionTipsContainer != null) {
      this.permissionTipsContainer.setVisibility(8);
    }
  }
  
  /**
   * Opens a chooser for images in external media; the picked item comes back in onActivityResult
   * with REQUEST_CODE_ALBUM_PICKER.
   */
  private void finalOpenAlbumPiker()
  {
    QRCodeLoggerTool.i("MoeQRCodeHelper", "finalOpenAlbumPiker");
    Intent intent = new Intent("android.intent.action.PICK");
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    try
    {
      startActivityForResult(Intent.createChooser(intent, ""), REQUEST_CODE_ALBUM_PICKER);
      QRCodeLoggerTool.i("MoeQRCodeHelper", "OpenAlbumPiker success!");
    }
    catch (Exception e)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "OpenAlbumPiker fail!", e);
      // If the chooser cannot start, this routes through onActivityResult with result code 0
      // (cancelled), which logs the failure and returns without decoding anything.
      onActivityResult(REQUEST_CODE_ALBUM_PICKER, 0, intent);
    }
  }
  
  /**
   * Shared end point for camera, gallery and self-code results. A camera or gallery hit vibrates
   * for 100 ms, shows the success tip and closes after 200 ms. fromSelfCode skips both, so the
   * close comes after only 10 ms.
   */
  private void handleScanResult(String url, boolean fromSelfCode)
  {
    int j = 10;
    int i = j;
    if (!fromSelfCode)
    {
      playVibrate(100L);
      this.successTipsView.setVisibility(0);
      i = 200;
    }
    this.scanView.setShowScanline(false);
    this.scanView.onStop();
    Intent intent = new Intent();
    intent.putExtra("sceneName", this.sceneName);
    intent.putExtra("url", url);
    // -1 is Activity.RESULT_OK; the caller reads the sceneName and url extras from this intent.
    setResult(-1, intent);
    // The close is posted on scanView, so the vibration and success tip stay visible for the delay
    // before finish().
    this.scanView.postDelayed(new Runnable()
    {
      public void run()
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "onScanSuccess --- closeSelf");
        MoeScanActivity.this.closeSelf();
      }
    }, i);
  }
  
  /**
   * Reads hideGalleryIcon, bottomTipsTxt and personalCodeCallbackUrl, so onCreate must parse
   * scanParam before calling it. The back, gallery and flash buttons are always wired. The
   * self-code button is hidden (8 is View.GONE) when no callback URL is set; otherwise it is shown
   * (0 is View.VISIBLE) and given a click handler.
   */
  private void initUI()
  {
    this.successTipsView = findViewById(R.id.qrcode_success_tips);
    this.flashContainer = findViewById(R.id.qrcode_flash_container);
    this.flashIconView = ((ImageView)findViewById(R.id.qrcode_flash_icon));
    this.flashTextView = ((TextView)findViewById(R.id.qrcode_flash_txt));
    this.permissionTipsContainer = findViewById(R.id.qrcode_permission_tips_container);
    this.permissionTipsTxtView = ((TextView)findViewById(R.id.qrcode_permission_tips_txt));
    TextView textView = (TextView)findViewById(R.id.qrcode_permission_tips_title);
    // Fill-and-stroke paints the title glyph outlines as well as their fill, which makes the text
    // look bolder.
    textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    textView = (TextView)findViewById(R.id.qrcode_tips_txt);
    textView.setText(this.bottomTipsTxt);
    findViewById(R.id.qrcode_title_back).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "click back icon");
        MoeScanActivity.this.closeSelf();
      }
    });
    findViewById(R.id.qrcode_gallery_container).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "click gallery icon");
        MoeScanActivity.this.onClickGalleryPick();
      }
    });
    // Hiding only removes the button from view; the click listener set above stays attached.
    if (this.hideGalleryIcon) {
      findViewById(R.id.qrcode_gallery_container).setVisibility(8);
    }
    this.flashContainer.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "click flash icon");
        MoeScanActivity.this.onClickFlashLight();
      }
    });
    if (TextUtils.isEmpty(this.personalCodeCallbackUrl))
    {
      findViewById(R.id.qrcode_selfcode_container).setVisibility(8);
      return;
    }
    findViewById(R.id.qrcode_selfcode_container).setVisibility(0);
    findViewById(R.id.qrcode_selfcode_container).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "click self code icon");
        MoeScanActivity.this.handleScanResult(MoeScanActivity.this.personalCodeCallbackUrl, true);
      }
    });
  }
  
  /**
   * Starts the scanner from the context returned by UE4.getContext(). An Activity context uses
   * startActivityForResult with REQUEST_CODE_SCAN_CODE, so the result comes back to it. Any other
   * context needs the new-task flag and receives no result. param travels as a JSON string and is
   * parsed again in onCreate.
   */
  public static void launchScanActivity(String sceneName, JSONObject param)
  {
    Context context = UE4.getContext();
    QRCodeLoggerTool.i("MoeQRCodeHelper_Scan", "launchScanActivity - " + context);
    Intent intent = new Intent(context, MoeScanActivity.class);
    boolean isActivity = context instanceof Activity;
    if (!isActivity) {
      // FLAG_ACTIVITY_NEW_TASK
      intent.addFlags(268435456);
    }
    intent.putExtra("sceneName", sceneName);
    if (param != null) {
      intent.putExtra("scanParam", param.toString());
    }
    if (isActivity) {
      ((Activity)context).startActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
    } else {
      context.startActivity(intent);
    }
  }
  
  /**
   * Toggles from the camera's own flash state rather than from the button's look. Opening on a
   * device without flash shows a toast here and never reaches changeFlashLight, while closing
   * always passes through.
   */
  private void onClickFlashLight()
  {
    try
    {
      ScanCamera scanCamera = this.scanView.getScanCamera();
      if (scanCamera == null) {
        return;
      }
      boolean open = !scanCamera.isFlashOpened();
      if ((open) && (!scanCamera.isFlashSupported()))
      {
        QRCodeLoggerTool.e("MoeQRCodeHelper", "onClickFlashLight not support");
        showToast(R.string.ym_qrcode_light_open_unsupport, 0);
        return;
      }
      changeFlashLight(open);
      return;
    }
    catch (Exception e)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "onClickFlashLight error", e);
    }
  }
  
  private void onClickGalleryPick()
  {
    // 0 is PackageManager.PERMISSION_GRANTED; with access already granted the picker opens
    // directly.
    boolean hasPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
    QRCodeLoggerTool.i("MoeQRCodeHelper", "onClickGalleryPick hasPermission= " + hasPermission + " - " + this.requestPermissionType);
    if (hasPermission)
    {
      finalOpenAlbumPiker();
      return;
    }
    try
    {
      String tipsTxt = this.galleyPermissionTipsTxt;
      if (TextUtils.isEmpty(tipsTxt)) {
        tipsTxt = getResources().getString(R.string.ym_qrcode_gallery_permission);
      }
      // type 2: ask through a dialog first; type 0: show the tip view while requesting
      if (this.requestPermissionType == 2)
      {
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).setMessage(tipsTxt).setPositiveButton(R.string.ym_qrcode_gallery_permission_ok, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialogInterface, int which)
          {
            if ((MoeScanActivity.this.isFinishing()) || (MoeScanActivity.this.isDestroyed())) {
              return;
            }
            // 1002 equals REQUEST_CODE_ALBUM_PERMISSION, so a grant leads
            // onRequestPermissionsResult to open the picker.
            ActivityCompat.requestPermissions(MoeScanActivity.this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 1002);
          }
        }).setNegativeButton(R.string.ym_qrcode_gallery_permission_deny, new DialogInterface.OnClickListener()
        {
          // Denying only closes the dialog and makes no request, so the user can tap the gallery
          // button again.
          public void onClick(DialogInterface dialogInterface, int which) {}
        }).create();
        dialog.setCancelable(false);
        dialog.show();
        return;
      }
      // Types other than 0 and 2 fall through to a plain request without the tip view.
      if (this.requestPermissionType == 0) {
        showPermissionTipView(tipsTxt);
      }
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 1002);
    }
    catch (Exception e)
    {
      // If building the dialog or tip fails, this falls back to a toast plus the same permission
      // request.
      QRCodeLoggerTool.e("MoeQRCodeHelper", "onClickGalleryPick permissionDialog exception= ", e);
      showToast(R.string.ym_qrcode_gallery_permission, 0);
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 1002);
    }
  }
  
  /**
   * Resolves a content URI to a filesystem path by reading the _data column of the first row. If
   * the query returns null or no rows, it uses the URI's own path when that is non-empty. It
   * returns null for a null URI or on any exception, which onActivityResult reports as picture not
   * found.
   */
  private String parseFilePath(Uri uri)
  {
    String filePath = null;
    if (uri != null)
    {
      try
      {
        String[] projection = new String[1];
        projection[0] = "_data";
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          cursor.moveToFirst();
          filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
          cursor.close();
        }
        else if (!ScanUtil.isNullOrNil(uri.getPath()))
        {
          filePath = uri.getPath();
        }
      }
      catch (Exception e)
      {
        QRCodeLoggerTool.e("MoeQRCodeHelper", "parseFilePath fail! " + uri, e);
      }
    }
    return filePath;
  }
  
  /**
   * Any exception is logged and swallowed, so handleScanResult still goes on to set the result and
   * close.
   */
  private void playVibrate(long duration)
  {
    try
    {
      ((Vibrator)getSystemService("vibrator")).vibrate(duration);
      return;
    }
    catch (Exception e)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "playVibrate exception ---", e);
    }
  }
  
  /**
   * The tip is shown only when both views exist and the text is non-empty;
   * dismissPermissionTipView hides it again as soon as any permission result arrives.
   */
  private void showPermissionTipView(String tipsTxt)
  {
    QRCodeLoggerTool.i("MoeQRCodeHelper", "showPermissionTipView - " + tipsTxt);
    if ((this.permissionTipsContainer != null) && (this.permissionTipsTxtView != null) && (!TextUtils.isEmpty(tipsTxt)))
    {
      this.permissionTipsContainer.setVisibility(0);
      this.permissionTipsTxtView.setText(tipsTxt);
    }
  }
  
  /**
   * duration 0 is Toast.LENGTH_SHORT; failures are logged and ignored so that callers continue.
   */
  private void showToast(int resId, int duration)
  {
    try
    {
      Toast.makeText(this, resId, duration).show();
      return;
    }
    catch (Exception e)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "showToast exception", e);
    }
  }
  
  /**
   * Handles only the album picker. A missing intent, a non-OK result or a null URI is logged and
   * dropped. A resolved path is queued in FileDecodeQueue under a session id taken from the
   * current time.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != REQUEST_CODE_ALBUM_PICKER) {
      return;
    }
    if ((data == null) || (resultCode != -1))
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PICKER fail! " + resultCode);
      return;
    }
    Uri uri = data.getData();
    if (uri == null)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PICKER uri is null!");
      return;
    }
    try
    {
      String filePath = parseFilePath(uri);
      QRCodeLoggerTool.i("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PICKER uri = " + uri + ", filePath = " + filePath);
      if (ScanUtil.isNullOrNil(filePath))
      {
        showToast(R.string.ym_qrcode_gallery_pic_not_found, 0);
        return;
      }
      // The millisecond timestamp identifies this decode. The callback acts only when the session
      // it receives equals this value and is non-zero; results carrying any other session are
      // ignored.
      final long currentSession = System.currentTimeMillis();
      QRCodeLoggerTool.i("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PICKER success, beginDecode--- " + currentSession);
      FileDecodeQueue.getInstance().addDecodeTask(this, currentSession, filePath, new FileDecodeQueue.FileDecodeCallBack()
      {
        public void afterDecode(final long session, final List<QBar.QBarResult> results)
        {
          QRCodeLoggerTool.i("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PICKER success! afterDecode--- " + currentSession);
          // Result handling touches views and finishes the activity, so it is posted to the UI
          // thread.
          MoeScanActivity.this.runOnUiThread(new Runnable()
          {
            public void run()
            {
              if ((currentSession == session) && (session != 0L))
              {
                if ((results != null) && (!results.isEmpty()))
                {
                  // Only the first decoded code is used; an empty first result does nothing and
                  // shows no toast.
                  String str = ((QBar.QBarResult)results.get(0)).data;
                  QRCodeLoggerTool.e("MoeQRCodeHelper", "final gallery onScanSuccess ---" + str);
                  if (!TextUtils.isEmpty(str)) {
                    MoeScanActivity.this.handleScanResult(str, false);
                  }
                }
                else
                {
                  MoeScanActivity.this.showToast(R.string.ym_qrcode_gallery_scan_not_found, 0);
                }
              }
            }
          });
        }
      });
    }
    catch (Exception e)
    {
      QRCodeLoggerTool.e("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PICKER exception! ", e);
    }
  }
  
  /**
   * Order matters here. Options are parsed into fields before initUI reads them, and scanView is
   * looked up only after setContentView. Each option has a default, and a JSON or decode error
   * keeps whatever fields were already set before the failure. Scanning itself starts through the
   * lifecycle calls forwarded to scanView.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.sceneName = getIntent().getStringExtra("sceneName");
    String str = getIntent().getStringExtra("scanParam");
    if (!TextUtils.isEmpty(str))
    {
      try
      {
        this.scanParam = new JSONObject(str);
        this.hideGalleryIcon = this.scanParam.optBoolean("hideGalleryIcon", false);
        this.personalCodeCallbackUrl = this.scanParam.optString("personalCodeCallbackUrl", "");
        this.bottomTipsTxt = this.scanParam.optString("bottomTipsTxt", "");
        if (!TextUtils.isEmpty(this.bottomTipsTxt)) {
          // Text options arrive URL-encoded as UTF-8, so for example "Scan+here%21" decodes to
          // "Scan here!".
          this.bottomTipsTxt = URLDecoder.decode(this.bottomTipsTxt, "UTF-8");
        }
        this.requestPermissionType = this.scanParam.optInt("requestPermissionType", 0);
        this.galleyPermissionTipsTxt = this.scanParam.optString("galleyPermissionTipsTxt", "");
        if (!TextUtils.isEmpty(this.galleyPermissionTipsTxt)) {
          this.galleyPermissionTipsTxt = URLDecoder.decode(this.galleyPermissionTipsTxt, "UTF-8");
        }
      }
      catch (Exception e)
      {
        QRCodeLoggerTool.e("MoeQRCodeHelper", "onCreate json error" + str, e);
      }
    }
    QRCodeLoggerTool.i("MoeQRCodeHelper_Scan", "onCreate --- " + this.sceneName);
    checkPermission();
    setContentView(R.layout.activity_scan);
    initUI();
    this.scanView = ((ScanCodeView)findViewById(R.id.qrcode_scan_view));
    this.scanView.setScanCallBack(new ScanCodeView.ScanCallBack()
    {
      public void onScanSuccess(Bundle bundle)
      {
        if (bundle != null)
        {
          // A missing or empty result_content is ignored, so the screen stays open and keeps
          // scanning.
          String result = bundle.getString("result_content", "");
          QRCodeLoggerTool.e("MoeQRCodeHelper", "onScanSuccess ---" + result);
          if (!TextUtils.isEmpty(result)) {
            MoeScanActivity.this.handleScanResult(result, false);
          }
        }
      }
    });
    this.scanView.onCreate();
    overridePendingTransition(-1, -1);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    this.scanView.onDestroy();
  }
  
  protected void onPause()
  {
    super.onPause();
    this.scanView.onPause();
  }
  
  /**
   * Any permission result first hides the tip view shown by onClickGalleryPick. A camera grant
   * restarts scanView through onResume, and an album grant opens the picker. Denials show a toast,
   * and other request codes do nothing further.
   */
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    QRCodeLoggerTool.i("MoeQRCodeHelper", "onRequestPermissionsResult, requestCode= " + requestCode + ", grantResults= " + grantResults);
    dismissPermissionTipView();
    if (requestCode == REQUEST_CODE_CAMERA) {
      // An empty grantResults array, as for an interrupted request, counts as a denial.
      if ((grantResults.length > 0) && (grantResults[0] == 0))
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "REQUEST_CODE_CAMERA, permission success");
        this.scanView.onResume();
        return;
      }
      QRCodeLoggerTool.e("MoeQRCodeHelper", "REQUEST_CODE_CAMERA, permission deny");
      showToast(R.string.ym_qrcode_camera_permission_failed, 0);
      return;
    }
    if (requestCode == REQUEST_CODE_ALBUM_PERMISSION)
    {
      if ((grantResults.length > 0) && (grantResults[0] == 0))
      {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PERMISSION, permission success");
        finalOpenAlbumPiker();
        return;
      }
      QRCodeLoggerTool.e("MoeQRCodeHelper", "REQUEST_CODE_ALBUM_PERMISSION, permission deny");
      showToast(R.string.ym_qrcode_gallery_permission_failed, 0);
      return;
    }
  }
  
  protected void onResume()
  {
    super.onResume();
    this.scanView.onResume();
  }
  
  protected void onStop()
  {
    super.onStop();
    QRCodeLoggerTool.i("MoeQRCodeHelper", "onStop---");
    // Turns the flash off and resets the button to its "off" look before scanView stops.
    changeFlashLight(false);
    this.scanView.onStop();
  }
}
