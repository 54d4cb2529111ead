/*
 * Icon image for type 0: passes TypeZeroIconStyle to imageView.b, which reads the page icon
 * through container.branch.body.setup.$page when it runs.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class TypeZeroIconImage extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final TypeZeroContainer container;

    public TypeZeroIconImage(TypeZeroContainer container) {
        super(1);
        this.container = container;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.a.o imageView = (a.b.a.a.m.f) obj;
        imageView.b(new TypeZeroIconStyle(this));
        return Unit.INSTANCE;
    }
}
