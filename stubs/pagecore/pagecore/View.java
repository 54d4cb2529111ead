// Stand-in for the page runtime's view node (no drawing): a type, attrs in the order set, event
// handlers by name, and children; the tree is printed instead of rendered.
package pagecore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class View {

    public final String type;
    public final Map<String, Object> attrs = new LinkedHashMap<>();
    public final Map<String, Consumer<Object>> events = new LinkedHashMap<>();
    public final List<View> children = new ArrayList<>();
    private View parent;
    /** Set on a page's root view only; the others reach it through their parents. */
    Pager pager;

    public View(String type) {
        this.type = type;
    }

    public void set(String key, Object value) {
        attrs.put(key, value);
    }

    public void on(String event, Consumer<Object> handler) {
        events.put(event, handler);
    }

    public void add(View child) {
        child.parent = this;
        children.add(child);
    }

    public Pager pager() {
        View root = this;
        while (root.parent != null) root = root.parent;
        return root.pager;
    }

    /** Calls the handler of event; false when the view has none. */
    public boolean fire(String event, Object params) {
        Consumer<Object> handler = events.get(event);
        if (handler == null) return false;
        handler.accept(params);
        return true;
    }

    /** The view at a path of child indices like "0/1/2", or else the first one with an attr value equal to key. */
    public View find(String key) {
        if (key.matches("\\d+(/\\d+)*")) {
            View view = this;
            for (String index : key.split("/")) view = view.children.get(Integer.parseInt(index));
            return view;
        }
        for (Object value : attrs.values()) {
            if (key.equals(String.valueOf(value))) return this;
        }
        for (View child : children) {
            View found = child.find(key);
            if (found != null) return found;
        }
        return null;
    }

    public void print(StringBuilder out, String indent, String path) {
        out.append(indent).append(type);
        if (!path.isEmpty()) out.append(" [").append(path).append(']');
        attrs.forEach((key, value) -> out.append(' ').append(key).append('=').append(value instanceof String ? value : Json.write(value)));
        if (!events.isEmpty()) out.append(" on:").append(String.join(",", events.keySet()));
        out.append('\n');
        for (int i = 0; i < children.size(); i++) {
            children.get(i).print(out, indent + "  ", path.isEmpty() ? String.valueOf(i) : path + "/" + i);
        }
    }
}
