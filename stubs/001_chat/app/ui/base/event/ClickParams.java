// Stand-in for the UI framework's click params under their readable name: e.b.a.a.a.e0.b.
package app.ui.base.event;

public class ClickParams extends e.b.a.a.a.e0.b {
}
