/*
 * Runs the auth helper in web and app modes and feeds it the callback URLs through the test's app
 * part. Each result is flattened into one string of its six callback values, so a whole callback
 * can be compared at once. JUnit makes a new instance for each test, so results starts empty every
 * time.
 */
package com.tencent.zplan.qqmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.zplan.qqmusic.auth.QQMusicAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQMusicAuthTest {
    private final List<String> results = new ArrayList<>();

    private void start(String method) throws Exception {
        // The six values are joined by single spaces, so an empty message shows as two spaces in a
        // row, as in "true true 0  null ...".
        QQMusicAuthHelper.INSTANCE.startQQMusicAuth(method, QQMusicAppPart.gamePrivateKey(),
                (ok, h5, code, msg, app, web) -> results.add(ok + " " + h5 + " " + code + " " + msg + " " + app + " " + web));
    }

    @Test
    public void webSignInOpensTheBrowserAndPassesTheAnswerOn() throws Exception {
        start(QQMusicJniUtil.AUTH_H5);
        // Index 1 is the second log under the helper's tag, the one naming the URL it opened; the
        // callback parameter inside it is URL-encoded.
        String opened = ShadowLog.getLogsForTag("QQMusic_AuthHelper").get(1).msg;
        assertTrue(opened, opened.startsWith("authByH5 - https://") && opened.contains("callbackurl=tencentymzxcommon%3A%2F%2Fqqmusic%2Fh5login"));

        QQMusicAppPart.answer("tencentymzxcommon://qqmusic/h5login?p=%7B%22ret%22%3A0%2C%22encryptString%22%3A%22abc%22%7D");
        assertEquals(List.of("true true 0  null QQMusicH5AuthInfo(encryptString=abc)"), results);
    }

    @Test
    public void appSignInChecksTheMusicAppsSignature() throws Exception {
        QQMusicAppPart.install("good");
        start(QQMusicJniUtil.AUTH_AUTO);
        QQMusicAppPart.answer("tencentymzxcommon://qqmusic/applogin?qmlogin=1");
        // A "good" install with qmlogin=1 yields an app-login result: not web, code 0, and app
        // info with no web info.
        assertEquals(List.of("true false 0  QQMusicAuthInfo(openId=openid-10001, openToken=token-10001, expireTime=7200) null"), results);
    }

    @Test
    public void aBadSignatureIsRefused() throws Exception {
        QQMusicAppPart.install("bad");
        start(QQMusicJniUtil.AUTH_AUTO);
        QQMusicAppPart.answer("tencentymzxcommon://qqmusic/applogin?qmlogin=1");
        // With a "bad" install the same answer is refused with code -99901, and both info values
        // are null.
        assertEquals(List.of("false false -99901 qmDecryptString checkSign fail null null"), results);
    }

    @Test
    public void cancelledLoginAndVerifyAreReportedAsCancelled() throws Exception {
        start(QQMusicJniUtil.AUTH_H5);
        QQMusicAppPart.answer("tencentymzxcommon://qqmusic/applogin?qmlogin=0");
        start(QQMusicJniUtil.AUTH_H5);
        QQMusicAppPart.answer("tencentymzxcommon://qqmusic/appverify?cmd=verify&ret=-2");
        // A login answer with qmlogin=0 and a verify answer with ret=-2 both yield code -99903
        // with the same message.
        assertEquals(List.of("false false -99903 取消登录 null null", "false false -99903 取消登录 null null"), results);
    }
}
