package com.tencent.moe.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkParserTest {
    private static JumpScene parse(Intent intent) {
        return DeeplinkParser.INSTANCE.parserScene(intent);
    }

    private static String gameData(String json) throws Exception {
        return URLEncoder.encode(json, "utf-8");
    }

    @Test
    public void linkWinsOverGameDataAndIncompleteLinksFallThrough() throws Exception {
        String farm = gameData("{\"jumpType\":5,\"jumpId\":1}");
        Intent both = new Intent(Intent.ACTION_VIEW,
                Uri.parse("game://open?jumpType=3&jumpId=1&jumpParams=%7B%22keyId%22%3A6%7D")).putExtra("gamedata", farm);
        assertEquals(JumpScene.Companion.getSCENE_RANK(), parse(both));

        // A link whose jumpId is missing yields no scene, so the gamedata extra is read.
        Intent noId = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?jumpType=3")).putExtra("gamedata", farm);
        assertEquals(JumpScene.Companion.getSCENE_FARM_A(), parse(noId));
        // So does a link whose jumpType is not a number.
        Intent notANumber = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?jumpType=abc&jumpId=1")).putExtra("gamedata", farm);
        assertEquals(JumpScene.Companion.getSCENE_FARM_A(), parse(notANumber));

        // jumpParams that are not JSON keep the scene with keyId 0.
        Intent badParams = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?jumpType=3&jumpId=1&jumpParams=oops"));
        assertEquals(new JumpScene(3, 1, 0), parse(badParams));
    }

    @Test
    public void gameDataWithoutSceneGivesTheDefault() throws Exception {
        assertEquals(JumpScene.Companion.getDEFAULT(), parse(null));
        assertEquals(JumpScene.Companion.getDEFAULT(), parse(new Intent()));
        // jumpType 0, and text that is not JSON.
        assertEquals(JumpScene.Companion.getDEFAULT(),
                parse(new Intent().putExtra("gamedata", gameData("{\"jumpType\":0,\"jumpId\":1}"))));
        assertEquals(JumpScene.Companion.getDEFAULT(), parse(new Intent().putExtra("gamedata", "not-json")));
        // gamedata with jumpParams.keyId names the scene.
        assertEquals(JumpScene.Companion.getSCENE_WOLF(),
                parse(new Intent().putExtra("gamedata", gameData("{\"jumpType\":3,\"jumpId\":1,\"jumpParams\":{\"keyId\":105}}"))));
    }
}
