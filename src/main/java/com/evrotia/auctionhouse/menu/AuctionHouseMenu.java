/*
 * Shows a paged, read-only chest menu that either browses live auction listings or lists the
 * viewing player's expired listings, with the last chest row holding page, mode-switch and search
 * controls. On the server, clicks on chest slots go to handleAuctionClick, which pages, switches
 * screens, buys, or reclaims through the saved data and then calls refreshView to rebuild the
 * display. refreshView fills visibleListings or visibleClaims in step with the first 45 chest
 * slots, so a clicked slot index maps straight to its entry. A client-side copy is built with null
 * saved data and does no lookups. A static map, shared by every open menu, holds pending two-click
 * reclaim confirmations per player.
 */
package com.evrotia.auctionhouse.menu;

import com.evrotia.auctionhouse.AuctionHouseMod;
import com.evrotia.auctionhouse.data.AuctionHouseSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class AuctionHouseMenu extends AbstractContainerMenu {
    /**
     * Builds the client-side copy with no saved data, so its chest contents come only from server
     * sync; the string read and then the enum read must match the order in which the opening side
     * wrote them.
     */
    public static AuctionHouseMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        String search = buffer.m_130136_(256);
        ViewMode mode = buffer.m_130066_(ViewMode.class);
        return new AuctionHouseMenu(containerId, playerInventory, null, search, mode);
    }

    /**
     * Chest layout is 6 rows of 9: slots 0 to 44 show entries and slots 45 to 53 are the control
     * row, where only 45, 47, 49 and 53 react to clicks.
     */
    private static final int COLUMNS = 9;
    private static final int DISPLAY_SLOTS = 45;
    private static final int TOTAL_CHEST_SLOTS = 54;
    private static final int PREV_PAGE_SLOT = 45;
    private static final int CLAIMS_SLOT = 47;
    private static final int SEARCH_SLOT = 49;
    private static final int NEXT_PAGE_SLOT = 53;
    private static final ResourceLocation SPUR_ID = AuctionHouseMod.SPUR_ID;
    /**
     * Keyed by player UUID and static, so a confirmation armed in one menu instance still counts
     * in a menu the same player opens later.
     */
    private static final Map<UUID, PendingReclaim> PENDING_RECLAIMS = new ConcurrentHashMap<>();
    private final Player player;
    @Nullable
    private final AuctionHouseSavedData savedData;
    private final Container auctionContainer;
    private final ViewMode viewMode;
    /**
     * Index i matches chest slot i; a null entry means that slot is empty on the current page.
     */
    private final AuctionHouseSavedData.AuctionListing[] visibleListings = new AuctionHouseSavedData.AuctionListing[DISPLAY_SLOTS];
    private final AuctionHouseSavedData.ExpiredClaim[] visibleClaims = new AuctionHouseSavedData.ExpiredClaim[DISPLAY_SLOTS];
    private String searchTerm;
    private int currentPage = 0;

    public AuctionHouseMenu(
            int containerId,
            Inventory playerInventory,
            @Nullable AuctionHouseSavedData savedData,
            String searchTerm,
            ViewMode viewMode) {
        super(AuctionHouseMod.AUCTION_MENU.get(), containerId);
        // Player-inventory slots are added after the 54 chest slots, so menu slot ids 54 to 80 are
        // the main inventory (inventory indexes 9 to 35) and 81 to 89 are the hotbar (indexes 0 to
        // 8).
        this.player = playerInventory.f_35978_;
        this.savedData = savedData;
        this.searchTerm = searchTerm == null ? "" : searchTerm.trim();
        this.viewMode = viewMode == null ? ViewMode.MARKET : viewMode;
        this.auctionContainer = new SimpleContainer(TOTAL_CHEST_SLOTS);
        this.auctionContainer.m_5856_(playerInventory.f_35978_);

        for (int row = 0; row < 6; ++row) {
            for (int column = 0; column < COLUMNS; ++column) {
                int slotIndex = column + row * COLUMNS;
                this.m_38897_(new ReadOnlySlot(this.auctionContainer, slotIndex, 8 + column * 18, 18 + row * 18));
            }
        }

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < COLUMNS; ++column) {
                this.m_38897_(new Slot(playerInventory, column + row * COLUMNS + COLUMNS, 8 + column * 18, 140 + row * 18));
            }
        }

        for (int column = 0; column < COLUMNS; ++column) {
            this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 198));
        }

        // A null check stands in for a client-side check here: only a menu built with saved data
        // fills its own slots.
        if (savedData != null) {
            this.refreshView();
        }
    }

    public ViewMode getViewMode() {
        return this.viewMode;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player clickPlayer) {
        // All auction logic runs on the server only; a client-side click returns here without
        // acting and waits for the server's updated contents.
        if (!(clickPlayer instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Every click type on a chest slot is consumed so items cannot be taken from the display;
        // only plain and shift clicks act, and the rest are ignored.
        if (slotId >= 0 && slotId < TOTAL_CHEST_SLOTS) {
            if (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) {
                this.handleAuctionClick(serverPlayer, slotId);
            }
            return;
        }

        // Clicks on the player's own inventory slots keep the normal container behaviour.
        super.m_150399_(slotId, button, clickType, clickPlayer);
    }

    /**
     * Control slots are checked before the display range; the filler slots 46, 48 and 50 to 52
     * match no branch and do nothing.
     */
    private void handleAuctionClick(ServerPlayer serverPlayer, int slotId) {
        if (slotId == PREV_PAGE_SLOT) {
            if (this.currentPage > 0) {
                --this.currentPage;
                this.refreshView();
            }
            return;
        }
        if (slotId == NEXT_PAGE_SLOT) {
            if (this.currentPage + 1 < this.getTotalPages()) {
                ++this.currentPage;
                this.refreshView();
            }
            return;
        }
        // The same slot is a mode toggle: from the market it opens the claims screen, and from
        // claims it returns to the market.
        if (slotId == CLAIMS_SLOT) {
            if (this.viewMode == ViewMode.MARKET) {
                AuctionHouseMod.openClaimMenu(serverPlayer);
            } else {
                AuctionHouseMod.openAuctionMenu(serverPlayer);
            }
            return;
        }
        if (slotId == SEARCH_SLOT) {
            if (this.viewMode == ViewMode.MARKET) {
                AuctionHouseMod.openSearchSignEditor(serverPlayer, this.searchTerm);
            } else {
                AuctionHouseMod.claimPendingSpursToInventory(serverPlayer);
            }
            return;
        }
        if (slotId >= 0 && slotId < DISPLAY_SLOTS) {
            if (this.viewMode == ViewMode.CLAIMS) {
                this.reclaimExpiredListing(serverPlayer, this.visibleClaims[slotId]);
                return;
            }

            AuctionHouseSavedData.AuctionListing listing = this.visibleListings[slotId];
            if (listing != null) {
                // A seller clicking their own listing starts a reclaim instead of a purchase,
                // unless isMasqueradingBuyer returns true for them, in which case the purchase
                // path runs.
                if (listing.sellerId().equals(serverPlayer.m_20148_()) && !AuctionHouseMod.isMasqueradingBuyer(serverPlayer)) {
                    this.reclaimOwnListing(serverPlayer, listing);
                } else {
                    this.buyListing(serverPlayer, listing);
                }
            }
        }
    }

    private void reclaimExpiredListing(ServerPlayer serverPlayer, @Nullable AuctionHouseSavedData.ExpiredClaim expiredClaim) {
        if (this.savedData == null || expiredClaim == null) {
            return;
        }

        // The saved data decides whether the claim still belongs to this player; an empty result
        // means it was already taken, so the view is refreshed to drop the stale slot.
        if (this.savedData.claimExpiredListing(serverPlayer.m_20148_(), expiredClaim.claimId()).isEmpty()) {
            serverPlayer.m_213846_(Component.m_237113_("That expired listing is no longer waiting for you."));
            this.refreshView();
            return;
        }

        // A copy is handed out so the stack held by the claim record is not changed; if the
        // inventory add reports failure, the stack is dropped at the player instead.
        ItemStack returnedStack = expiredClaim.stack().m_41777_();
        if (!serverPlayer.m_150109_().m_36054_(returnedStack)) {
            serverPlayer.m_36176_(returnedStack, false);
        }

        serverPlayer.m_213846_(Component.m_237113_("Claimed expired listing item."));
        this.refreshView();
    }

    /**
     * Needs two clicks on the same listing within 100 game ticks (the 5 seconds in the message at
     * 20 ticks per second). Example: a first click at tick 1000 stores expiry 1100; a second click
     * at tick 1100 or earlier reclaims, while tick 1101 or a click on another listing arms a new
     * confirmation.
     */
    private void reclaimOwnListing(ServerPlayer seller, AuctionHouseSavedData.AuctionListing listing) {
        if (this.savedData == null) {
            return;
        }

        PendingReclaim pending = PENDING_RECLAIMS.get(seller.m_20148_());
        long now = seller.m_9236_().m_46467_();
        if (pending == null || !pending.listingId().equals(listing.listingId()) || pending.expiresAt() < now) {
            PENDING_RECLAIMS.put(seller.m_20148_(), new PendingReclaim(listing.listingId(), now + 100L));
            seller.m_213846_(Component.m_237113_("Click your listing again within 5 seconds to reclaim it for free."));
            return;
        }

        // The confirmation is used up before the existence check, so a failed attempt needs two
        // fresh clicks.
        PENDING_RECLAIMS.remove(seller.m_20148_());
        // The listing may have been bought or removed between the two clicks, so it is looked up
        // again before the item is returned.
        if (this.savedData.getListing(listing.listingId()).isEmpty()) {
            seller.m_213846_(Component.m_237113_("That listing is already gone."));
            this.refreshView();
            return;
        }

        this.savedData.removeListing(listing.listingId());
        ItemStack returnedStack = listing.stack().m_41777_();
        if (!seller.m_150109_().m_36054_(returnedStack)) {
            seller.m_36176_(returnedStack, false);
        }

        seller.m_213846_(Component.m_237113_("Listing reclaimed."));
        this.refreshView();
    }

    /**
     * Steps run in a fixed order: confirm the listing still exists, resolve the currency item,
     * check the balance, and only then take payment, remove the listing and credit the seller, so
     * a failed check changes nothing.
     */
    private void buyListing(ServerPlayer buyer, AuctionHouseSavedData.AuctionListing listing) {
        if (this.savedData == null) {
            return;
        }

        if (this.savedData.getListing(listing.listingId()).isEmpty()) {
            buyer.m_213846_(Component.m_237113_("That listing is no longer available."));
            this.refreshView();
            return;
        }

        // The currency item is resolved from the registry on each purchase; a missing entry aborts
        // before any inventory is touched.
        Item spurItem = ForgeRegistries.ITEMS.getValue(SPUR_ID);
        if (spurItem == null || spurItem == Items.f_41852_) {
            buyer.m_213846_(Component.m_237113_("Create Numismatics Spur item could not be found."));
            return;
        }

        if (this.countItem(buyer.m_150109_(), spurItem) < listing.price()) {
            buyer.m_213846_(Component.m_237113_("You do not have enough Spurs for that purchase."));
            return;
        }

        this.removeItems(buyer.m_150109_(), spurItem, listing.price());
        this.savedData.removeListing(listing.listingId());
        // The seller is paid into a pending balance held by the saved data, not directly into
        // their inventory, so an offline seller is still paid.
        this.savedData.addPendingSpurs(listing.sellerId(), listing.price());
        ItemStack purchasedStack = listing.stack().m_41777_();
        if (!buyer.m_150109_().m_36054_(purchasedStack)) {
            buyer.m_36176_(purchasedStack, false);
        }

        // Looks up the seller among online players; an offline seller gets no message or sound,
        // but the credit above still stands.
        ServerPlayer seller = buyer.f_8924_.m_6846_().m_11259_(listing.sellerId());
        if (seller != null) {
            seller.m_213846_(Component.m_237113_(AuctionHouseMod.getBuyerDisplayName(buyer) + " bought your listing for " + listing.price() + " Spur(s). Use /ah claim."));
            seller.m_6330_(SoundEvents.f_12509_, SoundSource.PLAYERS, 0.85f, 1.15f);
        }

        buyer.m_213846_(Component.m_237113_("Bought item for " + listing.price() + " Spur(s)."));
        this.refreshView();
    }

    /**
     * Sums matching stack counts across every slot the inventory exposes, not just the main grid.
     */
    private int countItem(Inventory inventory, Item item) {
        int total = 0;
        for (int slot = 0; slot < inventory.m_6643_(); ++slot) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * Takes from the lowest slot indexes first. Example: price 70 with 64 in slot 0 and 10 in slot
     * 5 takes all 64, then 6, leaving 4 in slot 5; callers check the total first, so the full
     * amount is expected to be present.
     */
    private void removeItems(Inventory inventory, Item item, int amount) {
        int remaining = amount;
        for (int slot = 0; slot < inventory.m_6643_() && remaining > 0; ++slot) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_150930_(item)) {
                continue;
            }
            int removed = Math.min(stack.m_41613_(), remaining);
            stack.m_41774_(removed);
            remaining -= removed;
            // Empty stacks are swapped for the shared empty stack so the slot reads as empty.
            if (stack.m_41619_()) {
                inventory.m_6836_(slot, ItemStack.f_41583_);
            }
        }
        // Marks the inventory changed once after every removal so the result syncs.
        inventory.m_6596_();
    }

    private void refreshView() {
        if (this.savedData == null) {
            return;
        }

        // Both lookup arrays and all 45 display slots are cleared first, so entries from the
        // previous page or list cannot remain clickable.
        for (int slot = 0; slot < DISPLAY_SLOTS; ++slot) {
            this.visibleListings[slot] = null;
            this.visibleClaims[slot] = null;
            this.auctionContainer.m_6836_(slot, ItemStack.f_41583_);
        }

        if (this.viewMode == ViewMode.CLAIMS) {
            List<AuctionHouseSavedData.ExpiredClaim> claims = this.savedData.getExpiredClaims(this.player.m_20148_());
            int totalPages = this.getTotalPages(claims.size());
            // Clamps the page when the list has shrunk. Example: 46 entries give 2 pages; if one
            // is claimed while on page index 1, only 1 page remains and the page moves back to 0.
            if (this.currentPage >= totalPages) {
                this.currentPage = Math.max(0, totalPages - 1);
            }
            int startIndex = this.currentPage * DISPLAY_SLOTS;
            for (int slot = 0; slot < DISPLAY_SLOTS; ++slot) {
                int claimIndex = startIndex + slot;
                if (claimIndex >= claims.size()) {
                    break;
                }

                AuctionHouseSavedData.ExpiredClaim claim = claims.get(claimIndex);
                this.visibleClaims[slot] = claim;
                this.auctionContainer.m_6836_(slot, claim.createDisplayStack());
            }
        } else {
            List<AuctionHouseSavedData.AuctionListing> filteredListings = this.getFilteredListings();
            int totalPages = this.getTotalPages(filteredListings.size());
            if (this.currentPage >= totalPages) {
                this.currentPage = Math.max(0, totalPages - 1);
            }
            int startIndex = this.currentPage * DISPLAY_SLOTS;
            for (int slot = 0; slot < DISPLAY_SLOTS; ++slot) {
                int listingIndex = startIndex + slot;
                if (listingIndex >= filteredListings.size()) {
                    break;
                }

                AuctionHouseSavedData.AuctionListing listing = filteredListings.get(listingIndex);
                this.visibleListings[slot] = listing;
                this.auctionContainer.m_6836_(slot, listing.createDisplayStack());
            }
        }

        // All nine control-row slots are filled first, then the four active controls overwrite
        // their slots.
        for (int slot = DISPLAY_SLOTS; slot < TOTAL_CHEST_SLOTS; ++slot) {
            this.auctionContainer.m_6836_(slot, this.createFiller());
        }

        // Recomputes the page count from a fresh query for the arrow labels.
        int totalPages = this.getTotalPages();
        this.auctionContainer.m_6836_(PREV_PAGE_SLOT, this.createArrow("Previous Page", this.currentPage > 0, "Page " + (this.currentPage + 1) + " of " + totalPages));
        this.auctionContainer.m_6836_(CLAIMS_SLOT, this.viewMode == ViewMode.MARKET ? this.createClaimMenuItem() : this.createBackToMarketItem());
        this.auctionContainer.m_6836_(SEARCH_SLOT, this.viewMode == ViewMode.MARKET ? this.createSearchItem() : this.createClaimSpursItem());
        this.auctionContainer.m_6836_(NEXT_PAGE_SLOT, this.createArrow("Next Page", this.currentPage + 1 < totalPages, "Page " + (this.currentPage + 1) + " of " + totalPages));
        // Sends the rebuilt slot contents to the viewing client.
        this.m_38946_();
    }

    /**
     * Returns every listing when the filter has neither a namespace nor text; otherwise the
     * namespace must match exactly and the text must appear in the display name, full item id,
     * seller name or item path.
     */
    private List<AuctionHouseSavedData.AuctionListing> getFilteredListings() {
        if (this.savedData == null) {
            return List.of();
        }

        List<AuctionHouseSavedData.AuctionListing> filtered = new ArrayList<>();
        // Lower-casing here is what makes both parse and the contains checks case-insensitive,
        // since every compared field is also lower-cased with the root locale.
        String query = this.searchTerm.toLowerCase(Locale.ROOT).trim();
        SearchFilter filter = SearchFilter.parse(query);
        for (AuctionHouseSavedData.AuctionListing listing : this.savedData.getListings()) {
            if (filter.query().isEmpty() && filter.namespace().isEmpty()) {
                filtered.add(listing);
                continue;
            }

            String itemName = listing.stack().m_41786_().getString().toLowerCase(Locale.ROOT);
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(listing.stack().m_41720_());
            // An item with no registry key matches on display name or seller name only, and never
            // on a namespace filter.
            String itemId = key == null ? "" : key.toString().toLowerCase(Locale.ROOT);
            String namespace = key == null ? "" : key.m_135827_().toLowerCase(Locale.ROOT);
            String sellerName = listing.sellerName().toLowerCase(Locale.ROOT);
            String path = key == null ? "" : key.m_135815_().toLowerCase(Locale.ROOT);
            boolean namespaceMatches = filter.namespace().isEmpty() || namespace.equals(filter.namespace());
            boolean textMatches = filter.query().isEmpty()
                    || itemName.contains(filter.query())
                    || itemId.contains(filter.query())
                    || sellerName.contains(filter.query())
                    || path.contains(filter.query());
            if (namespaceMatches && textMatches) {
                filtered.add(listing);
            }
        }
        return filtered;
    }

    private int getTotalPages() {
        return this.viewMode == ViewMode.CLAIMS
                ? this.getTotalPages(this.savedData == null ? 0 : this.savedData.getExpiredClaims(this.player.m_20148_()).size())
                : this.getTotalPages(this.getFilteredListings().size());
    }

    /**
     * Ceiling division with a floor of one page: 0 entries give 1 page, 45 give 1, 46 give 2, 91
     * give 3.
     */
    private int getTotalPages(int listingCount) {
        return Math.max(1, (listingCount + DISPLAY_SLOTS - 1) / DISPLAY_SLOTS);
    }

    private ItemStack createArrow(String name, boolean enabled, String details) {
        // The item and name colour change with enabled, so a disabled arrow looks different while
        // still showing the page count.
        ItemStack stack = new ItemStack(enabled ? Items.f_42412_ : Items.f_42737_);
        stack.m_41714_(Component.m_237113_(name).m_130940_(enabled ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
        this.addLore(stack, details, enabled ? "Click to change page" : "No more pages");
        return stack;
    }

    private ItemStack createSearchItem() {
        ItemStack stack = new ItemStack(Items.f_42438_);
        stack.m_41714_(Component.m_237113_("Search Listings").m_130940_(ChatFormatting.AQUA));
        String searchText = this.searchTerm.isBlank() ? "Current filter: none" : "Current filter: " + this.searchTerm;
        this.addLore(stack, searchText, "Use @modid for mod search", "Click to open sign search");
        return stack;
    }

    private ItemStack createClaimMenuItem() {
        ItemStack stack = new ItemStack(Items.f_42009_);
        stack.m_41714_(Component.m_237113_("Expired Listing Claims").m_130940_(ChatFormatting.LIGHT_PURPLE));
        // Queries the claim count each time the market view is rebuilt, so the number stays
        // current.
        int claimCount = this.savedData == null ? 0 : this.savedData.getExpiredClaims(this.player.m_20148_()).size();
        this.addLore(stack, "Listings expire after 7 days", "Waiting claims: " + claimCount, "Claim storage resets monthly");
        return stack;
    }

    private ItemStack createBackToMarketItem() {
        ItemStack stack = new ItemStack(Items.f_42522_);
        stack.m_41714_(Component.m_237113_("Back To Market").m_130940_(ChatFormatting.AQUA));
        this.addLore(stack, "Return to the live market listings");
        return stack;
    }

    private ItemStack createClaimSpursItem() {
        ItemStack stack = new ItemStack(Items.f_42587_);
        stack.m_41714_(Component.m_237113_("Claim Spur Balance").m_130940_(ChatFormatting.GOLD));
        this.addLore(stack, "Click to claim sold-item Spurs", "This still uses your normal /ah claim payout");
        return stack;
    }

    /**
     * Filler uses a single-space name, so its tooltip shows a blank title.
     */
    private ItemStack createFiller() {
        ItemStack stack = new ItemStack(Items.f_42183_);
        stack.m_41714_(Component.m_237113_(" "));
        return stack;
    }

    /**
     * Writes each line as a serialized text component into the display tag's Lore list, replacing
     * any lore the stack already had.
     */
    private void addLore(ItemStack stack, String ... lines) {
        CompoundTag displayTag = stack.m_41698_("display");
        ListTag lore = new ListTag();
        for (String line : lines) {
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line))));
        }
        displayTag.m_128365_("Lore", lore);
    }

    public enum ViewMode {
        MARKET,
        CLAIMS;

    }

    /**
     * Blocks both pickup and placement, so the player can click display and control slots but
     * cannot move items in or out of them.
     */
    private static class ReadOnlySlot extends Slot {
        public ReadOnlySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        public boolean m_8010_(Player player) {
            return false;
        }

        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }

    private record SearchFilter(String namespace, String query) {
        private static SearchFilter parse(String raw) {
            if (raw == null || raw.isBlank()) {
                return new SearchFilter("", "");
            }

            String trimmed = raw.trim();
            if (trimmed.startsWith("@")) {
                String remainder = trimmed.substring(1).trim();
                int split = remainder.indexOf(' ');
                return split >= 0
                        ? new SearchFilter(remainder.substring(0, split).trim(), remainder.substring(split + 1).trim())
                        : new SearchFilter(remainder, "");
            }

            if (trimmed.startsWith("mod:")) {
                String remainder = trimmed.substring(4).trim();
                int split = remainder.indexOf(' ');
                return split >= 0
                        ? new SearchFilter(remainder.substring(0, split).trim(), remainder.substring(split + 1).trim())
                        : new SearchFilter(remainder, "");
            }

            return new SearchFilter("", trimmed);
        }
    }

    /**
     * expiresAt is in game ticks from the level's game time, and is compared against the time of
     * the next click.
     */
    private record PendingReclaim(UUID listingId, long expiresAt) {
    }
}
