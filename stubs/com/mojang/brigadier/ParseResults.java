// Stand-in for Brigadier: a parsed command line, its context and the error met while parsing, if any.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record ParseResults<S>(CommandContextBuilder<S> getContext, StringReader getReader, Command<S> command,
                              CommandSyntaxException error) {
}
