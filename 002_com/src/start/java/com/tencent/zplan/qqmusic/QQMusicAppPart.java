package com.tencent.zplan.qqmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.zplan.qqmusic.auth.QQMusicConstant;
import com.tencent.zplan.qqmusic.common.YmCommonSchemeActivity;
import com.tencent.zplan.qqmusic.openid.OpenIdHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the start command and the tests (--call): the music app's part of the sign-in, which the run
 * supplies. {@link #install} puts a music app on the device whose API service answers "requestAuth" with
 * a signed answer encrypted for the game ("good": signed with the key that the setting names; "bad": with
 * another key); {@link #startAuth} makes the engine's call with the game's key; {@link #answer} delivers
 * a callback URL to YmCommonSchemeActivity as the music app or its web page does.
 */
public final class QQMusicAppPart {
    /**
     * Lazily created by gamePrivateKey and reused afterwards; a later install leaves it unchanged,
     * so earlier and later answers stay decryptable with the same key.
     */
    private static KeyPair gameKeys;

    private QQMusicAppPart() {}

    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit modulus gives 128-byte RSA blocks, which sets the 117-byte chunk size used
        // when encrypting below.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** The game's private key, as the engine hands it to startQQMusicAuthV2. */
    public static String gamePrivateKey() throws Exception {
        // Every call after the first returns the same key, so the engine's key and the service's
        // encryption key match.
        if (gameKeys == null) {
            gameKeys = newKeys();
        }
        return Base64.getEncoder().encodeToString(gameKeys.getPrivate().getEncoded());
    }

    public static void install(String signKind) throws Exception {
        // Called for its side effect: gameKeys must exist before executeAsync encrypts with its
        // public half.
        gamePrivateKey();
        KeyPair musicKeys = newKeys();
        // Publishes the music key's public half under the setting OpenIdHelper names, in Base64 of
        // its encoded form.
        System.setProperty(OpenIdHelper.QQ_MUSIC_PUBLIC_KEY_SETTING, Base64.getEncoder().encodeToString(musicKeys.getPublic().getEncoded()));
        // Any kind other than "good" signs with a new, unrelated pair, so the signature cannot
        // verify against the published key.
        final KeyPair signer = "good".equals(signKind) ? musicKeys : newKeys();
        PackageInfo info = new PackageInfo();
        info.packageName = QQMusicConstant.QQ_MUSIC_PACKAGE_NAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        IQQMusicApi.Stub service = new IQQMusicApi.Stub() {
            @Override
            public Bundle execute(String action, Bundle params) {
                System.out.println("music app: execute " + action + " " + params);
                Bundle ret = new Bundle();
                ret.putInt("version", QQMusicConstant.QQ_MUSIC_VERSION_10_3_0_1);
                return ret;
            }

            @Override
            public void executeAsync(String action, Bundle params, IQQMusicApiCallback callback) throws RemoteException {
                System.out.println("music app: executeAsync " + action + " " + params);
                Bundle ret = new Bundle();
                try {
                    // The nonce is the signed content, so each answer carries its own signature
                    // over it.
                    String nonce = String.valueOf(System.nanoTime());
                    Signature sign = Signature.getInstance("SHA256withRSA");
                    sign.initSign(signer.getPrivate());
                    sign.update(nonce.getBytes());
                    String answer = new JSONObject().put("openId", "openid-10001").put("openToken", "token-10001")
                            .put("expireTime", 7200).put("nonce", nonce)
                            .put("sign", Base64.getEncoder().encodeToString(sign.sign())).toString();
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, gameKeys.getPublic());
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] plain = answer.getBytes();
                    // PKCS#1 v1.5 padding takes 11 of 128 bytes, leaving 117 per block: a 250-byte
                    // answer splits into 117, 117 and 16 bytes, giving three 128-byte blocks, 384
                    // bytes in all.
                    for (int i = 0; i < plain.length; i += 117) {
                        out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
                    }
                    ret.putInt("code", 0);
                    ret.putString("encryptString", Base64.getEncoder().encodeToString(out.toByteArray()));
                } catch (Exception e) {
                    // Any failure while signing or encrypting yields code -1 with the exception
                    // text instead of an encrypted answer.
                    ret.putInt("code", -1);
                    ret.putString("error", String.valueOf(e));
                }
                // Reached on both paths, so the caller always gets one reply.
                callback.onReturn(ret);
            }
        };
        // A bindService for the music app's API action and package now connects to this in-process
        // stub.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(QQMusicConstant.QQ_MUSIC_API_SERVICE).setPackage(QQMusicConstant.QQ_MUSIC_PACKAGE_NAME),
                new ComponentName(QQMusicConstant.QQ_MUSIC_PACKAGE_NAME, QQMusicConstant.QQ_MUSIC_API_SERVICE), service);
        System.out.println("music app: installed, signing with the " + signKind + " key");
    }

    public static void startAuth(String method) throws Exception {
        QQMusicJniUtil.startQQMusicAuthV2(method, gamePrivateKey());
    }

    public static void answer(String uri) {
        System.out.println("music app: answers " + uri);
        // setup runs the Activity through create, start and resume, so it handles the callback URI
        // as on a real device.
        Robolectric.buildActivity(YmCommonSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }
}
