package app.chat.lottery;

public final class CountdownStartBinder extends b.s.c.i implements b.s.b.b_2 {
    public final CountdownBinder owner;

    public CountdownStartBinder(CountdownBinder countdownBinder) {
        super(1);
        this.owner = countdownBinder;
    }

    @Override
    public Object a(Object obj) {
        ((CountdownEvent) obj).setHandler(new CountdownStarter(this));
        return b.n.a;
    }
}
