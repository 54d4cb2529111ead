/*
 * Icon image for the non-zero types: passes OtherTypeIconStyle to imageView.b, which reads the
 * page icon through container.branch.body.setup.$page.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class OtherTypeIconImage extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final OtherTypeContainer container;

    public OtherTypeIconImage(OtherTypeContainer container) {
        super(1);
        this.container = container;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.a.o imageView = (a.b.a.a.m.f) obj;
        imageView.b(new OtherTypeIconStyle(this));
        return Unit.INSTANCE;
    }
}
