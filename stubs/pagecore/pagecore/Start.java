// Stand-in for the native host's start of a page (the example host of the start command):
//   [--call CLASS.METHOD [ARG]... --]... PAGE [key=value | data.key=value | native.key=value]... [STEP]...
// key=value goes into the page data's params, data.key=value into the page data itself and native.key=value
// into what the host answers getNativeData with (values are typed: JSON if they read as JSON, else text). STEP is one of
//   --notify NAME [JSON]        a host notification
//   --click VIEW                VIEW: a path of child indices like 0/1/2, or an attr value (text, image)
//   --event VIEW NAME [JSON]
//   --call CLASS.MEMBER... [ARG]...  calls into the bundle as the native side would; ARG @page is the page
//   --wait MS                   moves the run's clock on (timers fall due)
//   --destroy
//   --tree
// It prints the view tree after the page is created, and each call the page makes to its host.
package pagecore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

public final class Start {

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Host host = new Host(out);
        Json params = new Json();
        Json pageData = new Json().put("params", params);
        int at = 0;
        // steps before the page: --call CLASS.METHOD ARG... -- (e.g. a stand-in server's start)
        while (args[at].equals("--call")) {
            int end = at;
            while (!args[end].equals("--")) end++;
            out.println("= " + Json.write(call(null, args[at + 1], Arrays.asList(args).subList(at + 2, end))));
            at = end + 1;
        }
        String name = args[at++];
        for (; at < args.length && !args[at].startsWith("--"); at++) {
            String[] pair = args[at].split("=", 2);
            Json into = pair[0].startsWith("data.") ? pageData : pair[0].startsWith("native.") ? host.nativeData : params;
            into.put(pair[0].replaceFirst("^(data|native)\\.", ""), typed(pair[1]));
        }
        Pager pager = host.open((Page) pageClass(name).getConstructor().newInstance(), name, pageData);
        out.print(host.tree(pager));
        while (at < args.length) {
            String step = args[at++];
            List<String> stepArgs = new ArrayList<>();
            while (at < args.length && !args[at].startsWith("--")) stepArgs.add(args[at++]);
            out.println("> " + step + " " + String.join(" ", stepArgs));
            String json = stepArgs.size() > 1 ? stepArgs.get(stepArgs.size() - 1) : "{}";
            switch (step) {
                case "--notify" -> host.notify(stepArgs.get(0), json);
                case "--click" -> host.fire(pager, stepArgs.get(0), "click", null);
                case "--event" -> host.fire(pager, stepArgs.get(0), stepArgs.get(1), stepArgs.size() > 2 ? typed(json) : null);
                case "--call" -> {
                    out.println("= " + Json.write(call(pager, stepArgs.get(0), stepArgs.subList(1, stepArgs.size()))));
                    host.settle();
                }
                case "--wait" -> host.advance(Long.parseLong(stepArgs.get(0)));
                case "--destroy" -> host.destroy(pager);
                case "--tree" -> out.print(host.tree(pager));
                default -> throw new IllegalArgumentException("unknown step " + step);
            }
        }
        // the run is over: a stand-in server started by a --call would keep the JVM alive
        System.exit(0);
    }

    private static Object typed(String text) {
        try {
            return Json.parse(text, Json::new);
        } catch (IllegalArgumentException notJson) {
            return text;
        }
    }

    /**
     * A page class by its registered name (a NAME=CLASS line of a pages.properties on the class path, the
     * framework's page registry), by its simple name found in the class folders of the class path, or by its
     * full name.
     */
    private static Class<?> pageClass(String name) throws Exception {
        for (URL registry : Collections.list(Start.class.getClassLoader().getResources("pages.properties"))) {
            Properties pages = new Properties();
            try (InputStream in = registry.openStream()) {
                pages.load(in);
            }
            if (pages.containsKey(name)) return Class.forName(pages.getProperty(name));
        }
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path folder = Paths.get(entry);
            if (name.contains(".") || !Files.isDirectory(folder)) continue;
            try (Stream<Path> files = Files.walk(folder)) {
                Optional<Path> found = files.filter(f -> f.getFileName().toString().equals(name + ".class")).findFirst();
                if (found.isPresent()) {
                    String file = folder.relativize(found.get()).toString();
                    return Class.forName(file.substring(0, file.length() - 6).replace(File.separatorChar, '.'));
                }
            }
        }
        return Class.forName(name);
    }

    /** CLASS.MEMBER...: static or instance fields and methods in turn; the last method takes the args. */
    private static Object call(Pager pager, String path, List<String> args) throws Exception {
        String[] names = path.split("\\.");
        int at = names.length;
        Class<?> type = null;
        while (type == null && --at > 0) {
            try {
                type = Class.forName(String.join(".", Arrays.copyOf(names, at)));
            } catch (ClassNotFoundException notYet) {
                // a shorter prefix then
            }
        }
        if (type == null) throw new ClassNotFoundException(path);
        Object value = null;
        for (; at < names.length; at++) {
            List<String> given = at == names.length - 1 ? args : List.of();
            Method method = null;
            for (Method m : type.getMethods()) {
                if (m.getName().equals(names[at]) && m.getParameterCount() == given.size()) method = m;
            }
            if (method == null) {
                Field field = type.getField(names[at]);
                value = field.get(value);
            } else {
                Object[] values = new Object[given.size()];
                for (int i = 0; i < values.length; i++) values[i] = arg(pager, given.get(i), method.getParameterTypes()[i]);
                if (pager != null) pager.enter();
                value = method.invoke(value, values);
            }
            type = value == null ? Object.class : value.getClass();
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object arg(Pager pager, String text, Class<?> type) throws Exception {
        if (text.equals("@page")) return pager.page;
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == int.class) return Integer.parseInt(text);
        if (type.isEnum()) return Enum.valueOf((Class) type, text);
        if (Json.class.isAssignableFrom(type)) {
            return Json.parse(text, () -> {
                try {
                    return (Json) type.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return text;
    }
}
