/*
 * Stand-in for the game engine's test plugin (the engine is not rebuilt): it serves the Lua test
 * event L2N_Test by answering with the parameters it was given, through the argument's callback
 * when Lua asked asynchronously.
 */
package com.evrivel.ue4.plugins;

import com.evrivel.ue4.luabridge.IArgument;
import com.evrivel.ue4.luabridge.IUEPlugin;
import java.util.Collections;
import java.util.List;

public class TestPlugin implements IUEPlugin {
    @Override
    public List<String> getEvents() {
        return Collections.singletonList("L2N_Test");
    }

    @Override
    public String handleEvent(String eventName, IArgument argument) {
        String result = "{\"event\":\"" + eventName + "\",\"params\":" + argument.getParams() + "}";
        if (argument.isASync()) {
            argument.callback(result);
        }
        return result;
    }
}
