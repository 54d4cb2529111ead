package com.rallaria.pandora.srp.sdk;

/** The object the codec library calls back (MMCodecSdk.SetCallback); its members are called from native code only. */
public class RecordCallback {
}
