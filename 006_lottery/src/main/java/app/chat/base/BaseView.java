package app.chat.base;

/** Base of the lottery gift views (compose views): data handed to the view (a), and the hook F(). */
public abstract class BaseView extends e.b.a.a.a.b0<Object, Object> {

    public void a(e.b.a.a.i.b.a.c data) {
    }

    public void F() {
    }
}
