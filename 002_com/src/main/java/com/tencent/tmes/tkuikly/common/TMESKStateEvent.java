package com.tencent.tmes.tkuikly.common;

/** The lifecycle states a page's view is told of. */
public enum TMESKStateEvent {
    NONE, CREATE, RESUME, PAUSE, STOP, DESTROY
}
