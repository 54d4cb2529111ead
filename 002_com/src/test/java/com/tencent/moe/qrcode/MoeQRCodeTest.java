/*
 * Runs QR scanning and encoding on a launched game activity with native graphics, so bitmaps hold
 * real pixels. DeviceToolsHost.scan gives the scan screen a source: a generated picture, the
 * personal code, or a blank picture. The test reads the game's answer from the last matching entry
 * in UE4.calls. The colourful encoder is checked by decoding its PNG and sampling pixels. Error
 * numbers for bad input come through the callbacks of ColorfulQRCodeTool and its matrix generator.
 */
package com.tencent.moe.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import com.evrivel.ue4.GameActivityExt;
import com.evrivel.ue4.UE4;
import com.tencent.moe.DeviceToolsHost;
import com.tencent.moe.DeviceToolsTestSupport;
import com.tencent.moe.qrcode.color.ColorfulQRCodeTool;
import com.tencent.moe.qrcode.jni.MoeQRCodeNativeCalls;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** QR scan (the scan screen from the game's request to the game's answer) and the colourful QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoeQRCodeTest {
    /**
     * Returns the last recorded call that starts with prefix, or null. It loops over a copy, so
     * entries added meanwhile don't disturb the loop.
     */
    private static String lastCall(String prefix) {
        String found = null;
        for (String call : new ArrayList<>(UE4.calls)) {
            if (call.startsWith(prefix)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void anAlbumPictureOfAGeneratedCodeDecodesToItsTextAndReachesTheGame() throws Exception {
        GameActivityExt game = DeviceToolsTestSupport.launchGame();
        // The options carry URL-encoded bottom tips text, and the source picture holds a code made
        // from the given URL.
        String shown = DeviceToolsHost.scan(game, "friend", "{\"bottomTipsTxt\":\"scan%20a%20code\"}", "picture:https://game.example/invite?id=42");
        assertTrue(shown, shown.contains("scan screen result -1"));
        // The game gets JSON with code 0 and the URL, with its slashes escaped.
        assertEquals("notifyQRScanResult(friend, {\"code\":0,\"url\":\"https:\\/\\/game.example\\/invite?id=42\"})", lastCall("notifyQRScanResult"));
    }

    @Test
    public void myCodeReturnsThePersonalUrlAndAPictureWithoutCodeReportsNotFound() throws Exception {
        GameActivityExt game = DeviceToolsTestSupport.launchGame();
        // With the mycode source, the game gets the personalCodeCallbackUrl from the options as a
        // success.
        DeviceToolsHost.scan(game, "me", "{\"personalCodeCallbackUrl\":\"https://game.example/me\"}", "mycode");
        assertEquals("notifyQRScanResult(me, {\"code\":0,\"url\":\"https:\\/\\/game.example\\/me\"})", lastCall("notifyQRScanResult"));

        // A blank picture gives a toast and code -1 with an empty url.
        String shown = DeviceToolsHost.scan(game, "blank", "", "blank");
        assertTrue(shown, shown.contains("toast: No QR code found in the picture"));
        assertEquals("notifyQRScanResult(blank, {\"code\":-1,\"url\":\"\"})", lastCall("notifyQRScanResult"));
    }

    @Test
    public void theColourfulCodeDecodesBackAndItsBytesReachTheGame() throws Exception {
        DeviceToolsTestSupport.launchGame();
        // Encodes at 990 by 990 px with the given ARGB colour string, writes a PNG and decodes it
        // back.
        String made = DeviceToolsHost.encodeAndRead("https://game.example/guild/7", 990, 990, 0, "#ffcc3366");
        assertTrue(made, made.matches("encodeResult\\(0\\) \\S+\\.png, reads back as https://game.example/guild/7"));
        // The second space-separated word is the file path with its trailing comma removed.
        String path = made.split(" ")[1].replace(",", "");
        // the gradient: the dots are coloured, not black
        int dot = BitmapFactory.decodeFile(path).getPixel(15, 105);
        // Masking with 0xffffff drops alpha, so only the colour channels must differ from both
        // black and white.
        assertTrue(Integer.toHexString(dot), (dot & 0xffffff) != 0 && (dot & 0xffffff) != 0xffffff);
        // the logo in the middle (its placeholder: an orange square)
        int logo = BitmapFactory.decodeFile(path).getPixel(495, 495);
        // 495 is the centre of 990. There, red must be above 0xf0 and blue below 0x10.
        assertTrue(Integer.toHexString(logo), (logo >> 16 & 0xff) > 0xf0 && (logo & 0xff) < 0x10);

        MoeQRCodeNativeCalls.encodeUrlToQRCode("https://game.example/guild/7", "{\"width\":600}");
        // The game gets the URL, code 0 and a non-zero byte count.
        assertTrue(lastCall("notifyQREncodeInfo"), lastCall("notifyQREncodeInfo").matches("notifyQREncodeInfo\\(https://game.example/guild/7, 0, [1-9][0-9]* bytes\\)"));
    }

    @Test
    public void badInputGivesTheEncoderErrorNumbers() {
        List<Integer> codes = new ArrayList<>();
        // Empty content reports -11, and the 200-character text, too long, reports -10. The
        // callbacks run before the list is read at the end, so they complete in call order.
        ColorfulQRCodeTool.INSTANCE.encodeQRCode("", 600, 600, 0, "", (code, bitmap) -> codes.add(code));
        // too long for the largest version (4) that the code allows
        ColorfulQRCodeTool.INSTANCE.encodeQRCode("x".repeat(200), 600, 600, 0, "", (code, bitmap) -> codes.add(code));
        ColorfulQRCodeTool.QRCodeMatrixGenerator generator = new ColorfulQRCodeTool.QRCodeMatrixGenerator();
        // Refreshing with the same content a second time reports -12.
        generator.refreshContent("same", (code, version) -> kotlin.Unit.INSTANCE);
        generator.refreshContent("same", (code, version) -> {
            codes.add(code);
            return kotlin.Unit.INSTANCE;
        });
        // These parameters, 3 and 5 with the default version-logo map and level Q, make the next
        // refresh report -13.
        generator.setTargetGenerateQRCodeParams(new com.tencent.moe.qrcode.color.GenerateQRParams(3, 5,
                com.tencent.moe.qrcode.color.DrawQRCodeParams.Companion.getDefaultVersionLogoMap(),
                com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.Q));
        generator.refreshContent("other", (code, version) -> {
            codes.add(code);
            return kotlin.Unit.INSTANCE;
        });
        // The codes appear in call order.
        assertEquals(List.of(-11, -10, -12, -13), codes);
    }
}
