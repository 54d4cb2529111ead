/*
 * Sends the long-connection command through the NetProxy request flow, using a subcommand fixed
 * when the proxy is built. The request carries a room id and a token. Each is taken from Param
 * when set, and otherwise from Configs.roomId and the shared Sessions token. The reply payload is
 * parsed into Param.longConnectRsp, which the caller reads after the callback fires.
 */
package com.tencent.tme.biz.network.proxy;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.model.Sessions;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.Message;
import com.tencent.tme.net.base.Request;
import com.tencent.tmes.net.bean.LongConnectRspBean;
import com.tencent.tmes.net.util.AbsCommandDef;
import com.tencent.tmes.net.util.AbsRequestBodyBuilder;
import com.tencent.tmes.net.util.AbsResponseBeanBuilder;

public class LongConnectProxy extends NetProxy<LongConnectProxy.Param>{

    private static final String TAG = "LongConnectProxy";

    private int subCmd;
    public LongConnectProxy(int subCmd) {
        this.subCmd = subCmd;
    }

    protected int getCmd(){return AbsCommandDef.getInstance().getCmdLongConn();    };

    protected int getSubcmd(){
        return subCmd;
    };

    /**
     * param may be null here. Each field falls back on its own, and a missing token becomes an
     * empty array, so createEncryptRequest always receives non-null token bytes.
     */
    protected Request convertParamToPbReqBuf(Param param){
        String roomId = param != null && param.roomId != null ? param.roomId : Configs.roomId;
        byte[] tmeLToken = param != null && param.tmeLToken != null ? param.tmeLToken : Sessions.getInstance().tmeLToken;
        if (tmeLToken == null) {
            tmeLToken = new byte[0];
        }
        // The same subCmd goes into the request body and, through getSubcmd, into the request
        // header.
        byte[] datas = AbsRequestBodyBuilder.getInstance().getLongConnectReqBody(roomId,subCmd);
        Request request = Request.createEncryptRequest(getCmd(),getSubcmd() , datas,null,null,tmeLToken);

        // FOR TEST
        if(Configs.isDebug || Configs.isWhite){
            TMELog.d(TAG, "payload-2-" + request.payload.length);
        }

        return request;
    }

    /**
     * Parse errors are caught here and leave longConnectRsp null. Because 0 is returned either
     * way, NetProxy still calls onSuc(0), so the caller must check longConnectRsp for null.
     */
    protected int parsePbRspBuf(Message msg,Param param){
        try {
            LongConnectRspBean longConnectRspBean =  AbsResponseBeanBuilder.getInstance().parseLongConnectRspBean(msg.payload);
            param.longConnectRsp = longConnectRspBean;
        }catch (Exception e){
            e.printStackTrace();
            TMELog.e(TAG,"LongConnect 解析失败");
            param.longConnectRsp =null;
        }
        return 0;
    }

    /**
     * Used both ways for one request: roomId and tmeLToken are optional inputs, and longConnectRsp
     * is the output.
     */
    public static class Param{
        public String roomId ;
        public byte[] tmeLToken;
        public LongConnectRspBean longConnectRsp;
    }
}
