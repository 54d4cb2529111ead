package com.tencent.tmes.tkuikly.common;

/** Published when the page bundle directory in use has changed. */
public class TMESKuiklyBundleUpdateEvent {
}
