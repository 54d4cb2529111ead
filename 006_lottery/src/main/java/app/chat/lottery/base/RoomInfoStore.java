package app.chat.lottery.base;

/** The room info (the host's native data "roomInfo") once a page has read it. */
public final class RoomInfoStore {
    public static final Companion Companion = new Companion();
    private static final RoomInfoStore INSTANCE = new RoomInfoStore();

    public e.b.a.a.i.b.a.c roomInfo;

    public static final class Companion {
        public final RoomInfoStore getInstance() {
            return INSTANCE;
        }
    }
}
