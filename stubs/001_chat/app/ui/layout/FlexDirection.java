// Stand-in for the UI framework's flexDirection values under their readable name; only ROW is used.
package app.ui.layout;

public enum FlexDirection {
    ROW
}
