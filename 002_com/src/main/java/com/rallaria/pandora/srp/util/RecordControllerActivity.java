package com.rallaria.pandora.srp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallaria.pandora.nsr.IRecorderProtocol;
import com.rallaria.pandora.srp.ScreenRecordAssistant;

/**
 * A see-through Activity that runs a recorder action from its own layer (the screen-capture consent is
 * asked from it): actions 1 and 2 prepare a recording of that type, 103 stops the recording.
 */
public class RecordControllerActivity extends Activity {
    public static final String EXTRA_ACTION = "action";

    public static void launch(int action, Context context) {
        Intent intent = new Intent(context, RecordControllerActivity.class).putExtra(EXTRA_ACTION, action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int action = getIntent().getIntExtra(EXTRA_ACTION, 0);
        IRecorderProtocol recorder = ScreenRecordAssistant.mScreenRecordMgr;
        if (recorder != null) {
            if (action == 103) {
                recorder.stopRecord(14);
            } else {
                recorder.prepareRecordEnv(action);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ScreenRecordAssistant.onActivityResult(requestCode, resultCode, data);
    }
}
