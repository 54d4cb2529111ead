/*
 * Checks the text and spans ChatUtil builds from protobuf messages, each first encoded and decoded
 * so the code under test sees parsed wire data. Room chat goes straight through getChatMsg and is
 * inspected on the returned bean. Operation messages go through handleOperationMsg and arrive
 * asynchronously on the operationChatMsg topic, where a subscriber collects them for polling.
 * strokeStart finds where the outlined part of each danmaku string begins. The KOL cases compare
 * layouts with and without a logo image written to the cache directory.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.protocol.tmes.CommonSchema.KV;
import com.tencent.protocol.tmes.CommonSchema.MultiLang;
import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.OperationMsgBean;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.view.base.StrokeSpan;
import com.tencent.tme.notification.TopicSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Chat and danmaku rendering: a room chat message decoded from bytes becomes the chat line and the
 * danmaku; operation messages (system, KOL with and without a logo) are published on operationChatMsg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveChatRenderTest {
    /**
     * Written by the subscriber, possibly off the test thread, and polled by LiveSession.await,
     * hence a thread-safe list; its index follows publish order.
     */
    private final List<ChatMsgBean> published = new CopyOnWriteArrayList<>();
    /**
     * Casts every payload to ChatMsgBean; a payload of another type would throw inside the
     * subscriber.
     */
    private final TopicSubscriber<Object> operation = (topic, data) -> published.add((ChatMsgBean) data);
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Globals.setApplicationContext(app);
        // A game bean parsed from the shared launch data gives ChatUtil a current user before any
        // message is built.
        Globals.setGameBean(GameBean.parseGameData(null, LiveSession.LAUNCH));
        ImageLoaderUtil.getInstance().init(app);
        // Subscribed per test and removed in tearDown; NotifyEvent is static, so a leftover
        // subscriber would keep adding to a finished test's list.
        NotifyEvent.add(NotifyEvent.EVENT_OPERATION_CHAT_MSG, operation);
    }

    @After
    public void tearDown() {
        NotifyEvent.remove(NotifyEvent.EVENT_OPERATION_CHAT_MSG, operation);
    }

    /**
     * Returns the start of the first StrokeSpan over the whole text and throws if the text has
     * none; for "#@ hello " it is 2, just after the two-character placeholder.
     */
    private static int strokeStart(CharSequence text) {
        Spanned spanned = (Spanned) text;
        return spanned.getSpanStart(spanned.getSpans(0, text.length(), StrokeSpan.class)[0]);
    }

    @Test
    public void roomChatBecomesTheChatLineAndTheDanmaku() throws Exception {
        // The content has spaces on both sides and the colour has no '#', so the checks below show
        // what trimming and colour parsing do.
        byte[] bytes = RoomchatMsg.ADAPTER.encode(new RoomchatMsg.Builder().roomid("r1").openid("o2").user_nick("Bob")
                .msg_content(" hello ").msg_color("FF8800").msg_type(RoomchatMsg.MsgType.kMsgTypeNormaL).build());
        ChatMsgBean other = ChatUtil.getInstance().getChatMsg(RoomchatMsg.ADAPTER.decode(bytes), false);
        // The chat line is the nick, a full-width colon and then the content trimmed from " hello
        // " to "hello", while the danmaku below keeps both spaces.
        assertEquals("Bob：hello", other.msg.toString());
        ForegroundColorSpan nick = ((Spanned) other.msg).getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(app.getColor(R.color.tmes_color_right_chatroom_guest_name), nick.getForegroundColor());
        // The nick colour ends at 4: the three letters of Bob plus the colon.
        assertEquals(4, ((Spanned) other.msg).getSpanEnd(nick));
        // FF8800 is read as RGB and given full alpha, giving 0xFFFF8800.
        assertEquals(0xFFFF8800, other.msgColor);
        // the danmaku: a placeholder image "#@" in front of the outlined text
        assertEquals("#@ hello ", other.danmuContent.toString());
        assertEquals(2, strokeStart(other.danmuContent));
        // Another user's message gets no danmaku background colour.
        assertEquals(null, other.danmuBgColor);

        // The same decoded message with the self flag gets the host colour instead of FF8800, plus
        // an eight-character background colour where the other user's message had none.
        ChatMsgBean self = ChatUtil.getInstance().getChatMsg(RoomchatMsg.ADAPTER.decode(bytes), true);
        assertTrue(self.isSelf);
        assertEquals(app.getColor(R.color.tmes_color_right_chatroom_host_content), self.msgColor);
        assertEquals(8, self.danmuBgColor.length());
    }

    /**
     * Builds an operation message whose nickname and content are single ALL entries, with two
     * baseplate colours (one given without '#') and an optional logo. It is round-tripped through
     * the wire format and parsed into the bean that handleOperationMsg takes.
     */
    private OperationMsgBean operation(OperationMsg.MsgType type, String logo) throws Exception {
        MultiLang nick = new MultiLang.Builder().Lang(Arrays.asList(new KV("ALL", "Kol"))).build();
        MultiLang text = new MultiLang.Builder().Lang(Arrays.asList(new KV("ALL", "Welcome"))).build();
        OperationMsg.Builder builder = new OperationMsg.Builder().msgid("m1").roomid("r1").msg_type(type)
                .nickname(nick).msg_content(text).msg_color("#FFFFFF").chat_msg_color("#FFCC00")
                .baseplate_colors(Arrays.asList("FF0000", "#0000FF"));
        if (logo != null) {
            builder.logo(logo);
        }
        return OperationMsgBean.parse(OperationMsg.ADAPTER.decode(OperationMsg.ADAPTER.encode(builder.build())));
    }

    @Test
    public void operationMessagesArePublishedWithAndWithoutALogo() throws Exception {
        ChatUtil.getInstance().handleOperationMsg(operation(OperationMsg.MsgType.kMsgTypeSystem, null));
        // The message is published asynchronously, so the test polls the list size rather than
        // reading it at once.
        LiveSession.await(() -> published.size() == 1);
        assertEquals("#1 Kol：Welcome", published.get(0).msg.toString());
        assertEquals(2, strokeStart(published.get(0).danmuContent));

        // An 8x8 red PNG in the cache directory serves as the KOL logo through a file URI, so
        // loading it needs no network.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File logo = new File(app.getCacheDir(), "kol.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatUtil.getInstance().handleOperationMsg(operation(OperationMsg.MsgType.kMsgTypeRoomKOL, "file://" + logo));
        LiveSession.await(() -> published.size() == 2);
        // With a logo, the danmaku text matches the system message's chat line and the outline
        // again starts at 2.
        assertEquals("#1 Kol：Welcome", published.get(1).danmuContent.toString());
        assertEquals(2, strokeStart(published.get(1).danmuContent));

        // a KOL message without a logo is still shown, its whole text outlined
        ChatUtil.getInstance().handleOperationMsg(operation(OperationMsg.MsgType.kMsgTypeRoomKOL, null));
        LiveSession.await(() -> published.size() == 3);
        assertEquals("Kol：Welcome", published.get(2).danmuContent.toString());
        assertEquals(0, strokeStart(published.get(2).danmuContent));
        // Each baseplate colour gets a leading '#' and two hex alpha digits before the RGB,
        // whether or not the input had '#', and the two are joined by a comma; for example FF0000
        // becomes #xxff0000, checked case-insensitively.
        assertTrue(published.get(2).danmuBgColor,
                published.get(2).danmuBgColor.matches("(?i)#[0-9a-f]{2}ff0000,#[0-9a-f]{2}0000ff"));
    }
}
