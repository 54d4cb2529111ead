// Stand-in for the UI framework's base object (obfuscated b.a.a.a.a.i), base of the app's helper
// singletons (NotifyBridge, AppLogger, PageCloser, BridgeHub); no member of it is used.
package b.a.a.a.a;

public class i {
}
