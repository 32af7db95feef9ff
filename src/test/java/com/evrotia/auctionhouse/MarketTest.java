/*
 * Tests the auction market end to end: `/ah sell` listings, the paged market menu, buying with
 * Spurs, reclaiming your own listing, and the claim depot for expired items and pending Spurs. It
 * also covers search through a temporary sign, admin claims, and persistence across restarts.
 * Players act through typed commands and PICKUP clicks on menu slots. Results are read from
 * messages, menu slots, inventory totals and the level's saved market data. Some tests build the
 * saved tags by hand to start a server with a listing of chosen age and month key.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.auctionhouse.data.AuctionHouseSavedData;
import com.evrotia.auctionhouse.menu.AuctionHouseMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

class MarketTest {
    /**
     * The Spur item, looked up once by its registered id.
     */
    private static final Item SPUR = ForgeRegistries.ITEMS.getValue(AuctionHouseMod.SPUR_ID);
    private MinecraftServer server;
    private ServerPlayer alice;
    private ServerPlayer bob;

    @BeforeEach
    void startServer() {
        server = TestGame.server();
        alice = server.login("Alice");
        bob = server.login("Bob");
    }

    private AuctionHouseSavedData data() {
        return AuctionHouseSavedData.get(server.m_129783_());
    }

    private static void click(ServerPlayer player, int slot) {
        // Button 0 with PICKUP is a plain left click.
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    private static ItemStack slot(ServerPlayer player, int slot) {
        // Reads the stack currently shown in the open menu's slot.
        return player.f_36096_.f_38839_.get(slot).m_7993_();
    }

    private static String lore(ItemStack stack, int line) {
        // Reads the display Lore list of JSON strings and returns the plain text of one line.
        ListTag lore = stack.getTag().m_128469_("display").m_128437_("Lore", 8);
        return net.minecraft.network.chat.Component.Serializer.fromJson(lore.m_128778_(line)).getString();
    }

    private static int count(ServerPlayer player, Item item) {
        // Sums counts over the main inventory only, so Spurs split across stacks count together.
        return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    private void listEmeralds(ServerPlayer seller, int price) {
        // The 3-item stack is what `/ah sell` then lists as the held stack.
        seller.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 3));
        TestGame.type(seller, "/ah sell " + price);
    }

    @Test
    void sellListsTheHeldStackAndRefusesEmptyHandsAndPricesBelowOne() {
        listEmeralds(alice, 5);
        assertEquals("Listed item for 5 Spur(s).", TestGame.lastMessage(alice));
        assertTrue(alice.m_21205_().m_41619_());
        AuctionHouseSavedData.AuctionListing listing = data().getListings().get(0);
        assertEquals(3, listing.stack().m_41613_());
        assertEquals(5, listing.price());
        assertEquals("Alice", listing.sellerName());

        // `/auction` is an alias. After listing, the hand is empty, so selling is refused.
        TestGame.type(alice, "/auction sell 5");
        assertEquals("Hold the item you want to list in your main hand.", TestGame.lastMessage(alice));
        alice.m_150109_().m_36054_(new ItemStack(Items.f_42616_));
        // The argument's minimum of 1 rejects 0 before the handler runs, so no second listing
        // appears.
        TestGame.type(alice, "/ah sell 0");
        assertTrue(TestGame.lastMessage(alice).startsWith("Integer must not be less than 1, found 0"));
        assertEquals(1, data().getListings().size());
    }

    @Test
    void marketPagesFortyFiveListingsAtATimeAndStopsAtEitherEnd() {
        for (int i = 0; i < 50; i++) {
            // Counts 1..50 make each listing identifiable by its stack size.
            data().addListing(alice.m_20148_(), "Alice", new ItemStack(Items.f_42616_, i + 1), 1);
        }
        TestGame.type(bob, "/ah");
        // Page 1 begins with count 1, and slot 53 is the next-page button carrying the page lore.
        assertEquals(1, slot(bob, 0).m_41613_());
        assertEquals("Page 1 of 2", lore(slot(bob, 53), 0));

        // A second next click on the last page stays put. Page 2 starts at listing 46 (45 per
        // page), so only 5 slots fill and slot 5 is empty.
        click(bob, 53);
        click(bob, 53);
        assertEquals(46, slot(bob, 0).m_41613_());
        assertTrue(slot(bob, 5).m_41619_());
        assertEquals("Page 2 of 2", lore(slot(bob, 45), 0));

        // Slot 45 is previous, and a second click on page 1 stays there.
        click(bob, 45);
        click(bob, 45);
        assertEquals(1, slot(bob, 0).m_41613_());
    }

    @Test
    void buyingTakesAPlainClickPaysAcrossStacksAndTellsTheSeller() {
        listEmeralds(alice, 5);
        bob.m_150109_().m_36054_(new ItemStack(SPUR, 3));
        // Spurs in two separate stacks, 3 and 4, so paying 5 has to draw from both.
        bob.m_150109_().f_35974_.set(5, new ItemStack(SPUR, 4));
        TestGame.type(bob, "/ah");
        // A non-PICKUP click must not buy anything.
        bob.f_36096_.m_150399_(0, 0, ClickType.QUICK_CRAFT, bob);
        assertEquals(7, count(bob, SPUR));

        click(bob, 0);

        assertEquals("Bought item for 5 Spur(s).", TestGame.lastMessage(bob));
        // 7 - 5 leaves 2 Spurs. The seller gets a message and one sound, the listing is removed
        // and 5 Spurs wait for her claim.
        assertEquals(2, count(bob, SPUR));
        assertEquals(3, count(bob, Items.f_42616_));
        assertEquals("Bob bought your listing for 5 Spur(s). Use /ah claim.", TestGame.lastMessage(alice));
        assertEquals(List.of(SoundEvents.f_12509_), alice.sounds);
        assertTrue(data().getListings().isEmpty());
        assertEquals(5, data().claimPendingSpurs(alice.m_20148_()));
    }

    @Test
    void buyingWithTooFewSpursOrAGoneListingChangesNothing() {
        listEmeralds(alice, 5);
        bob.m_150109_().m_36054_(new ItemStack(SPUR, 4));
        TestGame.type(bob, "/ah");
        click(bob, 0);
        // 4 Spurs is below the price of 5, so the purchase is refused and nothing is taken.
        assertEquals("You do not have enough Spurs for that purchase.", TestGame.lastMessage(bob));
        assertEquals(4, count(bob, SPUR));

        // Removing the listing behind the open menu keeps it shown. The click then finds it gone,
        // and neither buyer nor seller is charged or paid.
        data().removeListing(data().getListings().get(0).listingId());
        bob.m_150109_().m_36054_(new ItemStack(SPUR, 4));
        click(bob, 0);
        assertEquals("That listing is no longer available.", TestGame.lastMessage(bob));
        assertEquals(8, count(bob, SPUR));
        assertEquals(0, data().claimPendingSpurs(alice.m_20148_()));
    }

    @Test
    void aBoughtItemIsDroppedWhenTheInventoryIsFull() {
        listEmeralds(alice, 5);
        // Slots 1..35 are full. Slot 0 keeps 1 Spur after paying 5, so the bought stack has no
        // free slot and is dropped as an entity.
        for (int i = 1; i < 36; i++) {
            bob.m_150109_().f_35974_.set(i, new ItemStack(Items.f_42572_, 64));
        }
        bob.m_150109_().f_35974_.set(0, new ItemStack(SPUR, 6));
        TestGame.type(bob, "/ah");

        click(bob, 0);

        ItemEntity dropped = assertInstanceOf(ItemEntity.class, bob.m_9236_().entities.get(0));
        assertEquals(3, dropped.m_32055_().m_41613_());
        assertTrue(dropped.m_32055_().m_150930_(Items.f_42616_));
    }

    @Test
    void reclaimingYourOwnListingNeedsASecondClickWithinOneHundredTicks() {
        listEmeralds(alice, 5);
        TestGame.type(alice, "/ah");
        // The first click on your own listing only arms the reclaim.
        click(alice, 0);
        assertEquals("Click your listing again within 5 seconds to reclaim it for free.", TestGame.lastMessage(alice));
        // After 101 ticks the window has closed, so this click arms it again.
        TestGame.tick(server, 101);
        click(alice, 0);
        assertEquals("Click your listing again within 5 seconds to reclaim it for free.", TestGame.lastMessage(alice));

        // Exactly 100 ticks later is still inside the window, so the second click returns the
        // items for free.
        TestGame.tick(server, 100);
        click(alice, 0);

        assertEquals("Listing reclaimed.", TestGame.lastMessage(alice));
        assertEquals(3, count(alice, Items.f_42616_));
        assertEquals(0, count(alice, SPUR));
    }

    @Test
    void claimingPaysPendingSpursInFullStacks() {
        TestGame.type(alice, "/ah claim");
        assertEquals("You do not have any Spurs waiting to be claimed.", TestGame.lastMessage(alice));

        data().addPendingSpurs(alice.m_20148_(), 100);
        // Slot 49 in the claims view pays out pending Spurs: 100 becomes 64 and 36 in the first
        // two slots.
        TestGame.type(alice, "/ah claims");
        click(alice, 49);

        assertEquals("Claimed 100 Spur(s).", TestGame.lastMessage(alice));
        assertEquals(64, alice.m_150109_().f_35974_.get(0).m_41613_());
        assertEquals(36, alice.m_150109_().f_35974_.get(1).m_41613_());
        assertEquals(0, data().claimPendingSpurs(alice.m_20148_()));
    }

    /**
     * Builds the market tag by hand: one listing with the given creation time, one expired claim
     * and a month key, under "overworld/" plus the data name.
     */
    private static Map<String, CompoundTag> worldWithListing(long createdAt, String claimMonthKey, UUID sellerId) {
        ListTag listings = new ListTag();
        listings.add(new AuctionHouseSavedData.AuctionListing(UUID.randomUUID(), sellerId, "Alice",
            new ItemStack(Items.f_42616_, 2), 5, createdAt).save());
        ListTag claims = new ListTag();
        claims.add(new AuctionHouseSavedData.ExpiredClaim(UUID.randomUUID(), sellerId, "Alice",
            new ItemStack(Items.f_42572_), 0L).save());
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("Listings", listings);
        saved.m_128365_("ExpiredClaims", claims);
        saved.m_128359_("ClaimMonthKey", claimMonthKey);
        Map<String, CompoundTag> world = new HashMap<>();
        world.put("overworld/" + AuctionHouseSavedData.DATA_NAME, saved);
        return world;
    }

    @Test
    void listingsOlderThanSevenDaysMoveToTheDepotWhichANewMonthEmpties() {
        // 8 days in milliseconds (8 x 24 x 60 x 60 x 1000 = 691,200,000) is past the 7-day limit.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        // Loading with an old month key clears the hand-made claim, yet the listing that expires
        // in the same load stays as the only depot entry.
        server = TestGame.server(worldWithListing(eightDaysAgo, "2000-01", alice.m_20148_()));

        List<AuctionHouseSavedData.ExpiredClaim> claims = data().getExpiredClaims(alice.m_20148_());

        assertTrue(data().getListings().isEmpty());
        assertEquals(1, claims.size());
        assertTrue(claims.get(0).stack().m_150930_(Items.f_42616_));
    }

    @Test
    void theClaimDepotReturnsAnExpiredListingAndLeadsBackToTheMarket() {
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        // The current UTC month means no clearing, so the depot holds both the moved listing and
        // the original claim.
        server = TestGame.server(worldWithListing(eightDaysAgo, java.time.YearMonth.now(java.time.ZoneOffset.UTC).toString(), alice.m_20148_()));
        // Alice logs in again because the earlier player belongs to the previous server.
        alice = server.login("Alice");
        TestGame.type(alice, "/ah claims");
        assertEquals("Kinetic Claim Depot", alice.menuTitle.getString());
        assertEquals("Expired listing return", lore(slot(alice, 0), 0));

        // Each click claims whatever is in slot 0, so two clicks return both entries.
        click(alice, 0);
        click(alice, 0);

        assertEquals("Claimed expired listing item.", TestGame.lastMessage(alice));
        assertEquals(1, count(alice, Items.f_42572_));
        assertEquals(2, count(alice, Items.f_42616_));
        // Slot 47 in the depot switches the menu back to MARKET.
        click(alice, 47);
        assertEquals(AuctionHouseMenu.ViewMode.MARKET, ((AuctionHouseMenu) alice.f_36096_).getViewMode());
    }

    /**
     * Opens the market, clicks slot 49 to get the search sign, and submits the given lines.
     */
    private void search(ServerPlayer player, String... lines) {
        TestGame.type(player, "/ah");
        click(player, 49);
        player.openSign.m_277134_(player, true, java.util.Arrays.stream(lines).map(FilteredText::new).toList());
    }

    @Test
    void searchFiltersByNameIdSellerAndModAndStarClears() {
        listEmeralds(alice, 5);
        bob.m_150109_().m_36054_(new ItemStack(Items.f_42572_, 2));
        TestGame.type(bob, "/ah sell 1");
        bob.m_150109_().m_36054_(new ItemStack(SPUR, 2));
        TestGame.type(bob, "/ah sell 1");

        TestGame.type(alice, "/ah");
        click(alice, 49);
        assertNotNull(alice.openSign);
        // The search sign is placed at Alice's own position as an `EDITOR_SIGN` block.
        assertTrue(server.m_129783_().m_8055_(alice.m_20183_()).m_60713_(AuctionHouseMod.EDITOR_SIGN.get()));
        // Lines are combined and trimmed, so a blank line plus " emer " gives the filter "emer".
        // Submitting removes the sign.
        alice.openSign.m_277134_(alice, true, List.of(new FilteredText(""), new FilteredText(" emer ")));
        assertTrue(server.m_129783_().m_46859_(alice.m_20183_()));
        assertTrue(slot(alice, 0).m_150930_(Items.f_42616_));
        assertTrue(slot(alice, 1).m_41619_());
        assertEquals("Current filter: emer", lore(slot(alice, 49), 0));

        // A seller name in lower case still matches both of Bob's listings.
        search(alice, "bob");
        assertEquals(2, slot(alice, 1).m_41613_());
        // An "@" prefix filters by mod and leaves only the Spur listing.
        search(alice, "@numismatics");
        assertTrue(slot(alice, 0).m_150930_(SPUR));
        assertTrue(slot(alice, 1).m_41619_());
        // A "mod:" term combines with a name term, leaving only the `f_42572_` listing.
        search(alice, "mod:minecraft cookie");
        assertTrue(slot(alice, 0).m_150930_(Items.f_42572_));
        assertTrue(slot(alice, 1).m_41619_());
        // "*" clears the filter, and all three listings show again.
        search(alice, "*");
        assertEquals(3, List.of(0, 1, 2).stream().filter(i -> !slot(alice, i).m_41619_()).count());
    }

    @Test
    void anUnsubmittedSearchSignGoesAfterNineHundredTicksAndNoRoomIsSaid() {
        TestGame.type(alice, "/ah");
        click(alice, 49);
        // The unsubmitted sign stays for 899 ticks and is gone, with its block entity, on the
        // 900th.
        TestGame.tick(server, 899);
        assertTrue(server.m_129783_().m_8055_(alice.m_20183_()).m_60713_(AuctionHouseMod.EDITOR_SIGN.get()));
        TestGame.tick(server, 1);
        assertTrue(server.m_129783_().m_46859_(alice.m_20183_()));
        assertNull(server.m_129783_().m_7702_(alice.m_20183_()));

        // At y 30 no spot is found for the sign, so Bob gets a message and the block at his
        // position is untouched.
        bob.m_19890_(0.5, 30.0, 0.5, 0.0F, 0.0F);
        TestGame.type(bob, "/ah");
        click(bob, 49);
        assertEquals("Couldn't find room to open the sign editor right now.", TestGame.lastMessage(bob));
        assertTrue(server.m_129783_().m_8055_(bob.m_20183_()).m_60713_(Blocks.f_50069_));
    }

    @Test
    void adminClaimTakesAPlayersExpiredListings() {
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        server = TestGame.server(worldWithListing(eightDaysAgo, java.time.YearMonth.now(java.time.ZoneOffset.UTC).toString(), alice.m_20148_()));
        alice = server.login("Alice");
        ServerPlayer admin = server.login("Admin");
        // Before Admin is opped, the command's argument is rejected.
        TestGame.type(admin, "/ah adminclaim Alice");
        assertTrue(TestGame.lastMessage(admin).startsWith("Incorrect argument for command"));
        server.op(admin, 2);

        TestGame.type(admin, "/ah adminclaim Alice");

        // Two stacks come back, the expired listing and the depot claim, and Alice is told who
        // took them.
        assertEquals("Admin-claimed 2 expired market stack(s) from Alice.", TestGame.lastMessage(admin));
        assertEquals("Admin admin-claimed your expired market item(s).", TestGame.lastMessage(alice));
        assertEquals(2, count(admin, Items.f_42616_));
        // A second run finds nothing left.
        TestGame.type(admin, "/ah adminclaim Alice");
        assertEquals("Alice has no expired market items to admin-claim.", TestGame.lastMessage(admin));
    }

    @Test
    void listingsDepotAndBalancesSurviveARestart() {
        Map<String, CompoundTag> world = new HashMap<>();
        server = TestGame.server(world);
        alice = server.login("Alice");
        listEmeralds(alice, 7);
        data().addPendingSpurs(alice.m_20148_(), 9);
        // Stopping writes the listing and the pending balance into `world` for the next server to
        // load.
        server.stop();

        server = TestGame.server(world);

        assertEquals(7, data().getListings().get(0).price());
        assertEquals(3, data().getListings().get(0).stack().m_41613_());
        assertEquals(9, data().claimPendingSpurs(alice.m_20148_()));
    }
}
