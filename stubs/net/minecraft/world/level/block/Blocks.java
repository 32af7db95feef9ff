// Stand-in for Minecraft 1.20.1: the vanilla blocks the mod names, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each of these, including air, sign, sugar cane and cake, is a plain Block here; Minecraft uses
 * its own Block subclasses for those four.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", Properties.of().replaceable());
    public static final Block f_50069_ = register("stone", Properties.of().solid());
    public static final Block f_50652_ = register("cobblestone", Properties.of().solid());
    public static final Block f_152550_ = register("deepslate", Properties.of().solid());
    public static final Block f_152551_ = register("cobbled_deepslate", Properties.of().solid());
    public static final Block f_50095_ = register("oak_sign", Properties.of());
    public static final Block f_50130_ = register("sugar_cane", Properties.of());
    public static final Block f_50145_ = register("cake", Properties.of());

    private Blocks() {
    }

    private static Block register(String id, Properties properties) {
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
