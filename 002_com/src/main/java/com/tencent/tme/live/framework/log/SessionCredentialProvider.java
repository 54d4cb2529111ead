/*
 * Gives the COS SDK the session credentials held in one SessionCredentialBean. Every call to
 * fetchNewCredentials builds them from that same bean, so the SDK never receives different
 * credentials from this provider.
 */
package com.tencent.tme.live.framework.log;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class SessionCredentialProvider extends BasicLifecycleCredentialProvider {

    private SessionCredentialBean sessionCredentialBean;

    public SessionCredentialProvider(SessionCredentialBean sessionCredentialBean) {
        this.sessionCredentialBean = sessionCredentialBean;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

        SessionCredentialBean bean = sessionCredentialBean;
        // A null bean is replaced by an empty one, so the credentials are built from null strings
        // and zero times instead of failing here.
        if(bean == null){
            bean = new SessionCredentialBean();
        }
        SessionQCloudCredentials credentials = new SessionQCloudCredentials(
                bean.getTmpSecretId(),
                bean.getTmpSecretKey(),
                bean.getSessionToken(),
                bean.getStartTime(),
                bean.getExpiredTime()
        );
        return credentials;
    }

    /**
     * True only when a bean is present and SessionCredentialBean.isValid accepts all its fields.
     */
    public boolean isValid(){
        if(sessionCredentialBean != null && sessionCredentialBean.isValid()){
            return true;
        }
        return false;
    }
}
