// Stand-in for Minecraft 1.20.1 and Forge 47: a player on the server; what it receives is kept and printed by its server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Stores or prints what the real player would send as packets: system messages are kept and
 * printed through the server, notify sounds are kept, and opening the sign editor records the sign
 * and prints four lines of the text m_277142_ gives, ignoring isFrontText.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final ServerStatsCounter stats = new ServerStatsCounter();
    public final List<String> messages = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public SignBlockEntity openSign;
    public Component menuTitle;
    private Component tabListDisplayName;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public int m_9217_() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message.getString());
        f_8924_.print("[" + m_6302_() + "] " + message.getString());
    }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public void m_7739_(SignBlockEntity sign, boolean isFrontText) {
        this.openSign = sign;
        StringBuilder lines = new StringBuilder();
        for (int line = 0; line < 4; line++) {
            lines.append(line == 0 ? "" : "|").append(sign.m_277142_().m_276945_(line).getString());
        }
        f_8924_.print("[" + m_6302_() + "] opens the sign editor: " + lines);
    }

    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_129944_(m_36316_()) >= level;
    }

    /**
     * Built from this player, the server and its operator level only, where the real source also
     * carries position, rotation, level and names.
     */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, f_8924_, f_8924_.m_129944_(m_36316_()), false);
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        m_19890_(x, y, z, yRot, xRot);
        if (from != level) {
            from.players.remove(this);
            level.players.add(this);
            setLevel(level);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        }
    }

    public void placeBlock(BlockPos pos) {
        ItemStack held = m_21205_();
        if (!(held.m_41720_() instanceof BlockItem blockItem)) {
            return;
        }
        BlockState state = blockItem.m_40614_().m_5573_(new BlockPlaceContext(this, pos));
        BlockState replaced = m_9236_().m_8055_(pos);
        m_9236_().m_7731_(pos, state, 11);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(m_9236_(), pos, state, this))) {
            m_9236_().m_7731_(pos, replaced, 11);
            return;
        }
        state.m_60734_().m_6402_(m_9236_(), pos, state, this, held);
        held.m_41774_(1);
    }

    public InteractionResult useBlock(BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, InteractionHand.MAIN_HAND, pos))) {
            return InteractionResult.PASS;
        }
        BlockState state = m_9236_().m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        return state.m_60734_().m_6227_(state, m_9236_(), pos, this, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Unlike real block breaking, nothing drops and the block's own break hooks don't run: once
     * the event passes, the position is just set to air.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) {
            return false;
        }
        return m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    /**
     * Unlike Forge, the new name is only stored here and not sent to other players.
     */
    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.tabListDisplayName = event.getDisplayName();
    }

    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
