// Stand-in for Forge 47: bone meal used on a block; ALLOW means a mod handled it.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Forge's event also gives the bone meal stack; this stub has none.
 */
public class BonemealEvent extends PlayerEvent {
    private final Level level;
    private final BlockPos pos;
    private final BlockState block;

    public BonemealEvent(Player player, Level level, BlockPos pos, BlockState block) {
        super(player);
        this.level = level;
        this.pos = pos;
        this.block = block;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getBlock() {
        return block;
    }
}
