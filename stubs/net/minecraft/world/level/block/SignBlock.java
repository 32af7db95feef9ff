// Stand-in for Minecraft 1.20.1: the base of sign blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

public abstract class SignBlock extends BaseEntityBlock {
    protected SignBlock(BlockBehaviour.Properties properties, WoodType type) {
        // The wood type is dropped here; Minecraft's SignBlock keeps it.
        super(properties);
    }

    public abstract float m_276903_(BlockState state);
}
