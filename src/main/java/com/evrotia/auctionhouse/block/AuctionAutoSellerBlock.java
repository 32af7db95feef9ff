/*
 * Defines the auto-seller block, a block with an ACTIVE flag in its state that lights it and adds
 * particles while it is set. On the server, the player who places it becomes its owner, which is
 * stored in the block entity. Right-clicking with an item queues that item for selling; otherwise
 * the owner is sent to a price editor. The block entity's tick drives the ACTIVE flag. Breaking
 * the block or replacing it with another block drops whatever is still queued.
 */
package com.evrotia.auctionhouse.block;

import com.evrotia.auctionhouse.AuctionHouseMod;
import com.evrotia.auctionhouse.block.entity.AuctionAutoSellerBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class AuctionAutoSellerBlock extends BaseEntityBlock {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;

    public AuctionAutoSellerBlock(BlockBehaviour.Properties properties) {
        // Light depends on the state: 8 while ACTIVE is true, 0 otherwise, so the block glows only
        // while it is working or pulsing.
        super(properties.m_60953_(state -> state.m_61143_(ACTIVE) ? 8 : 0));
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ACTIVE must be registered here; otherwise the state calls in the constructor and tick
        // would fail on an unknown property.
        builder.m_61104_(ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Display-only particles are shown only while ACTIVE; an idle seller draws nothing.
        if (!state.m_61143_(ACTIVE)) {
            return;
        }

        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.7;
        double z = pos.m_123343_() + 0.5;
        // Random offsets spread the particles ±0.3 around the block centre and from 0.7 to 1.05
        // above its base, with a small upward drift.
        level.m_7106_(ParticleTypes.f_123809_, x + (random.m_188500_() - 0.5) * 0.6, y + random.m_188500_() * 0.35, z + (random.m_188500_() - 0.5) * 0.6, 0, 0.02, 0);
        // An orange dust particle stays within ±0.225 of centre, at a fixed 0.8 height.
        level.m_7106_(new DustParticleOptions(new Vector3f(0.96F, 0.62F, 0.18F), 1.0F), x + (random.m_188500_() - 0.5) * 0.45, y + 0.1, z + (random.m_188500_() - 0.5) * 0.45, 0, 0.015, 0);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AuctionAutoSellerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // A ticker is returned only when the requested type is the auto-seller's; it runs on both
        // sides, and tick itself ignores the client.
        return m_152132_(blockEntityType, AuctionHouseMod.AUTO_SELLER_BE.get(), (tickLevel, pos, tickState, entity) ->
                AuctionAutoSellerBlockEntity.tick(tickLevel, pos, tickState, entity));
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Ownership is set on the server only, and only for a player placer. Placement by any
        // other entity leaves the owner null, so anyone may use the block but it never lists.
        if (!level.f_46443_ && placer instanceof Player player && level.m_7702_(pos) instanceof AuctionAutoSellerBlockEntity entity) {
            entity.setOwner(player.m_20148_(), player.m_6302_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (level.m_7702_(pos) instanceof AuctionAutoSellerBlockEntity autoSeller) {
            // The client reports success without acting; every check and change happens against
            // the server player.
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.SUCCESS;
            }
            if (!autoSeller.canUse(serverPlayer)) {
                serverPlayer.m_213846_(Component.m_237113_("This auto-seller belongs to " + autoSeller.getOwnerName() + ".").m_130940_(ChatFormatting.RED));
                return InteractionResult.CONSUME;
            }

            ItemStack heldStack = player.m_21120_(hand);
            if (!heldStack.m_41619_()) {
                // The handler receives a copy, so the held stack shrinks only by what was
                // accepted. Example: holding 40, the slot already has 50 of the same item, and its
                // limit is 64. Then 14 go in, 26 come back, and the hand drops to 26.
                ItemStack copy = heldStack.m_41777_();
                ItemStack remaining = autoSeller.insertItem(copy);
                int inserted = heldStack.m_41613_() - remaining.m_41613_();
                // If nothing was accepted (full slot or a different item), control falls through
                // to the price editor instead.
                if (inserted > 0) {
                    heldStack.m_41774_(inserted);
                    serverPlayer.m_213846_(Component.m_237113_("Queued " + inserted + " item(s) for auto-selling."));
                    return InteractionResult.CONSUME;
                }
            }

            // The editor opens pre-filled with the current price.
            AuctionHouseMod.openAutoSellerPriceEditor(serverPlayer, pos, autoSeller.getPrice());
            serverPlayer.m_213846_(Component.m_237113_("Edit the sign to set the auto-seller price."));
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items drop only when the block becomes a different block; the tick's ACTIVE toggles also
        // replace the state and must not empty the slot.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof AuctionAutoSellerBlockEntity autoSeller) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), autoSeller.removeStoredItem());
            level.m_46747_(pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // A placed block always starts with ACTIVE false.
        return m_49966_();
    }
}
