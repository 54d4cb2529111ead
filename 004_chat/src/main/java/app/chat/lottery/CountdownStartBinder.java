/*
 * Attached through CountdownBinder, this sets a new CountdownStarter as the handler of the
 * received CountdownEvent, replacing any handler already set; TipClickHandler runs it later.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownStartBinder extends Lambda implements Function1 {
    public final CountdownBinder owner;

    public CountdownStartBinder(CountdownBinder countdownBinder) {
        super(1);
        this.owner = countdownBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((CountdownEvent) obj).setHandler(new CountdownStarter(this));
        return Unit.INSTANCE;
    }
}
