/*
 * Checks three pure data rules with no network or UI: LimitQueue's bounded trimming, the defaults
 * ConnLifeMonitorInfo.parse puts into MinaMonitorConfig, and PopTVCfgBean's parsing of numbers
 * sent as strings. Each test builds its input inline and asserts on the resulting object, so the
 * tests share no state.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tme.biz.network.MinaMonitorConfig;
import com.tencent.tme.live.framework.model.ConnLifeMonitorInfo;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.tools.LimitQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the push and config jobs rest on: the bounded chat queue, the connection monitor switches, the pop-up TV config. */
@RunWith(RobolectricTestRunner.class)
public class LiveFrameworkRulesTest {
    @Test
    public void chatQueueDropsItsOldestHalfWhenFull() {
        // Capacity 100, dropping 50 on overflow.
        LimitQueue<Integer> queue = new LimitQueue<>(100, 50);
        for (int i = 1; i <= 101; i++) {
            queue.offer(i);
        }
        // Worked: the 101st offer overflows, items 1 to 50 are dropped and items 51 to 101 remain,
        // 51 items in all.
        assertEquals(51, queue.size());
        assertEquals(Integer.valueOf(51), queue.getFirst());
        assertEquals(Integer.valueOf(101), queue.getLast());

        LimitQueue<Integer> list = new LimitQueue<>(3);
        List<Integer> batch = new ArrayList<>(List.of(1, 2, 3, 4, 5));
        // A batch larger than the limit keeps only its last three elements, in their order.
        list.offer(batch);
        assertEquals(List.of(3, 4, 5), list.queue);
    }

    @Test
    public void monitorConfigTakesTheServerSwitchesAndDefaultsTheRest() {
        // The server gives three fields, and the two switches it omits stay true.
        MinaMonitorConfig config = ConnLifeMonitorInfo.parse("{\"enabled\":0,\"interval\":5000,\"loginRequestChecked\":0}");
        assertFalse(config.isEnableMonitor());
        assertEquals(5000, config.getInterval());
        assertFalse(config.isLoginRequestChecked());
        assertTrue(config.isAuthRequestChecked());
        assertTrue(config.isRoomHelloRequestChecked());

        // Unparsable input yields a config with every checked switch at its default of true rather
        // than an error.
        MinaMonitorConfig broken = ConnLifeMonitorInfo.parse("{not json");
        assertTrue(broken.isEnableMonitor());
        assertTrue(broken.isLoginRequestChecked());
    }

    @Test
    public void popTvConfigReadsNumbersGivenAsStrings() throws Exception {
        // Several numeric fields come as strings, such as "15", while team_b_score stays a string.
        PopTVCfgBean bean = PopTVCfgBean.parse(new JSONObject("{\"roomid\":\"r9\",\"vid_type\":1,\"banner_type\":\"1\","
                + "\"guidebar_wait_time\":\"15\",\"room_type\":2,\"match_info\":{\"team_a_name\":\"Red\",\"team_b_score\":\"3\"}}"));
        assertEquals("r9", bean.roomId);
        assertEquals(1, bean.vidType);
        // banner_type "1" maps to the picture banner constant.
        assertEquals(PopTVCfgBean.BANNER_TYPE_PIC, bean.bannerType);
        assertEquals(15, bean.guidebarWaitTime);
        assertEquals(2, bean.roomType);
        assertEquals("Red", bean.teamNameA);
        assertEquals("3", bean.teamScoreB);
    }
}
