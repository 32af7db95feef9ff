/*
 * A sign block entity for the editor sign. applyLines fills its text, and it forwards text a
 * player submits on the server to the mod's temporary sign handler together with the sign's
 * position.
 */
package com.evrotia.auctionhouse.block.entity;

import com.evrotia.auctionhouse.AuctionHouseMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;

public class AuctionEditorSignBlockEntity extends SignBlockEntity {
    public AuctionEditorSignBlockEntity(BlockPos pos, BlockState state) {
        super(AuctionHouseMod.EDITOR_SIGN_BE.get(), pos, state);
    }

    public void applyLines(String[] lines) {
        SignText text = this.m_277142_();
        for (int i = 0; i < 4; i++) {
            String value = i < lines.length ? lines[i] : "";
            text = text.m_276913_(i, Component.m_237113_(value));
        }
        this.m_276956_(text, true);
    }

    @Override
    public void m_277134_(Player player, boolean isFrontText, List<FilteredText> filteredText) {
        // The normal sign update runs first. Only then are the submitted lines forwarded, and only
        // on the server for a server player.
        super.m_277134_(player, isFrontText, filteredText);
        if (!this.f_58857_.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Each FilteredText is reduced to one of its string fields, keeping the submitted line
            // order.
            String[] lines = filteredText.stream().map(FilteredText::f_215168_).toArray(String[]::new);
            // The position lets the handler tie the input back to this sign.
            AuctionHouseMod.handleTemporarySignInput(serverPlayer, this.f_58858_, lines);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AuctionEditorSignBlockEntity entity) {
        // Apart from that, the tick is exactly the standard sign tick.
        SignBlockEntity.m_276836_(level, pos, state, entity);
    }
}
