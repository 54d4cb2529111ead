package app.useragreement;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.qqmini.sdk.MiniSDK;
import kotlin.Unit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start's part of the agreement requests: it gives the mini-game SDK's stand-in a game's
 * agreement (JSON typed on the command line), as the SDK's server would hold it, asks for it and
 * signs it through UserAgreementManager, and shows an agreement dialog as the manager's caller would
 * (no caller is in the first commit). Each callback is printed.
 */
public class UserAgreementDemo {
    private static AlertDialog dialog;

    public static void serve(String appId, String agreement) throws JSONException {
        MiniSDK.putUserAgreement(appId, new JSONObject(agreement));
    }

    public static void query(String appId) {
        UserAgreementManager.requestUserAgreement(appId, (ok, data) -> {
            System.out.println("agreement query: ok=" + ok + " " + data);
            return Unit.INSTANCE;
        });
    }

    public static void show(Activity activity, String title, String text) {
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text).show();
    }

    public static void sign(Activity activity, String appId) {
        UserAgreementManager.signMiniGameUserAgreement(dialog, appId, activity, ok -> {
            System.out.println("agreement sign: ok=" + ok);
            return Unit.INSTANCE;
        });
    }
}
