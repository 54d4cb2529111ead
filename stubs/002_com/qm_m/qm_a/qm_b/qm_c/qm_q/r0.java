/*
 * Stand-in for one of the mini-game SDK's JS API plugins (outside code, not rebuilt; the name is obfuscated):
 * an empty placeholder. SdkJsPluginScope names it only as a class value; no member is called.
 */
package qm_m.qm_a.qm_b.qm_c.qm_q;

public class r0 {
}
