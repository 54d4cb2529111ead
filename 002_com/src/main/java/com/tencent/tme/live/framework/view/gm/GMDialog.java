/*
 * A developer dialog that lets a tester switch the backend environment and open a test page. The
 * constructor inflates the layout, makes the window background transparent and wires the views.
 * The environment radio group starts from the stored envType. On a change, it copies the matching
 * host set out of the stored "env_info" JSON into GMConfigs. Nothing is applied live: the hosts
 * and envType are only saved, and the toast asks for a process restart.
 */
package com.tencent.tme.live.framework.view.gm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.ToastUtil;
import com.tencent.tme.live.framework.view.base.BaseDialog;
import com.tencent.tme.notch.core.NotchProperty;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GMDialog extends BaseDialog {
    private static final String TAG = "GMDialog";

    public GMDialog(Context context) {
        super(context, R.style.Dialog);
        setLayout(R.layout.tmes_gm_dialog, null);
        // The background is transparent so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.dialogAnimation);
        initView();
    }

    private void enviromentView() {
        final RadioGroup rgEnv = findViewById(R.id.gm_rg_env);
        final RadioButton rbEnvTest = findViewById(R.id.gm_rb_env_test);
        final RadioButton rbEnvFormal = findViewById(R.id.gm_rb_env_formal);
        final RadioButton rbEnvPreview = findViewById(R.id.gm_rb_env_preview);
        final String envName = GMConfigs.getEnvType(getContext());
        // An unknown or empty stored value leaves all three buttons unchecked.
        if (GMConfigs.ENV_TEST.equals(envName)) {
            rbEnvTest.setChecked(true);
        } else if (GMConfigs.ENV_PREVIEW.equals(envName)) {
            rbEnvPreview.setChecked(true);
        } else if (GMConfigs.ENV_FORMAL.equals(envName)) {
            rbEnvFormal.setChecked(true);
        }
        // The listener is attached only after the initial check above, so restoring the saved
        // state does not trigger a switch.
        rgEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // env_info is read as a JSON object keyed by environment name, for example
                // {"test":{"connHost":..,"httpHost":..,"reportHost":..}}. Without it nothing is
                // written, and the radio selection stays changed while the stored envType does
                // not.
                String envInfo = GMConfigs.getValue(getContext(), "env_info", null);
                if (TextUtils.isEmpty(envInfo)) {
                    Toast.makeText(getContext(), "切换失败：没有读取到env_info配置", Toast.LENGTH_SHORT).show();
                    return;
                }
                String envName;
                if (checkedId == R.id.gm_rb_env_test) {
                    envName = GMConfigs.ENV_TEST;
                } else if (checkedId == R.id.gm_rb_env_preview) {
                    envName = GMConfigs.ENV_PREVIEW;
                } else if (checkedId == R.id.gm_rb_env_formal) {
                    envName = GMConfigs.ENV_FORMAL;
                } else {
                    ToastUtil.show("切换失败：checkedId异常");
                    return;
                }
                try {
                    JSONObject info = new JSONObject(envInfo);
                    // A missing entry for the chosen name, for example no "preview" key, returns
                    // null from optJSONObject instead of throwing.
                    JSONObject envJson = info.optJSONObject(envName);
                    if (envJson == null) {
                        ToastUtil.show("切换失败：host配置错误");
                        return;
                    }
                    String connHost = envJson.optString("connHost", "");
                    String httpHost = envJson.optString("httpHost", "");
                    String reportHost = envJson.optString("reportHost", "");
                    // All three hosts must be non-empty. A partial set is rejected, so the stored
                    // hosts never mix values from different environments.
                    if (TextUtils.isEmpty(connHost) || TextUtils.isEmpty(httpHost) || TextUtils.isEmpty(reportHost)) {
                        ToastUtil.show("切换失败：host配置错误");
                        return;
                    }
                    GMConfigs.setValue(getContext(), "connHost", connHost);
                    GMConfigs.setValue(getContext(), "httpHost", httpHost);
                    GMConfigs.setValue(getContext(), "reportHost", reportHost);
                    // envType is written last, after all three hosts, so isTestEnv only changes
                    // once the matching hosts are saved.
                    GMConfigs.setEnvType(getContext(), envName);
                    ToastUtil.show("切换成功：杀进程重启生效, envName=" + envName);
                } catch (JSONException e) {
                    // A malformed env_info string lands here, and none of the hosts or the envType
                    // are changed.
                    ToastUtil.show("切换失败：env_info格式错误，" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // On notch devices the root gets left and right padding equal to the notch height, keeping
        // content clear of the cutout on either side.
        if (Globals.mNotchProperty != null && Globals.mNotchProperty.isNotch()) {
            int notchH = Globals.mNotchProperty.getNotchHeight();
            findViewById(R.id.gm_root).setPadding(notchH, 0, notchH, 0);
        }


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        findViewById(R.id.gm_btn_kuikly_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first. Then a page-open event named "TestPage" is published
                // with a fixed activity payload; the JSONException branch is reached only if that
                // literal fails to parse.
                onBackPressed();
                try {
                    String activityJson = "{\"activity_id\":\"activity_127\",\"isDialogType\":0,\"picVer\":\"ver2\"}";
                    JSONObject jsonObject = new JSONObject(activityJson);
                    //打开 Kuikly 测试页
                    NotificationCenter.defaultCenter().publish(
                            TMESPageEvent.obtainOpenPageEvent("TestPage",jsonObject)
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        enviromentView();
    }

    @Override
    public void onBackPressed() {
        // Delegates unchanged. The close and test-page buttons both go through this method to
        // leave the dialog.
        super.onBackPressed();
    }


}
