// Stand-in for Brigadier's command context: the source and the parsed arguments.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public void put(String name, Object value) {
        arguments.put(name, value);
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        // A value of the wrong type also gets this message, whereas Brigadier names the type clash
        // and accepts primitive classes.
        if (!type.isInstance(v)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return type.cast(v);
    }
}
