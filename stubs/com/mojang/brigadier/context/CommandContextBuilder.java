// Stand-in for Brigadier: the source and the arguments read so far.
package com.mojang.brigadier.context;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, Object> arguments = new LinkedHashMap<>();

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    /**
     * Returns nothing here; in Brigadier it returns the builder.
     */
    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public CommandContext<S> build() {
        return new CommandContext<>(source, arguments);
    }
}
