// Stand-in for Minecraft 1.20.1: a line that a client sent, as typed.
package net.minecraft.server.network;

public record FilteredText(String f_215168_) {
}
