/*
 * Exercises the server-side admin tools: `/adminclaim` chunk protection, death spots with `/back`,
 * the `/2locate` shortcut, a bonemeal hook for columns of `Blocks.f_50130_`, and startup settings
 * for FTB Chunks and a Deaths scoreboard. Each test starts a fresh server whose saved data is kept
 * in the `world` map. A test can therefore stop the server, edit the saved tags and start a new
 * server from the same map. Commands are typed as chat, and results are read back from players'
 * last messages, the server log and the saved-data objects.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.auctionhouse.data.AdminClaimSavedData;
import com.evrotia.auctionhouse.data.BackSavedData;

import dev.ftb.mods.ftbchunks.FTBChunksWorldConfig;
import dev.ftb.mods.ftbteams.api.property.PrivacyMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.eventbus.api.Event;

class AdminToolsTest {
    /**
     * Second dimension key, used both for a claim loaded from an older-format save and as the
     * dimension Bob dies in.
     */
    private static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /**
     * Saved-data tags keyed as "dimension/name". The same map is handed to every server a test
     * starts, so whatever one server writes when it stops is what the next one loads.
     */
    private Map<String, CompoundTag> world;
    private MinecraftServer server;
    private ServerPlayer admin;
    private ServerPlayer bob;

    @BeforeEach
    void startServer() {
        world = new HashMap<>();
        server = TestGame.server(world);
        admin = server.login("Admin");
        bob = server.login("Bob");
        // Only Admin is opped, at level 2. Bob stays a plain player, and the permission and
        // protection checks below depend on that.
        server.op(admin, 2);
    }

    @Test
    void adminClaimCommandsShowCreateChangeAndRemoveTheChunksClaim() {
        // With no claim here, both the bare query and a settings change give the same "not admin
        // claimed" reply, so flags cannot be set before `create`.
        TestGame.type(admin, "/adminclaim");
        assertEquals("This chunk is not admin claimed.", TestGame.lastMessage(admin));
        TestGame.type(admin, "/adminclaim break allow");
        assertEquals("This chunk is not admin claimed.", TestGame.lastMessage(admin));
        // A new claim starts with block breaking denied and chest interactions allowed. Each
        // settings change prints both flags again.
        TestGame.type(admin, "/adminclaim create");
        assertEquals("Block breaking: denied, chest interactions: allowed", TestGame.lastMessage(admin));
        TestGame.type(admin, "/adminclaim chests deny");
        assertEquals("Block breaking: denied, chest interactions: denied", TestGame.lastMessage(admin));
        TestGame.type(admin, "/adminclaim");
        // The bare command prints three lines, owner then each flag, so only the last three
        // messages are compared.
        assertEquals(List.of("Admin claim by Admin", "Block breaking: denied", "Chest interactions: denied"),
            admin.messages.subList(admin.messages.size() - 3, admin.messages.size()));
        TestGame.type(admin, "/adminclaim remove");
        assertEquals("Removed the admin claim from this chunk.", TestGame.lastMessage(admin));
        TestGame.type(bob, "/adminclaim create");
        // Bob lacks the permission level, so the command is not even offered to him and the
        // dispatcher answers "Unknown command".
        assertTrue(TestGame.lastMessage(bob).startsWith("Unknown command"));
    }

    @Test
    void claimsAreSavedAndOlderSavesAllowChests() {
        TestGame.type(admin, "/adminclaim create");
        TestGame.type(admin, "/adminclaim break allow");
        // Stopping writes the claim, with both flags allowed, into `world` under "overworld/" plus
        // the data name.
        server.stop();
        // Working on a copy keeps the stored list unchanged until it is put back under "Claims".
        ListTag claims = (ListTag) world.get("overworld/" + AdminClaimSavedData.DATA_NAME).m_128437_("Claims", 10).copy();
        // The added entry imitates an older save: same chunk, but in the_nether, with no
        // ChestInteractionsAllowed key and breaking set to false.
        CompoundTag older = ((CompoundTag) claims.get(0)).copy();
        older.m_128359_("Dimension", "minecraft:the_nether");
        older.m_128473_("ChestInteractionsAllowed");
        older.m_128379_("BlockBreakingAllowed", false);
        claims.add(older);
        world.get("overworld/" + AdminClaimSavedData.DATA_NAME).m_128365_("Claims", claims);

        server = TestGame.server(world);

        AdminClaimSavedData data = AdminClaimSavedData.get(server.m_129783_());
        // Block (0, 64, 0) lies in chunk (0, 0), where the claim was made.
        ChunkPos chunk = new ChunkPos(BlockPos.containing(0.5, 64, 0.5));
        AdminClaimSavedData.AdminClaim saved = data.getClaim(server.m_129783_().m_46472_(), chunk).orElseThrow();
        assertTrue(saved.blockBreakingAllowed() && saved.chestInteractionsAllowed());
        AdminClaimSavedData.AdminClaim fromOlderSave = data.getClaim(NETHER, chunk).orElseThrow();
        // The entry without the chest key must load with chests allowed, while still keeping its
        // stored breaking flag of false.
        assertTrue(fromOlderSave.chestInteractionsAllowed() && !fromOlderSave.blockBreakingAllowed());
    }

    @Test
    void aClaimStopsNonOperatorsBreakingBlocksAndOpeningChests() {
        // (3, 64, 3) has x and z in 0..15, so the chest sits inside the claimed chunk (0, 0).
        BlockPos chest = new BlockPos(3, 64, 3);
        server.m_129783_().m_46597_(chest, new ChestBlock(BlockBehaviour.Properties.of().solid()).m_49966_());
        TestGame.type(admin, "/adminclaim create");
        TestGame.type(admin, "/adminclaim chests deny");

        // (1, 63, 1) is also in chunk (0, 0), so Bob's break is refused and he gets the reason as
        // a message.
        assertFalse(bob.destroyBlock(new BlockPos(1, 63, 1)));
        assertEquals("Block breaking is disabled in this admin claim.", TestGame.lastMessage(bob));
        assertEquals(InteractionResult.PASS, bob.useBlock(chest));
        assertEquals("Chest interactions are disabled in this admin claim.", TestGame.lastMessage(bob));
        // The refused break leaves the `Blocks.f_50069_` block in place.
        assertTrue(server.m_129783_().m_8055_(new BlockPos(1, 63, 1)).m_60713_(Blocks.f_50069_));
        // x = 17 falls in chunk x 1 (17 >> 4 = 1), outside the claim, so the same break succeeds.
        assertTrue(bob.destroyBlock(new BlockPos(17, 63, 1)));
        // Admin is an operator, so the claim does not stop him.
        assertTrue(admin.destroyBlock(new BlockPos(1, 63, 1)));
    }

    @Test
    void dyingSavesTheSpotAndBackReturnsThereAcrossDimensions() {
        TestGame.type(bob, "/back");
        assertEquals("No death spot saved yet.", TestGame.lastMessage(bob));
        // Bob is put in the NETHER level with distinct coordinates and yaw, so each can be checked
        // after `/back`.
        bob.m_8999_(server.m_129880_(NETHER), 40.5, 70.0, -20.5, 90.0F, 10.0F);

        // Posting the death event is what records Bob's current dimension and position.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(bob, new DamageSource("lava", null, null)));
        bob.m_8999_(server.m_129783_(), 0.5, 64.0, 0.5, 0.0F, 0.0F);
        TestGame.type(bob, "/back");

        // Index 0 holds the earlier "No death spot" reply, so the death notice is message 1.
        assertEquals("Death spot saved. Use /back to return after respawning.", bob.messages.get(1));
        assertEquals("Teleported back to your death spot.", TestGame.lastMessage(bob));
        assertEquals(NETHER, bob.m_9236_().m_46472_());
        assertEquals(40.5, bob.m_20185_());
        assertEquals(90.0F, bob.m_146908_());
        // Overwrites the spot with a "moon" dimension that the server has no level for, so `/back`
        // has to refuse.
        BackSavedData.get(server.m_129783_()).setPosition(bob.m_20148_(), new BackSavedData.BackPosition(
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("moon")), 0, 0, 0, 0, 0));
        TestGame.type(bob, "/back");
        assertEquals("That death dimension is not available anymore.", TestGame.lastMessage(bob));
    }

    @Test
    void twoLocateRunsLocateStructureAtLevelTwo() {
        TestGame.type(bob, "/2locate");
        // With no argument, usage is printed and nothing is run.
        assertEquals("Usage: /2locate <structure>", TestGame.lastMessage(bob));
        // A bare name gets the minecraft namespace added, and a namespaced id is kept as it is.
        // Both run as the server at permission 2, so non-operator Bob can still locate structures.
        TestGame.type(bob, "/2locate village_plains");
        TestGame.type(bob, "/2locate mymod:tower");

        // Message 0 is the usage line, so the first search notice is message 1.
        assertEquals("Searching for minecraft:village_plains...", bob.messages.get(1));
        assertEquals(List.of("[server] /locate structure minecraft:village_plains (permission 2)",
            "[server] /locate structure mymod:tower (permission 2)"),
            server.log.stream().filter(line -> line.startsWith("[server] /locate")).toList());
    }

    /**
     * Posts a bonemeal event as Bob on the block currently at `pos` and returns the result. ALLOW
     * means the handler grew something itself, and DEFAULT means it left the event alone.
     */
    private Event.Result bonemeal(BlockPos pos) {
        ServerLevel level = server.m_129783_();
        BonemealEvent event = new BonemealEvent(bob, level, pos, level.m_8055_(pos));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    @Test
    void bonemealGrowsSugarCaneByOneWhenThereIsAirAbove() {
        ServerLevel level = server.m_129783_();
        BlockPos bottom = new BlockPos(5, 64, 5);
        // Two-block column at y 64 and 65, with air above.
        level.m_46597_(bottom, Blocks.f_50130_.m_49966_());
        level.m_46597_(bottom.m_7494_(), Blocks.f_50130_.m_49966_());

        // Growth adds exactly one block at y 66 and leaves y 67 as air.
        assertEquals(Event.Result.ALLOW, bonemeal(bottom));
        assertTrue(level.m_8055_(bottom.m_7494_().m_7494_()).m_60713_(Blocks.f_50130_));
        assertTrue(level.m_46859_(bottom.m_7494_().m_7494_().m_7494_()));

        // Filling (5, 67, 5), right above the new top at y 66, leaves no room, so the handler now
        // passes.
        level.m_46597_(new BlockPos(5, 67, 5), Blocks.f_50069_.m_49966_());
        assertEquals(Event.Result.DEFAULT, bonemeal(bottom));
        // (6, 63, 5) is not part of the column. The result is DEFAULT and nothing appears above
        // it.
        assertEquals(Event.Result.DEFAULT, bonemeal(new BlockPos(6, 63, 5)));
        assertTrue(level.m_46859_(new BlockPos(6, 64, 5)));
    }

    @Test
    void startingLiftsFtbChunksLimitsAndSetsUpTheDeathsList() {
        // Starting the server has already changed these FTB Chunks values: the claim limit is
        // lifted to `Integer.MAX_VALUE` and the force-load limit is set to 200.
        assertEquals(Integer.MAX_VALUE, FTBChunksWorldConfig.MAX_CLAIMED_CHUNKS.get());
        assertEquals(200, FTBChunksWorldConfig.HARD_TEAM_FORCE_LIMIT.get());
        assertTrue(FTBChunksWorldConfig.LOCATION_MODE_OVERRIDE.get());
        assertEquals(PrivacyMode.PUBLIC, FTBChunksWorldConfig.DEF_PLAYER_VISIBILITY.get());
        // The first two log lines are the scoreboard commands, in this order, run at permission 4.
        assertEquals(List.of("[server] /scoreboard objectives add Deaths deathCount {\"text\":\"Deaths\"} (permission 4)",
            "[server] /scoreboard objectives setdisplay list Deaths (permission 4)"), server.log.subList(0, 2));
    }
}
