/*
 * Presents the gift panel page. Its e and f methods return a new model and a new base object, and
 * C returns a RootBuilder. RootBuilder starts a chain of nested builder and style blocks, each
 * holding its parent, so any block can walk back to the presenter. The blocks read the model
 * through access$getModel and size rows through calcRowHeight. Incoming data is only logged.
 */
package chat.gift.panel;

import chat.gift.base.BaseView;
import lottery.common.LogLevel;
import lottery.common.Logger;
import e.b.a.a.a.b0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftPanelPresenter extends BaseView {
    // Up to 12 names keep the default height; beyond that each row of three adds 17.5.
    public final float calcRowHeight(int size) {
        // (size + 2) / 3 rounds up to whole rows of three. 13 names give 5 rows and a height of
        // 99.5. 16 names give 6 rows and 117. Zero or negative sizes stay at 80.
        return size <= 12 ? 80.0F : 17.5F * (float) ((size + 2) / 3) + 12.0F;
    }

    @Override
    public void a(e.b.a.a.i.b.a.c data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("data：");
        stringBuilder.append(data);
        String content = stringBuilder.toString();
        Logger.INSTANCE.log("GalmeVioResultView", LogLevel.INFO, content);
    }

    @Override
    public void D() {
        super.D();
    }

    @Override
    public void F() {
        super.F();
    }

    @Override
    public e.b.a.a.a.g e() {
        return new GiftPanelModel();
    }

    @Override
    public e.b.a.a.a.e0.c f() {
        return new GiftPanelBase();
    }

    @Override
    public Function1<b0<?, ?>, Unit> C() {
        return new RootBuilder(this);
    }

    // Builds the panel's view tree inside the root view.
    public static final class RootBuilder extends Lambda implements Function1 {
        /**
         * Gives every nested builder its route to the model and to calcRowHeight.
         */
        public final GiftPanelPresenter presenter;

        @Override
        public Object invoke(Object o) {
            b0 view = (b0) o;
            Intrinsics.checkParameterIsNotNull(view, "receiver$0");
            // Every other block in the panel is reached from this one GiftPanelBuilder.
            e.b.a.a.a.i.c(view, new GiftPanelBuilder(this));
            return Unit.INSTANCE;
        }

        public RootBuilder(GiftPanelPresenter presenter) {
            super(1);
            this.presenter = presenter;
        }
    }

    /**
     * Casts the result of i() to GiftPanelModel. The cast throws if i() returns any other type.
     */
    public static final GiftPanelModel access$getModel(GiftPanelPresenter presenter) {
        return (GiftPanelModel) presenter.i();
    }

    /**
     * Static bridge so the builder blocks can call calcRowHeight through the presenter.
     */
    public static final float access$rowHeightOf(GiftPanelPresenter presenter, int size) {
        return presenter.calcRowHeight(size);
    }
}
