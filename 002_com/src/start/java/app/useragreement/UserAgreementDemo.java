package app.useragreement;

import android.app.Activity;
import android.app.AlertDialog;

import kotlin.Unit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start's stand-in for the mini-game SDK's agreement requests (the request side is not in the
 * first commit): it hands the query's answer (JSON typed on the command line, or a failure when
 * empty) to UserAgreementResultHandler, shows an agreement dialog as its caller would, and hands a
 * sign request's outcome to UserAgreementSignHandler. Each callback is printed.
 */
public class UserAgreementDemo {
    private static AlertDialog dialog;

    public static void query(String answer) throws JSONException {
        new UserAgreementResultHandler((ok, data) -> {
            System.out.println("agreement query: ok=" + ok + " " + data);
            return Unit.INSTANCE;
        }).onReceiveResult(!answer.isEmpty(), answer.isEmpty() ? null : new JSONObject(answer));
    }

    public static void show(Activity activity, String title, String text) {
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text).show();
    }

    public static void sign(Activity activity, String appId, boolean success) {
        new UserAgreementSignHandler(dialog, appId, activity, ok -> {
            System.out.println("agreement sign: ok=" + ok);
            return Unit.INSTANCE;
        }).onReceiveResult(success, null);
    }
}
