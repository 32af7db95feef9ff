// Stand-in for Minecraft 1.20.1: a sign's text and the one player allowed to edit it.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private UUID playerWhoMayEdit;

    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SignText m_277142_() {
        return frontText;
    }

    public boolean m_276956_(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        m_6596_();
        return true;
    }

    public void m_155713_(UUID playerId) {
        this.playerWhoMayEdit = playerId;
    }

    public void m_277134_(Player player, boolean isFrontText, List<FilteredText> filteredText) {
        // Minecraft also refuses to edit waxed signs; this stub has no waxing.
        if (!player.m_20148_().equals(playerWhoMayEdit) || f_58857_ == null) {
            return;
        }
        SignText text = isFrontText ? frontText : backText;
        for (int line = 0; line < filteredText.size() && line < 4; line++) {
            text = text.m_276913_(line, Component.m_237113_(filteredText.get(line).f_215168_()));
        }
        m_276956_(text, isFrontText);
        m_155713_(null);
    }

    public static void m_276836_(Level level, BlockPos pos, BlockState state, SignBlockEntity sign) {
        UUID editor = sign.playerWhoMayEdit;
        // Minecraft also clears the editor once that player is too far away; here only a player
        // missing from the level clears it.
        if (editor != null && level.m_6907_().stream().noneMatch(player -> player.m_20148_().equals(editor))) {
            sign.m_155713_(null);
        }
    }
}
