/*
 * Tests UserAgreementManager against the agreements that MiniSDK holds. A query's callback gets an
 * ok flag and the parsed UserAgreementData, with defaults for absent keys, or false and null for
 * an unknown app id. A sign request on a shown dialog either shows a toast and keeps the dialog
 * open, or closes the dialog and stores the agreement as signed for the app id and the logged-in
 * account.
 */
package app.useragreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.launcher.model.AccountInfo;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mini-game's user agreement through its manager: the SDK's answer to the query parsed, to a sign request acted on. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementHandlersTest {
    /**
     * Holds each query answer as two entries, the ok flag then the data, so a single query yields
     * a list of two.
     */
    private final List<Object> results = new ArrayList<>();

    private void query(String appId) {
        // The callback returns Unit.INSTANCE because it is a Kotlin function. The asserts right
        // after each query rely on it having run by then, without idling the looper.
        UserAgreementManager.requestUserAgreement(appId, (ok, data) -> {
            results.add(ok);
            results.add(data);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void theQueryAnswerBecomesAgreementDataAndMissingKeysTakeDefaults() throws Exception {
        MiniSDK.putUserAgreement("1112345", new JSONObject("{\"is_compulsory\":true,\"appid\":\"1112345\",\"version\":\"3\","
                + "\"title\":\"Terms\",\"text\":\"Read me\",\"links\":[{\"linkText\":\"Privacy\",\"url\":\"https://example.test/p\"}]}"));
        query("1112345");
        // The fourth value has no key in the JSON and comes out false.
        assertEquals(List.of(true, new UserAgreementData(true, "1112345", "3", false, "Terms", "Read me",
                List.of(new UserAgreementLink("Privacy", "https://example.test/p")))), results);

        results.clear();
        // With only appid present, the flags are false, the strings empty and the links an empty
        // list.
        MiniSDK.putUserAgreement("7", new JSONObject("{\"appid\":\"7\"}"));
        query("7");
        assertEquals(new UserAgreementData(false, "7", "", false, "", "", List.of()), results.get(1));

        results.clear();
        query("8");
        // Arrays.asList is used because List.of rejects the null data that an unknown app id
        // yields.
        assertEquals(java.util.Arrays.asList(false, null), results);
    }

    private final List<Boolean> signed = new ArrayList<>();

    private Unit record(Boolean ok) {
        signed.add(ok);
        return Unit.INSTANCE;
    }

    @Test
    public void aSignedAgreementClosesTheDialogAndIsStoredAndAFailedOneToastsAndReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isSigned below is keyed by the app id and this account id, 10001.
        MiniSDK.setLoginInfo(activity, new AccountInfo("10001", "Player", new byte[] {1}), null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("agreement").show();

        // the SDK has no agreement of this game yet: the sign fails
        UserAgreementManager.signMiniGameUserAgreement(dialog, "2223456", activity, this::record);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("请求失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        // The failed sign leaves the dialog showing, shows the failure toast and stores nothing.
        assertFalse(UserAgreementManager.isSigned("2223456", "10001"));

        MiniSDK.putUserAgreement("2223456", new JSONObject("{\"appid\":\"2223456\"}"));
        UserAgreementManager.signMiniGameUserAgreement(dialog, "2223456", activity, this::record);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(UserAgreementManager.isSigned("2223456", "10001"));
        // The sign callback got false, then true, once per request and in order.
        assertEquals(List.of(false, true), signed);
    }
}
