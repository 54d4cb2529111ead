package app.chat.lottery.gift;

public final class TipZIndexStyle extends f.p.c.i implements f.p.b.b {
    public final TipZIndexSlot slot;

    @Override
    public Object a(Object receiver) {
        LotteryGiftHolder holder = (LotteryGiftHolder) receiver;
        holder.c("zIndex", Integer.valueOf(1));
        holder.g();
        holder.h(15.0F);
        holder.c(-154.5F);
        // Copies the parent gift into the tip's own holder. The tip's child styles read the gift
        // from there.
        holder.setGift(GalmeVioGiftView.getGiftHolder(this.slot.content.view).getGift());
        return f.m.a;
    }

    public TipZIndexStyle(TipZIndexSlot slot) {
        super(1);
        this.slot = slot;
    }
}
