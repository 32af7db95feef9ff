// Stand-in for Minecraft 1.20.1: the shared block state properties the mod uses.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty f_61443_ = new BooleanProperty("lit");

    private BlockStateProperties() {
    }
}
