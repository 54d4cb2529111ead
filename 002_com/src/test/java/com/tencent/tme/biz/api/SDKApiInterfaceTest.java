/*
 * Runs the AIDL host command interface and its listener callback through Binder.transact, the way
 * calls from another process would travel. The test builds a service stub that records each
 * command, calls the registered listener back from inside sendCommand, and returns a code. Both
 * the service and the listener are wrapped in forwarding binders, so every call goes through the
 * generated proxies. The recorded list shows how commands and callbacks interleave.
 */
package com.tencent.tme.biz.api;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The host command API across the binder, as the game's process uses the SDK process's service: commands
 * go in with their code back, the host listener is registered and called back, and unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKApiInterfaceTest {
    /** The service's binder as another process sees it: no local interface, every call through transact. */
    private static IBinder remote(Binder binder) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null makes Stub.asInterface build the parcelling proxy instead of
                // handing back the local object.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the parcelled call to the real binder, whose stub unparcels and dispatches
                // it.
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void commandsAndHostCallbacksCrossTheBinder() throws Exception {
        List<String> calls = new ArrayList<>();
        // A one-element array lets the anonymous stub store the listener, since a captured local
        // cannot be reassigned.
        HostListener[] registered = new HostListener[1];
        SDKApiInterface.Stub service = new SDKApiInterface.Stub() {
            @Override
            public int sendCommand(String key, String msg) throws RemoteException {
                calls.add(key + " " + msg);
                // The callback runs before sendCommand returns, so its entry lands right after the
                // command's entry.
                registered[0].onMessage("callHostEngine", "{\"event\":\"" + key + "CallBack\"}");
                // init answers 0 and any other key answers 999.
                return key.equals("init") ? 0 : 999;
            }

            @Override
            public void registerListener(HostListener listener) {
                // The listener's binder is wrapped again, so the callback also crosses transact
                // instead of calling the local stub directly.
                registered[0] = HostListener.Stub.asInterface(remote((Binder) listener.asBinder()));
            }

            @Override
            public void unRegisterListener() {
                calls.add("unregistered");
            }
        };
        SDKApiInterface api = SDKApiInterface.Stub.asInterface(remote(service));
        api.registerListener(new HostListener.Stub() {
            @Override
            public void onMessage(String key, String msg) {
                calls.add(key + " " + msg);
            }
        });

        assertEquals(0, api.sendCommand("init", "{\"appid\":\"1\"}"));
        assertEquals(999, api.sendCommand("start", "{}"));
        api.unRegisterListener();
        // Each command is followed by its callback, and the unregister call comes last.
        assertEquals(List.of("init {\"appid\":\"1\"}", "callHostEngine {\"event\":\"initCallBack\"}",
                "start {}", "callHostEngine {\"event\":\"startCallBack\"}", "unregistered"), calls);
    }
}
