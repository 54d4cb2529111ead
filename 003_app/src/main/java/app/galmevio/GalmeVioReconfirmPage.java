package app.galmevio;

import app.bridge.NotifyListenerPage;
import app.logging.AppLogger;
import app.logging.LogLevel;

/** Slim chat lottery reconfirm page. */
public final class GalmeVioReconfirmPage extends NotifyListenerPage {

    /**
     * Only logs each server notification at INFO, with the payload shown through its toString.
     */
    @Override
    public void onReceiveNotify(b.a.a.a.h.b.a.c_2 data) {
        if (data == null) { c.p.c.h.a("data"); throw null; }
        String msg = "onReceiveNotify: " + data;
        if (msg == null) {
            c.p.c.h.a("content");
            throw null;
        }
        AppLogger.INSTANCE.log("GalmeVioReconfirmPage", LogLevel.INFO, msg);
    }
}
