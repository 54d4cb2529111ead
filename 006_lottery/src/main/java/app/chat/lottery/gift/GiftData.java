package app.chat.lottery.gift;

public final class GiftData {
    public String title = "";
    public String text = "";
    public String content = "";
    public static final f.s.h[] $$delegatedProperties;
    /**
     * tipVisible starts false and changes only through setTipVisible. TipVisibilityStyle reads it
     * through this delegate.
     */
    public final f.q.a tipVisibleDelegate = e.b.a.a.a.i.b(Boolean.valueOf(false));
    /**
     * count defaults to 0, which GiftCountStyle shows as "0 份".
     */
    public int count;

    static {
        f.s.h[] properties = new f.s.h[1];
        // Only tipVisible is delegated. Element 0 is the entry that TipVisibilityStyle and
        // setTipVisible use.
        f.p.c.k tipVisibleProperty = new f.p.c.k(f.p.c.q.a(GiftData.class), "tipVisible", "getTipVisible()Z");
        f.p.c.q.a.a(tipVisibleProperty);
        properties[0] = tipVisibleProperty;
        $$delegatedProperties = properties;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTipVisible(boolean tipVisible) {
        this.tipVisibleDelegate.a(this, $$delegatedProperties[0], Boolean.valueOf(tipVisible));
    }
}
