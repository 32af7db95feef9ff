// Stand-in for Minecraft 1.20.1: an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public Tag copy() {
        return this;
    }

    /**
     * This gives the bare text; Minecraft quotes it.
     */
    @Override
    public String toString() {
        return value;
    }
}
