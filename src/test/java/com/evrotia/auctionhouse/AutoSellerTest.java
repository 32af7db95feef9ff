/*
 * Covers the auto-seller block. Alice places it from her inventory, which makes her its owner. The
 * owner queues items by right-clicking with a stack and sets a price through a temporary sign
 * above it. Server ticks then turn a priced stored stack into a market listing and light the block
 * up. Tests also reach the block entity at `POS` directly to seed or read its stored stack, price
 * and owner, and check the drop when it breaks and a save/load round trip.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.auctionhouse.block.AuctionAutoSellerBlock;
import com.evrotia.auctionhouse.block.entity.AuctionAutoSellerBlockEntity;
import com.evrotia.auctionhouse.data.AuctionHouseSavedData;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

class AutoSellerTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer alice;

    @BeforeEach
    void placeAutoSeller() {
        server = TestGame.server();
        level = server.m_129783_();
        alice = server.login("Alice");
        // The auto-seller item has to be in Alice's inventory for `placeBlock` to put the block at
        // `POS` and record her as owner.
        alice.m_150109_().m_36054_(new ItemStack(AuctionHouseMod.AUTO_SELLER_ITEM.get()));
        alice.placeBlock(POS);
    }

    /**
     * The cast is valid only while the auto-seller block is still at `POS`.
     */
    private AuctionAutoSellerBlockEntity autoSeller() {
        return (AuctionAutoSellerBlockEntity) level.m_7702_(POS);
    }

    private void useWith(ServerPlayer player, ItemStack held) {
        // Slot 0 is the stack the tests later read back as the held item.
        player.m_150109_().f_35974_.set(0, held);
        player.useBlock(POS);
    }

    private void submitPrice(String line) {
        // Submits the given line to the sign currently open for Alice, as if she had finished
        // editing it.
        alice.openSign.m_277134_(alice, true, List.of(new FilteredText(line)));
    }

    @Test
    void placingRecordsTheOwnerAndOthersAreToldWhoseItIs() {
        ServerPlayer bob = server.login("Bob");
        // Using someone else's auto-seller leaves Bob's 5 items in hand and stores nothing.
        useWith(bob, new ItemStack(Items.f_42572_, 5));

        assertEquals("This auto-seller belongs to Alice.", TestGame.lastMessage(bob));
        assertEquals(5, bob.m_21205_().m_41613_());
        assertTrue(autoSeller().removeStoredItem().m_41619_());
    }

    @Test
    void theOwnerQueuesUpToSixtyFourAndPricesItOnTheSign() {
        // Capacity is 64: the first use takes 40, the second only the remaining 24 of 40, and 16
        // stay in hand.
        useWith(alice, new ItemStack(Items.f_42572_, 40));
        assertEquals("Queued 40 item(s) for auto-selling.", TestGame.lastMessage(alice));
        useWith(alice, new ItemStack(Items.f_42572_, 40));
        assertEquals("Queued 24 item(s) for auto-selling.", TestGame.lastMessage(alice));
        assertEquals(16, alice.m_21205_().m_41613_());

        // Using it with an empty hand opens a sign one block above `POS` whose first line reads
        // "Set price".
        useWith(alice, ItemStack.f_41583_);
        assertEquals(POS.m_7494_(), alice.openSign.m_58899_());
        assertEquals("Set price", alice.openSign.m_277142_().m_276945_(0).getString());
        // Text that is not a whole number is refused, and the sign block is still removed, leaving
        // air.
        submitPrice("twelve");
        assertEquals("Put a whole number on the sign for the price.", TestGame.lastMessage(alice));
        assertTrue(level.m_46859_(POS.m_7494_()));

        useWith(alice, ItemStack.f_41583_);
        submitPrice("12");
        assertEquals("Auto-seller price set to 12 Spur(s).", TestGame.lastMessage(alice));
        assertEquals(12, autoSeller().getPrice());
        // Removing the sign drops nothing into the level.
        assertTrue(level.entities.isEmpty());
    }

    @Test
    void aPriceForARemovedAutoSellerIsRefused() {
        useWith(alice, ItemStack.f_41583_);
        // Breaking the auto-seller before submitting leaves the open sign pointing at a block that
        // is gone.
        alice.destroyBlock(POS);
        submitPrice("5");
        assertEquals("That auto-seller is gone.", TestGame.lastMessage(alice));
    }

    @Test
    void tickingListsTheStoredStackAndGlowsForThirtyMoreTicks() {
        autoSeller().insertItem(new ItemStack(Items.f_42572_, 64));
        // With no price set, a tick does not list the stack, and the block stays inactive.
        TestGame.tick(server, 1);
        assertFalse(level.m_8055_(POS).m_61143_(AuctionAutoSellerBlock.ACTIVE));
        autoSeller().setPrice(7);

        // Once a price exists, the next tick lists all 64 under Alice's name at price 7, sets
        // light 8 and plays the chime.
        TestGame.tick(server, 1);

        AuctionHouseSavedData.AuctionListing listing = AuctionHouseSavedData.get(level).getListings().get(0);
        assertEquals(64, listing.stack().m_41613_());
        assertEquals(7, listing.price());
        assertEquals("Alice", listing.sellerName());
        assertEquals(8, level.m_8055_(POS).m_60791_());
        assertTrue(level.effects.contains("sound minecraft:block.amethyst_block.chime"));
        // The block stays ACTIVE for 30 more ticks after the listing tick, and its light is 0 on
        // the 31st.
        TestGame.tick(server, 30);
        assertTrue(level.m_8055_(POS).m_61143_(AuctionAutoSellerBlock.ACTIVE));
        TestGame.tick(server, 1);
        assertEquals(0, level.m_8055_(POS).m_60791_());
    }

    @Test
    void breakingDropsTheStoredStackAndRemovesTheBlockEntity() {
        // Goes through the item-handler capability, slot 0, with simulate false, so the insert
        // really takes place.
        IItemHandler handler = autoSeller().getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
        handler.insertItem(0, new ItemStack(Items.f_42572_, 9), false);

        alice.destroyBlock(POS);

        // The only entity in the level afterwards is the dropped stack of 9.
        ItemEntity dropped = assertInstanceOf(ItemEntity.class, level.entities.get(0));
        assertEquals(9, dropped.m_32055_().m_41613_());
        assertNull(level.m_7702_(POS));
        assertTrue(level.m_46859_(POS));
    }

    @Test
    void theBlockEntitySavesAndLoadsItsState() {
        autoSeller().insertItem(new ItemStack(Items.f_42572_, 9));
        autoSeller().setPrice(4);
        // A second block entity at another position, with the same block state, to load into.
        AuctionAutoSellerBlockEntity copy = new AuctionAutoSellerBlockEntity(new BlockPos(9, 64, 9), level.m_8055_(POS));

        // Feeds the tag written by the original into the copy.
        copy.m_142466_(autoSeller().m_187482_());

        assertEquals(4, copy.getPrice());
        assertEquals("Alice", copy.getOwnerName());
        // Ownership carries over, so Bob still cannot use the copy.
        assertFalse(copy.canUse(server.login("Bob")));
        assertEquals(9, copy.removeStoredItem().m_41613_());
    }
}
