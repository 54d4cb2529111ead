/*
 * Supplies empty bodies for every service and session event the listener declares here. A subclass
 * can therefore override only the events it cares about and ignore the rest.
 */
package com.tencent.tme.biz.network.handler;

import com.tencent.tme.net.mina.core.service.IoService;
import com.tencent.tme.net.mina.core.service.IoServiceListener;
import com.tencent.tme.net.mina.core.session.IdleStatus;
import com.tencent.tme.net.mina.core.session.IoSession;

/** A MINA service listener that does nothing; MinaThread overrides the events it reports. */
public class IoListener implements IoServiceListener {
    /**
     * Each method keeps the interface's throws Exception, so an override may throw without
     * wrapping.
     */
    @Override
    public void serviceActivated(IoService service) throws Exception {
    }

    @Override
    public void serviceDeactivated(IoService service) throws Exception {
    }

    @Override
    public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
    }

    /**
     * A closed session produces no action unless a subclass overrides this.
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
    }

    @Override
    public void sessionDestroyed(IoSession session) throws Exception {
    }
}
