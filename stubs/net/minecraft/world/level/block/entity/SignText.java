// Stand-in for Minecraft 1.20.1: the four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

/**
 * This holds only four lines; Minecraft's SignText also keeps filtered lines, colour and glow.
 */
public final class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_("")});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public Component m_276945_(int line) {
        return messages[line];
    }

    public SignText m_276913_(int line, Component message) {
        Component[] changed = messages.clone();
        changed[line] = message;
        return new SignText(changed);
    }
}
