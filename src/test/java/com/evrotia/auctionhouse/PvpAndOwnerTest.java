/*
 * Tests the PvP mode commands and the owner-only commands by typing them as players on a new
 * server, then reading names, chat replies, cancelled events and dropped items. A mode shows up in
 * the display and tab-list names. Attack cancelling is read from a posted LivingAttackEvent.
 * Survival across death is checked by posting Clone and respawn events for a new player object.
 * The owner tests log in a player under the owner name and grant operator level 2; they expect /1
 * to be unknown before that, and both owner commands to be unknown to other players.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.auctionhouse.data.AuctionHouseSavedData;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

class PvpAndOwnerTest {
    private MinecraftServer server;
    private ServerPlayer alice;
    private ServerPlayer bob;

    /**
     * Each test starts its own server with an empty world map and logs in Alice and Bob there.
     */
    @BeforeEach
    void startServer() {
        server = TestGame.server();
        alice = server.login("Alice");
        bob = server.login("Bob");
    }

    /**
     * Forge's post returns true when a listener cancelled the event. The attacker is given as both
     * entities of the damage source.
     */
    private static boolean attackCancelled(ServerPlayer attacker, ServerPlayer target) {
        return MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, new DamageSource("player", attacker, attacker)));
    }

    @Test
    void aModeCommandDecoratesTheNamesAndStartsAnHourCooldown() {
        // Bob has run no mode command, yet his name already has a prefix, and it differs from the
        // peaceful and not-peaceful prefixes checked later.
        assertEquals("\u25c7 Bob", bob.m_5446_().getString());

        TestGame.type(alice, "/peaceful");

        assertEquals("Peaceful PvP mode enabled.", alice.messages.get(0));
        assertEquals("\u262e Alice", alice.m_5446_().getString());
        assertEquals(ChatFormatting.GREEN, alice.getTabListDisplayName().getSiblings().get(0).getStyle().color());
        assertEquals("\u262e Alice", alice.m_7770_().getString());
        assertTrue(alice.m_20151_());
        // A second /peaceful is refused as a duplicate. /notpeaceful is refused by the 60-minute
        // cooldown that the first switch started, so Alice stays peaceful.
        TestGame.type(alice, "/peaceful");
        assertEquals("You're already in peaceful PvP mode.", TestGame.lastMessage(alice));
        TestGame.type(alice, "/notpeaceful");
        assertEquals("You can change PvP teams again in about 60 minute(s).", TestGame.lastMessage(alice));
        assertTrue(AuctionHouseMod.isPeaceful(alice));
    }

    @Test
    void attacksFromOrOnAPeacefulPlayerAreCancelled() {
        // No attack is cancelled while neither player is peaceful, even after Bob picks
        // /notpeaceful. Once Alice is peaceful, hits both from her and on her are cancelled.
        assertFalse(attackCancelled(alice, bob));
        TestGame.type(bob, "/notpeaceful");
        assertFalse(attackCancelled(alice, bob));
        TestGame.type(alice, "/peaceful");
        assertTrue(attackCancelled(alice, bob));
        assertTrue(attackCancelled(bob, alice));
        // Self-attack is not cancelled even while Alice is peaceful.
        assertFalse(attackCancelled(alice, alice));
    }

    @Test
    void modeAndCooldownSurviveDeathAndNamesFollowRespawnAndDimensionChanges() {
        TestGame.type(alice, "/notpeaceful");
        // The new ServerPlayer with Alice's profile stands for her after death. Clone gets the new
        // and old players, and the test expects the mode and the running cooldown to reach the new
        // one.
        ServerPlayer respawned = new ServerPlayer(server, server.m_129783_(), alice.m_36316_());

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, alice));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));

        assertEquals("\u2694 Alice", respawned.m_7770_().getString());
        TestGame.type(respawned, "/peaceful");
        assertEquals("You can change PvP teams again in about 60 minute(s).", TestGame.lastMessage(respawned));
        // This writes Bob's mode straight into persistent data under AuctionHousePvpMode, with no
        // command. After the nether teleport his tab-list name shows the same prefix Alice got
        // from /peaceful, so the value 1 means peaceful and the name is refreshed on dimension
        // change.
        bob.getPersistentData().m_128405_("AuctionHousePvpMode", 1);
        bob.m_8999_(server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"))), 0, 70, 0, 0, 0);
        assertEquals("\u262e Bob", bob.getTabListDisplayName().getString());
    }

    @Test
    void onlyAnOperatorNamedExampleOwnerHasTheBuyerMaskWhichBuysUnderAnotherNameAndBuysOwnListings() {
        // Without operator level, /1 gives Unknown command both to Bob and to the owner name, so
        // the command is hidden rather than refused.
        ServerPlayer owner = server.login(AuctionHouseMod.OWNER_TEST_NAME);
        TestGame.type(bob, "/1");
        assertTrue(TestGame.lastMessage(bob).startsWith("Unknown command"));
        TestGame.type(owner, "/1");
        assertTrue(TestGame.lastMessage(owner).startsWith("Unknown command"));
        server.op(owner, 2);
        // Alice lists one item for 2 and the owner lists another for 3. The owner gets 5 Spurs,
        // exactly enough for both.
        AuctionHouseSavedData data = AuctionHouseSavedData.get(server.m_129783_());
        data.addListing(alice.m_20148_(), "Alice", new ItemStack(Items.f_42572_), 2);
        data.addListing(owner.m_20148_(), "ExampleOwner", new ItemStack(Items.f_42616_), 3);
        owner.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(AuctionHouseMod.SPUR_ID), 5));

        // /1 turns the buyer mask on. The two clicks on slot 0 of the /ah menu are expected to buy
        // both listings, and /2 turns the mask off.
        TestGame.type(owner, "/1");
        TestGame.type(owner, "/ah");
        owner.f_36096_.m_150399_(0, 0, ClickType.PICKUP, owner);
        owner.f_36096_.m_150399_(0, 0, ClickType.PICKUP, owner);
        TestGame.type(owner, "/2");

        // Alice is told that the mask name bought her item. The owner's purchase message is second
        // to last because /2 adds the mask-disabled message after it.
        assertEquals("MarketGhost bought your listing for 2 Spur(s). Use /ah claim.", TestGame.lastMessage(alice));
        assertEquals("Bought item for 3 Spur(s).", owner.messages.get(owner.messages.size() - 2));
        assertEquals("Buyer mask disabled. You're back to your normal self.", TestGame.lastMessage(owner));
        assertFalse(AuctionHouseMod.isMasqueradingBuyer(owner));
    }

    @Test
    void hiGivesTheOwnerSixtyFourEmeraldsInAnyLetterCase() {
        // Logging in as exampleOWNER checks that the owner name matches in any letter case.
        ServerPlayer owner = server.login("exampleOWNER");
        server.op(owner, 2);
        // All 36 slots are filled with full stacks, so the 64 items from /hi cannot fit and are
        // expected as a dropped item entity in the level.
        for (int slot = 0; slot < 36; slot++) {
            owner.m_150109_().f_35974_.set(slot, new ItemStack(Items.f_42572_, 64));
        }
        TestGame.type(owner, "/hi");
        TestGame.type(alice, "/hi");

        assertEquals("hi", TestGame.lastMessage(owner));
        ItemEntity dropped = assertInstanceOf(ItemEntity.class, owner.m_9236_().entities.get(0));
        assertEquals(64, dropped.m_32055_().m_41613_());
        assertTrue(dropped.m_32055_().m_150930_(Items.f_42616_));
        assertTrue(TestGame.lastMessage(alice).startsWith("Unknown command"));
    }
}
