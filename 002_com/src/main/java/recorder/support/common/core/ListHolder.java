package recorder.support.common.core;

import java.util.ArrayList;

/** A list that the Unity message path reads; nothing in the program fills it. */
public final class ListHolder {
    public static final ArrayList<String> items = new ArrayList<>();

    private ListHolder() {}
}
