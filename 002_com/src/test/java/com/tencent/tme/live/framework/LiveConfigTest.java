/*
 * Runs the config chain end to end in one test. Launch data is parsed into the global game bean,
 * the SDK and environment config visitors answer from their assets, and a server response is
 * parsed into GlobalConfig and its SDK configs. The GM step writes an override through GMConfigs
 * and then reads the host again from the same visitor instance, so the override must be looked up
 * on each call rather than cached. Malformed launch data is checked on a separate bean that is
 * never installed in Globals.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.res.EnvConfVisitor;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.view.gm.GMConfigs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch data the game hands over, the SDK and environment config assets (with the GM host
 * overrides before them) and the server's config fill the globals.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

    @Test
    public void launchDataAssetsAndServerConfigFillTheGlobals() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Globals.setApplicationContext(app);
        Globals.setGameBean(GameBean.parseGameData(null, LiveSession.LAUNCH));
        GameBean bean = Globals.getGameBeanSafe();
        // Ten fields are joined by spaces for one comparison; platid is numeric, hence
        // String.valueOf.
        assertEquals("1106 o1 Ann u1 1 2 qq kit 86 1", String.join(" ", bean.appid, bean.openid, bean.nikeName,
                bean.gameUid, bean.area, bean.partition, bean.accountType, bean.loginkit, bean.regionid,
                String.valueOf(bean.platid)));
        assertEquals("openid=o1&token=t1", Globals.getMsdkTicketsSafe().msdkUrlParams);
        assertEquals("zh-CN", bean.getLanguage());
        // a launch whose extra is no JSON object keeps what was read before it and gives code 5
        GameBean broken = GameBean.parseGameData(null, "{\"openid\":\"o2\",\"extra\":\"[1]\",\"gameUid\":\"u2\"}");
        assertEquals(5, broken.code);
        assertEquals("o2", broken.openid);

        SDKConfVisitor sdk = SDKConfVisitor.getInstance();
        // The key, game id and client type come from the SDK config asset.
        assertEquals("standin-http-key ymzx 1005", sdk.getHttpKey() + " " + sdk.getTMESGameId() + " " + sdk.getClientType());
        assertEquals("127.0.0.1:18443", sdk.getInternalHttpHost());
        Configs.openid = bean.openid;
        GMConfigs.setValue(app, "httpHost", "127.0.0.1:4443");
        // The same visitor now returns the GM host, port 4443 in place of the asset's 18443.
        assertEquals("127.0.0.1:4443", sdk.getInternalHttpHost());
        // The connection host is chosen by region id 86 and language zh-CN from the launch data.
        assertEquals("127.0.0.1", EnvConfVisitor.getInstance().getConn(bean.regionid, bean.getLanguage()));

        // The switch and cooldown arrive as strings and the message count as a number, while
        // popTimerInterval is absent.
        JSONObject server = new JSONObject("{\"result\":0,\"data\":{\"config_key\":{\"chat_switch\":\"1\","
                + "\"chat_cd\":\"5\",\"enter_room_wording\":\"Hi\",\"max_message_count\":40}}}");
        GlobalConfig config = GlobalConfig.parse(server);
        // GlobalConfig.parse and the SDK configs' own parse are both called on the same object,
        // and the checks below read results from both.
        config.getSDKConfigs().parse(server);
        assertTrue(config.isInit);
        assertTrue(config.getSDKConfigs().chatSwitchOpen);
        assertEquals(5, config.getSDKConfigs().chatCd);
        assertEquals(40, config.getSDKConfigs().maxMessageCount);
        assertEquals("Hi", config.getSDKConfigs().enterRoomWording);
        // Absent from the response, so this 10 is the default.
        assertEquals(10, config.getSDKConfigs().popTimerInterval);
    }
}
