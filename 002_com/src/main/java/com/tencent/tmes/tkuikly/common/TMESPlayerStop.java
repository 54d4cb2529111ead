package com.tencent.tmes.tkuikly.common;

/** A page asks the host's player to stop; isUserClick tells whether the user asked for it. */
public class TMESPlayerStop {
    public boolean isUserClick;

    public TMESPlayerStop(boolean isUserClick) {
        this.isUserClick = isUserClick;
    }
}
