/*
 * Fallback builder that AbsRequestBodyBuilder.getInstance returns when no builder is set. Both
 * methods ignore their arguments.
 */
package com.tencent.tmes.net.util;

public class AbsRequestBodyBuilderHolder extends AbsRequestBodyBuilder { // NO_UCD
    @Override
    public byte[] getLongConnectReqBody(String ssoMidasTicket, int sCmd) {
        // Returns a zero-length array, not null, so callers receive an empty body.
        return new byte[0];
    }

    @Override
    public byte[] getCSHead(int Cmd_Int, int subCmd, int appid, String appname, String req_seq, int app_ver, int receive_uin, int qua,
            String yyb_imei, String device_id, String machine_id, byte[] head_package, byte[] body_package) {
        return new byte[0];
    }
}
