package recorder.support.common.core;

import java.util.ArrayList;

/** The messages sent on to the game engine's receiver. */
public final class ListHolder {
    public static final ArrayList<String> items = new ArrayList<>();

    private ListHolder() {}
}
