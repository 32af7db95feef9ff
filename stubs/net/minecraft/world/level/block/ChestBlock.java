// Stand-in for Minecraft 1.20.1: a chest.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ChestBlock extends Block {
    /**
     * Not an EntityBlock here, unlike Minecraft's chest.
     */
    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
