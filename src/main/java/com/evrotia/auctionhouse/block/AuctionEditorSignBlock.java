/*
 * A standing sign block whose block entity is the auction editor sign entity. Its ticker forwards
 * to that entity's static tick, which runs the normal sign tick.
 */
package com.evrotia.auctionhouse.block;

import com.evrotia.auctionhouse.AuctionHouseMod;
import com.evrotia.auctionhouse.block.entity.AuctionEditorSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.jetbrains.annotations.Nullable;

public class AuctionEditorSignBlock extends StandingSignBlock implements EntityBlock {
    public AuctionEditorSignBlock(BlockBehaviour.Properties properties) {
        // The wood type is fixed, so no wood type is passed in through the constructor.
        super(properties, WoodType.f_61830_);
    }

    @Override
    public float m_276903_(BlockState state) {
        // Returns 0 for every state, whatever properties the state holds.
        return 0.0F;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AuctionEditorSignBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Like other typed tickers, this one applies only when the type matches the editor sign's
        // entity type.
        return m_152132_(blockEntityType, AuctionHouseMod.EDITOR_SIGN_BE.get(), (tickLevel, pos, tickState, entity) ->
                AuctionEditorSignBlockEntity.tick(tickLevel, pos, tickState, entity));
    }
}
