package app.base;

import a.b.a.a.i.b.a.c;
import app.chat.base.BaseComponentView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A compose view under readable names: createDataSource/createModel/createEventListener make its attr,
 * event and body; once built it listens to the events collectEvents names (onEvent) and starts (onStart);
 * onDataReceived gets what the native side sends; removed, it detaches (onDetach, onCleared).
 */
public abstract class BaseEntryViewModel extends BaseComponentView {

    public abstract a.b.a.a.a.i createDataSource();

    public abstract a.b.a.a.a.h0.e createModel();

    public abstract Function1<a.b.a.a.a.e0<?, ?>, Unit> createEventListener();

    public void collectEvents(ArrayList eventList) {}

    public void onEvent(String eventName, c params) {}

    public void onStart() {}

    public void onDataReceived(c data) {}

    public void onCleared() {}

    public void onDetach() {}

    @Override
    public a.b.a.a.a.i e() {
        return createDataSource();
    }

    @Override
    public a.b.a.a.a.h0.e f() {
        return createModel();
    }

    @Override
    public Function1<a.b.a.a.a.e0<?, ?>, Unit> C() {
        return createEventListener();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void D() {
        super.D();
        ArrayList<String> events = new ArrayList<>();
        collectEvents(events);
        for (String event : events) listen(event, data -> onEvent(event, data));
        onStart();
    }

    @Override
    public void a(c data) {
        onDataReceived(data);
    }

    @Override
    public void F() {
        onDetach();
        onCleared();
        super.F();
    }
}
