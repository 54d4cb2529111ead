// Stand-in for Kotlin's LazyThreadSafetyMode (obfuscated c.e); only SYNCHRONIZED is used.
package c;

public enum e {
    SYNCHRONIZED
}
