/*
 * Handles the reply to the room chat request made for GalmeVioPanelPage. If success is false, only
 * errorMsg is logged; otherwise the "result" field of the JSON data decides, where 0 means the
 * message went out and any other value is logged with the reply's "msg". Only the 0 case records a
 * click and shows a toast.
 */
package app.chat.lottery.panel;

import app.chat.lottery.gift.ChatGiftPanelLog;
import lottery.common.LogLevel;
import lottery.common.Logger;
import app.chat.lottery.util.ToastHelper;
import app.ui.data.json.core.JsonData;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class RoomChatCallback
        extends Lambda
        implements Function3
{
    public final GalmeVioPanelPage page;

    @Override
    public final Object invoke(Object dataArg, Object successArg, Object errorMsgArg)
    {
        JsonData data = (JsonData) dataArg;
        // Unboxing means a null success argument throws a NullPointerException before the null
        // checks below run.
        boolean success = (Boolean) successArg;
        String errorMsg = (String) errorMsgArg;
        if (data == null)
        {
            Intrinsics.checkNotNullParameter(null, "data");
            throw null;
        }
        if (errorMsg == null)
        {
            Intrinsics.checkNotNullParameter(null, "errorMsg");
            throw null;
        }
        // Failure reported by the caller: data is not read and the user sees no toast, only the
        // error log.
        if (!success)
        {
            String logContent = "fetch roomChat failed:" + errorMsg;

            if (logContent == null)
            {
                Intrinsics.checkNotNullParameter(null, "content");
                throw null;
            }
            Logger.INSTANCE.log("GalmeVioPanelPage", LogLevel.ERROR, logContent);
            return Unit.INSTANCE;
        }
        // Example: {"result":0} takes the success branch; {"result":5,"msg":"x"} logs "roomChat
        // failed:x" at error level.
        int i = data.optInt("result");
        if (i == 0)
        {
            String logContent = "roomChat success:" + data;

            if (logContent == null)
            {
                Intrinsics.checkNotNullParameter(null, "content");
                throw null;
            }
            Logger.INSTANCE.log("GalmeVioPanelPage", LogLevel.INFO, logContent);
            ChatGiftPanelLog.Companion.logClick(page.lotteryId, "1", "2");
            // The helper is pointed at this page's pager first, then shows the fixed success text.
            ToastHelper.INSTANCE.attach(page.pager());
            ToastHelper.showDefault(ToastHelper.INSTANCE, "发送成功，请星宝等待开奖！", 0, 2);
            return Unit.INSTANCE;
        }

        String logContent = "roomChat failed:" + data.optString("msg");

        if (logContent == null)
        {
            Intrinsics.checkNotNullParameter(null, "content");
            throw null;
        }
        Logger.INSTANCE.log("GalmeVioPanelPage", LogLevel.ERROR, logContent);
        return Unit.INSTANCE;
    }

    public RoomChatCallback(GalmeVioPanelPage paramGalmeVioPanelPage)
    {
        super(3);
        page = paramGalmeVioPanelPage;
    }
}
