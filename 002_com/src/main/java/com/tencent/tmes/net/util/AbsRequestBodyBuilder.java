package com.tencent.tmes.net.util;

/**
 * 请求包体构造器，未设置实例时返回空实现
 *
 */
public abstract class AbsRequestBodyBuilder {

    private static AbsRequestBodyBuilder mInstance;

    /**
     * 获取类实例
     */
    public static AbsRequestBodyBuilder getInstance() {
        // While unset, each call returns a new empty implementation that is not stored, so built
        // bodies are zero-length arrays.
        if (null == mInstance) {
            return new AbsRequestBodyBuilderHolder();
        }
        return mInstance;
    }

    /**
     * 设置类实例
     */
    public final static void setInstance(AbsRequestBodyBuilder target) {
        // Passing null brings back the empty default on the next getInstance call.
        mInstance = target;
    }

    /**
     * 获取长连接请求包体
     *
     * @param ssoMidasTicket 票据
     * @param sCmd 命令字
     */
    public abstract byte[] getLongConnectReqBody(String ssoMidasTicket, int sCmd);

    /**
     * 获取CSHead和对应的body体内容
     *
     * @param Cmd_Int 命令ID
     * @param subCmd 子命令ID
     * @param appid 业务APPID
     * @param appname 业务APPNAME
     * @param req_seq 包序列值
     * @param app_ver 客户端版本
     * @param receive_uin 接收方号码
     * @param qua QUA号
     * @param yyb_imei IMEI
     * @param device_id 设备号
     * @param machine_id 机器码
     * @param head_package head的数据buf
     * @param body_package body的数据buf
     */
    public abstract byte[] getCSHead(int Cmd_Int, int subCmd, int appid, String appname, String req_seq, int app_ver, int receive_uin, int qua,
            String yyb_imei, String device_id, String machine_id, byte[] head_package, byte[] body_package);
}
