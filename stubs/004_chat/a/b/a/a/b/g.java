// Stand-in for the UI framework's coroutine start modes (obfuscated a.b.a.a.b.g); only ATOMIC is used.
package a.b.a.a.b;

public enum g {
    ATOMIC
}
