/*
 * Builds ChatMsgBean objects for the room's chat list and its danmaku overlay, from room-chat
 * protocol messages and from operation messages (KOL and system). getChatMsg sends normal and
 * hot-word messages to a self or other builder. Each builder makes a "nick：content" span for the
 * list and a stroked, font-styled span for danmaku, with colours whose alpha is scaled by the
 * user's danmaku alpha. handleOperationMsg first gets an icon, either a remote logo or bundled
 * drawables. changeOperationToChatMsgBean then composes both spans and the background colours, and
 * sendOperationMsg publishes the bean on the "operationChatMsg" event. Danmaku alpha and size are
 * read from UserInfoPref on every call, so a change to those settings applies to the next message
 * built.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.tme.imageloader.core.assist.FailReason;
import com.tencent.tme.imageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.model.OperationMsgBean;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.view.base.CenterImageSpan;
import com.tencent.tme.live.framework.view.base.CustomTypefaceSpan;
import com.tencent.tme.live.framework.view.base.StrokeSpan;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tme.tools.HexStringUtil;

import java.util.List;

public class ChatUtil {
    public static String TAG = "ChatUitl";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly built instance.
     */
    private static volatile ChatUtil mInstance;

    private static final int CHAT_LOGO_SIZE_DP = 17;
    /**
     * Size type codes as read from UserInfoPref.getLiveDanmuSizeType; getDanmuTextSize maps 1, 2
     * and 3 to the 12, 14 and 16 dp sizes below.
     */
    public static final int SIZE_SMALL_TYPE = 1;
    public static final int SIZE_NORMAL_TYPE = 2;
    public static final int SIZE_BIG_TYPE = 3;
    public static final int SIZE_SMALL = 12;
    public static final int SIZE_NORMAL = 14;
    public static final int SIZE_BIG = 16;

    public static ChatUtil getInstance() {
        if (mInstance == null) {
            synchronized (ChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new ChatUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * Builds the bean for another user's message. The nick uses the guest name colour, and the
     * content uses msg_color if the message carries one, else the guest content colour. Without a
     * context it returns an empty bean.
     */
    private ChatMsgBean handleOtherChatMsg(RoomchatMsg msg) {
        ChatMsgBean chatMsgBean = new ChatMsgBean();

        Context context = Globals.getContext();
        if (context == null) {
            return chatMsgBean;
        }

        Resources resources = context.getResources();
        //消息列表
        chatMsgBean.msg = handleChatMsg(msg.msg_content, msg.user_nick, resources.getColor(R.color.tmes_color_right_chatroom_guest_name));
        if (!TextUtils.isEmpty(msg.msg_color)) {
            // msg_color is a hex colour string sent with the message; it replaces the guest
            // content colour for the list only, not for danmaku.
            int color = HexStringUtil.hexString2colorInt(msg.msg_color);
            chatMsgBean.msgColor = color;
        } else {
            chatMsgBean.msgColor = resources.getColor(R.color.tmes_color_right_chatroom_guest_content);
        }
        //弹幕
        int danmuAlpha = UserInfoPref.getLiveDanmuAlpha();
        // The resource colour's own alpha is scaled by the user's danmaku alpha; see
        // ColorUtil.mixAlpha2Color for the arithmetic.
        int danmuBgColor = ColorUtil.mixAlpha2Color(danmuAlpha,
                resources.getColor(R.color.tmes_color_player_danmu_content));
        chatMsgBean.danmuColor = danmuBgColor;
        chatMsgBean.danmuContent = addTextStrokeStyle(context, msg.msg_content, danmuAlpha, false);
        return chatMsgBean;
    }

    /**
     * Same as handleOtherChatMsg but with host colours, and it also sets danmuBgColor, which the
     * other-user path leaves unset.
     */
    private ChatMsgBean handleSelChatMsg(RoomchatMsg msg) {
        ChatMsgBean chatMsgBean = new ChatMsgBean();

        Context context = Globals.getContext();
        if (context == null) {
            return chatMsgBean;
        }

        Resources resources = context.getResources();
        //消息列表
        chatMsgBean.msg = handleChatMsg(msg.msg_content, msg.user_nick, resources.getColor(R.color.tmes_color_right_chatroom_host_name));
        chatMsgBean.msgColor = resources.getColor(R.color.tmes_color_right_chatroom_host_content);
        //弹幕
        int danmuAlpha = UserInfoPref.getLiveDanmuAlpha();
        int danmuBgPlayerColor = ColorUtil.mixAlpha2Color(danmuAlpha,
                resources.getColor(R.color.tmes_color_player_danmu_host_content));
        // intColorTo8Hex gives "AARRGGBB" with no leading '#', unlike the "#"-prefixed strings
        // that addAlphaToColors builds for operation messages.
        String danmuBgColor = ColorUtil.intColorTo8Hex(ColorUtil.mixAlpha2Color(danmuAlpha,
                resources.getColor(R.color.tmes_color_player_danmu_host_bg_content)));
        chatMsgBean.danmuColor = danmuBgPlayerColor;
        chatMsgBean.danmuContent = addTextStrokeStyle(context, msg.msg_content, danmuAlpha, true);
        chatMsgBean.danmuBgColor = danmuBgColor;
        return chatMsgBean;
    }

    /**
     * Returns null only when there is no context. A message type other than normal or hot-word
     * gives an empty bean whose isSelf is not set. Any exception thrown while building is logged,
     * and the empty bean made first is returned.
     */
    public synchronized ChatMsgBean getChatMsg(RoomchatMsg msg, boolean isSelf) {
        if (Globals.getContext() == null) return null;
        ChatMsgBean chatMsg = new ChatMsgBean();
        try {
            if (msg.msg_type == RoomchatMsg.MsgType.kMsgTypeNormaL
                    || msg.msg_type == RoomchatMsg.MsgType.kMsgTypeHotWord) {
                if (isSelf) {
                    chatMsg = handleSelChatMsg(msg);
                } else {
                    chatMsg = handleOtherChatMsg(msg);
                }
                // Set after the call because each handler returns a new bean, which would replace
                // a flag set earlier.
                chatMsg.isSelf = isSelf;
            }
        } catch (Throwable t) {
            TMELog.e(TAG, "getMsg error : " + t.getMessage());
        }
        return chatMsg;
    }

    /**
     * Returns an empty bean when no enter-room wording is configured; msgColor stays at its
     * default when there is no context.
     */
    public ChatMsgBean getEnterRoomWordMsg() {
        ChatMsgBean ret = new ChatMsgBean();
        String enterRoomWord = Globals.getGlobalConfigSafe().getSDKConfigs().enterRoomWording;
        if (!TextUtils.isEmpty(enterRoomWord)) {
            ret.msg = new SpannableStringBuilder(enterRoomWord);

            Context context = Globals.getContext();
            if (context != null) {
                ret.msgColor = context.getResources().getColor(R.color.tmes_color_right_chatroom_top_tips);
            }
        }
        return ret;
    }


    /**
     * Returns the text unchanged when it is empty or there is no context. Otherwise the danmaku
     * font and a stroke span (text and outline colours, both alpha-scaled) cover the whole text,
     * and then a transparent spacer image is put in front.
     */
    private CharSequence addTextStrokeStyle(Context context, String text, int alphaPercentage, boolean fromHost) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (context == null) {
            return text;
        }
        int textColor = context.getResources().getColor(fromHost ? R.color.tmes_color_player_danmu_host_content : R.color.tmes_color_player_danmu_content);
        textColor = ColorUtil.mixAlpha2Color(alphaPercentage, textColor);

        int textOutlineColor = context.getResources().getColor(fromHost ? R.color.tmes_color_player_danmu_host_outline_content : R.color.tmes_color_player_danmu_outline_content);
        textOutlineColor = ColorUtil.mixAlpha2Color(alphaPercentage, textOutlineColor);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // The same font string resource is used whether fromHost is true or false.
        String fontPath = context.getResources().getString(R.string.tmes_font_player_danmu_host_content);
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(context, fontPath);
        spannableStringBuilder.setSpan(customTypefaceSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        StrokeSpan stokeSpan = new StrokeSpan(textColor, textOutlineColor, 1.0F);
        spannableStringBuilder.setSpan(stokeSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //HACK: 给文字前面增加一个占位的透明图片撑高行高，以保证文字跟背景间的padding
        addEmptyImageSpanAt0(spannableStringBuilder, getDanmuBgHeight());

        return spannableStringBuilder;
    }

    /**
     * @param tag   标签
     * @param color 颜色
     * @return SpannableString
     * 处理聊天信息，有tag标签和聊天文字两种。
     */
    private SpannableStringBuilder handleChatMsg(String content, String tag, int color) {
        // The separator is a full-width colon. A null content throws here, which getChatMsg
        // catches. A null tag is formatted as "null", but then tag.length() throws, the catch
        // below takes it, and the message is left with no colour span.
        String text = String.format("%s：%s", tag, content.trim());
        text = text.trim();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

        // A colour of 0 (fully transparent black, which ColorUtil.parseColor also returns for bad
        // input) is treated as "no colour" and adds no span.
        if (color != 0) {
            try {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                // The span covers the nick plus the colon. Example: tag "Ann", content " hi "
                // gives "Ann：hi", coloured over 0..4, that is "Ann：".
                spanBuilder.setSpan(colorSpan, 0, tag.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spanBuilder;
    }

    /**
     * @param msgContent 消息
     * @param tagName    标签
     * @param msgColor   颜色
     * @param icon       图标
     * @return SpannableString
     * 处理运营信息
     */
    private SpannableStringBuilder handleOperationMsg(String msgContent, String tagName, int msgColor, Bitmap icon, int iconSize) {
        // Unlike handleChatMsg, the colour covers the whole "name：content" text, and an icon can
        // be put in front.
        String text = String.format("%s：%s", tagName, msgContent.trim());
        text = text.trim();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

        if (msgColor != 0) {
            try {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(msgColor);
                // The span starts inclusive at 0, so the "#1 " that addImageSpanAt0 inserts at 0
                // afterwards is taken into the coloured range.
                spanBuilder.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (icon != null) {
            addImageSpanAt0(icon, spanBuilder, iconSize);
        }

        return spanBuilder;
    }


    /**
     * 该方法用于，把给出的bitmap，在广播间经过一系列的合成后，变成要设置用的msg对象
     */
    private ChatMsgBean changeOperationToChatMsgBean(Bitmap danmulBg, Bitmap tagLogo, OperationMsgBean operationMsgBean) {
        Context context = Globals.getContext();
        if (context == null) {
            return null;
        }

        int liveDanmuAlpha = UserInfoPref.getLiveDanmuAlpha();
        Bitmap changedBg = changeBitmapOpacity(danmulBg, liveDanmuAlpha);
        String msgContent = operationMsgBean.msgContent;
        String nickname = operationMsgBean.nickName;
        // Empty or unparsable colour strings become 0, which handleOperationMsg then treats as "no
        // colour span".
        int chatMsgColor = ColorUtil.parseColor(operationMsgBean.chatMsgColor);
        int danmuColor = ColorUtil.parseColor(operationMsgBean.danmuMsgColor);
        danmuColor = ColorUtil.mixAlpha2Color(liveDanmuAlpha, danmuColor);

        SpannableStringBuilder chatMsgContent = handleOperationMsg(msgContent, nickname, chatMsgColor, tagLogo, DeviceUtils.dip2px(context, 17.0F));
        ChatMsgBean chatMsgBean = new ChatMsgBean();
        chatMsgBean.backgroundType = 7;
        chatMsgBean.msg = chatMsgContent;
        chatMsgBean.msgColor = chatMsgColor;

        SpannableStringBuilder danmuContent = handleOperationMsg(msgContent, nickname, danmuColor, changedBg, getDanmuBgHeight());
        // The start of 2 skips the "#1" image placeholder only when an icon was inserted. The
        // value passed as alpha is the alpha-mixed danmaku colour, which StrokeSpan takes as its
        // first argument, as it takes the text colour in addTextStrokeStyle.
        danmuContent = addOperationStrokeWidth(context, danmuContent, danmuColor, changedBg != null ? 2 : 0);
        chatMsgBean.danmuColor = danmuColor;
        chatMsgBean.danmuContent = danmuContent;
        // Each background colour becomes "#AARRGGBB" with the danmaku alpha mixed in, and the
        // results are joined with commas. A null bgColors list goes through map and joinToString
        // as null, so danmuBgColor ends up null.
        String danmuBgColorString = CollectionsUtil.joinToString(addAlphaToColors(operationMsgBean.bgColors, liveDanmuAlpha), ",", s -> s);
        chatMsgBean.danmuBgColor = danmuBgColorString;
        chatMsgBean.danmuLeftPadding = 0;
        // Only right padding is set: the icon sits at the left edge and the text needs room at the
        // right end of the background.
        chatMsgBean.danmuRightPadding = DeviceUtils.dip2px(context, 6.0f);
        chatMsgBean.danmuTopBottomPadding = 0;
        return chatMsgBean;
    }

    /**
     * @param operationMsgBean 消息
     *                         处理KOL
     */
    public void handleOperationMsg(final OperationMsgBean operationMsgBean) {
        // Only KOL and system types are handled. A KOL message without a logo is published without
        // one, as when its logo fails to load.
        if (operationMsgBean.msgType == OperationMsg.MsgType.kMsgTypeRoomKOL.getValue()) {
            if (TextUtils.isEmpty(operationMsgBean.logo)) {
                sendOperationMsg(changeOperationToChatMsgBean(null, null, operationMsgBean));
            } else {
                int logSize = getDanmuBgHeight();
                // The logo is loaded as a square at the danmaku background height, and the same
                // bitmap is then used as both the danmaku icon and the chat icon.
                ImageLoaderUtil.loadImageCenterCorp(operationMsgBean.logo, logSize, logSize, 0, -1, 0, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                        // The success path moves the span and bitmap work onto the thread pool.
                        // The failure path builds and publishes on whatever thread invokes the
                        // listener.
                        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                ChatMsgBean chatMsgBean = changeOperationToChatMsgBean(bitmap, bitmap, operationMsgBean);
                                sendOperationMsg(chatMsgBean);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ChatMsgBean chatMsgBean = changeOperationToChatMsgBean(null, null, operationMsgBean);
                        sendOperationMsg(chatMsgBean);
                    }
                });
            }
        } else if (operationMsgBean.msgType == OperationMsg.MsgType.kMsgTypeSystem.getValue()) {
            postSystemMsg(operationMsgBean);
        }
    }


    /**
     * 发送消息
     */
    private void postSystemMsg(final OperationMsgBean operationMsgBean) {
        // Loads the chat icon and then, inside its callback, the danmaku icon, so the bean is
        // built only after both results are in. A null drawable gives a message with no icon. A
        // non-null drawable is cast to BitmapDrawable.
        ImageLoaderUtil.loadDrawable(Globals.getContext(), R.drawable.tmes_img_right_chatroom_system, drawable1 -> {
            ImageLoaderUtil.loadDrawable(Globals.getContext(), R.drawable.tmes_img_player_danmu_system, drawable -> {
                Bitmap danmuChatIcon = null;
                Bitmap operationChatIcon = null;
                if (drawable != null) {
                    danmuChatIcon = ((BitmapDrawable) drawable).getBitmap();
                }
                if (drawable1 != null) {
                    operationChatIcon = ((BitmapDrawable) drawable1).getBitmap();
                }
                ChatMsgBean chatMsgBean = changeOperationToChatMsgBean(danmuChatIcon, operationChatIcon, operationMsgBean);
                sendOperationMsg(chatMsgBean);
            });
        });
    }


    /**
     * 通过"operationChatMsg"事件发布运营消息
     */
    private void sendOperationMsg(ChatMsgBean chatMsgBean) {
        NotifyEvent.publish("operationChatMsg", chatMsgBean);
    }

    /**
     * alpha is absolute, in 0..255. Values outside that range, a null source, or a failure while
     * drawing return the source bitmap unchanged. Otherwise a new bitmap of the same size and
     * config is drawn with that paint alpha.
     */
    public Bitmap changeBitmapOpacity(Bitmap sourceImg, int alpha) {
        if (sourceImg == null) return sourceImg;
        if (alpha < 0) return sourceImg;
        if (alpha > 255) {
            return sourceImg;
        }
        try {
            Bitmap myBitmap = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(),
                    sourceImg.getConfig());
            Canvas CanvasOfBitmap = new Canvas(myBitmap);
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            CanvasOfBitmap.drawBitmap(sourceImg, 0, 0, paint);
            return myBitmap;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return sourceImg;
        }
    }

    /**
     * 给弹幕内容添加描边和字体
     */
    private SpannableStringBuilder addOperationStrokeWidth(Context context, SpannableStringBuilder danmuContent, int alpha, int start) {
        if (context == null) {
            return danmuContent;
        }
        // The outline colour is the fixed danmaku outline resource; it is not alpha-mixed here,
        // unlike in addTextStrokeStyle.
        int strokeColor = context.getResources().getColor(R.color.tmes_color_player_danmu_outline_content);
        // The outline starts after the "#1" image placeholder (start 2), or at 0 when no icon was
        // inserted. The length check keeps the span from starting past the end.
        if (danmuContent.length() >= start) {//文字加描边
            StrokeSpan strokeSpan = new StrokeSpan(alpha, strokeColor, 1.0F);
            danmuContent.setSpan(strokeSpan, start, danmuContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String fontPath = context.getResources().getString(R.string.tmes_font_player_danmu_content);
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(context, fontPath);
        // The font span covers the whole content, including any icon placeholder at the front.
        danmuContent.setSpan(customTypefaceSpan, 0, danmuContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return danmuContent;
    }

    /**
     * HACK:给文字前面添加一个空的图片，入参是图片的大小，该空图片高度会影响文字的行高，进而影响下面的背景。
     */
    private void addEmptyImageSpanAt0(SpannableStringBuilder spanBuilder, int iconSize) {
        // With no context nothing is inserted, so the text gets no extra line height.
        Context context = Globals.getContext();
        if (context != null) {
            spanBuilder.insert(0, "#@");
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // A new ARGB_8888 bitmap is transparent; stretching it to 1×iconSize gives an
            // invisible image that only sets the line height. iconSize must be positive or
            // createScaledBitmap throws.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 1, iconSize, false);
            Drawable drawable = new BitmapDrawable(context.getResources(), scaledBitmap);
            drawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            CenterImageSpan span = new CenterImageSpan(drawable);
            // The image span replaces the two "#@" characters, so they are never drawn as text.
            spanBuilder.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bitmap.recycle();
            scaledBitmap.recycle();
        }
    }

    /**
     * Scales src to the given size without filtering. Without a context it falls back to an empty
     * transparent drawable with zero bounds, so the span takes no space.
     */
    private CenterImageSpan createCenterImageSpan(Bitmap src, int newWidth, int newHeight) {
        Bitmap targetBitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight, false);
        Drawable drawable;
        Context context = Globals.getContext();
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), targetBitmap);
            drawable.setBounds(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
        } else {
            drawable = new ColorDrawable(0);
            drawable.setBounds(0, 0, 0, 0);
        }
        return new CenterImageSpan(drawable);
    }

    /**
     * Text size in px times 1.4, rounded up. Example: a 42 px text size gives ceil(58.8) = 59.
     * addTextStrokeStyle and the operation path use this as the spacer and icon height, so the
     * background tracks the text size.
     */
    private int getDanmuBgHeight() {
        int textSize = getCurrentDanmuTextSize();
        return (int) Math.ceil(textSize * 1.4F);
    }

    public static int getCurrentDanmuTextSize() {
        return getDanmuTextSize(UserInfoPref.getLiveDanmuSizeType());
    }

    /**
     * An unknown type leaves the base at 0, which gives a text size of 0. In full-screen mode 2 dp
     * is added before the dp-to-px conversion. Without a context the raw value 12 is returned,
     * with no conversion.
     */
    public static int getDanmuTextSize(int type) {
        int textSize = 0;
        if (type == SIZE_SMALL_TYPE) {
            textSize = SIZE_SMALL;
        } else if (type == SIZE_NORMAL_TYPE) {
            textSize = SIZE_NORMAL;
        } else if (type == SIZE_BIG_TYPE) {
            textSize = SIZE_BIG;
        }


        if (Globals.getContext() != null) {
            return DeviceUtils.dip2px(Globals.getContext(), Globals.isFullScreen ? textSize + 2 : textSize);
        }

        return SIZE_SMALL;
    }


    /**
     * @param src    要添加的图片
     * @param sb     可变字符串
     * @param pxSize 图片大小
     *               增加icon
     */
    private void addImageSpanAt0(Bitmap src, SpannableStringBuilder sb, int pxSize) {
        //图片也许有大小问题。
        CenterImageSpan imageSpan = createCenterImageSpan(src, pxSize, pxSize);
        // Three characters are inserted: the image span covers "#1", and the trailing space keeps
        // the icon apart from the name.
        sb.insert(0, "#1 ");
        sb.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Adds a '#' when it is missing, parses, scales the alpha and re-formats. Example: "FF0000"
     * with alpha 128 gives 0xFFFF0000, then alpha 127, then "#7FFF0000". A string that fails to
     * parse gives "#00000000".
     */
    private List<String> addAlphaToColors(List<String> colors, int alpha) {
        return CollectionsUtil.map(colors, s -> {
            if (!s.startsWith("#")) {
                s = "#" + s;
            }
            int intColor = ColorUtil.parseColor(s);
            intColor = ColorUtil.mixAlpha2Color(alpha, intColor);
            return "#" + ColorUtil.intColorTo8Hex(intColor);
        });
    }
}
