/*
 * Keeps the auction house's persistent state: active listings, expired items waiting for their
 * sellers to reclaim them, and Spur balances owed to sellers. Nearly every public method calls
 * runMaintenance first. That call moves listings older than seven days into expired claims and
 * drops all unclaimed claims once the UTC month changes, so callers never see stale listings. Each
 * change flags the data as changed so it is written out, and load and m_7176_ read and write three
 * NBT lists plus the month key.
 */
package com.evrotia.auctionhouse.data;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class AuctionHouseSavedData extends SavedData {
    public static final String DATA_NAME = "auctionhouse_listings";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    public static final long LISTING_LIFETIME_MILLIS = 7L * 24L * 60L * 60L * 1000L;

    private final List<AuctionListing> listings = new ArrayList<>();
    private final List<ExpiredClaim> expiredClaims = new ArrayList<>();
    private final Map<UUID, Integer> pendingSpurBalances = new LinkedHashMap<>();
    /**
     * Holds the UTC month in YearMonth text form (yyyy-MM). A fresh store starts in the current
     * month, so its first maintenance pass does not count as a month change.
     */
    private String claimMonthKey = currentMonthKey();

    public static AuctionHouseSavedData get(ServerLevel level) {
        AuctionHouseSavedData data = level.m_8895_().m_164861_(
                AuctionHouseSavedData::load,
                AuctionHouseSavedData::new,
                DATA_NAME);
        // Running maintenance here means a fetched store has already expired its old listings
        // before any caller reads it.
        data.runMaintenance();
        return data;
    }

    public static AuctionHouseSavedData load(CompoundTag tag) {
        AuctionHouseSavedData data = new AuctionHouseSavedData();
        // A save with no month key is treated as the current month, so loading it does not wipe
        // its claims at once.
        data.claimMonthKey = tag.m_128441_("ClaimMonthKey") ? tag.m_128461_("ClaimMonthKey") : currentMonthKey();
        // One load-time timestamp for every entry that lacks its own. A listing saved without
        // CreatedAt therefore gets a full seven-day lifetime counted from this load.
        long fallbackTimestamp = System.currentTimeMillis();

        // 10 = compound tag type
        ListTag listingsTag = tag.m_128437_("Listings", 10);
        for (Tag entryTag : listingsTag) {
            data.listings.add(AuctionListing.fromTag((CompoundTag) entryTag, fallbackTimestamp));
        }

        ListTag claimTags = tag.m_128437_("ExpiredClaims", 10);
        for (Tag entryTag : claimTags) {
            data.expiredClaims.add(ExpiredClaim.fromTag((CompoundTag) entryTag, fallbackTimestamp));
        }

        ListTag balanceTags = tag.m_128437_("PendingBalances", 10);
        for (Tag entryTag : balanceTags) {
            CompoundTag balanceTag = (CompoundTag) entryTag;
            // If two entries share a PlayerId, the later one replaces the earlier amount instead
            // of adding to it.
            data.pendingSpurBalances.put(balanceTag.m_128342_("PlayerId"), balanceTag.m_128451_("Amount"));
        }

        data.runMaintenance();
        return data;
    }

    public List<AuctionListing> getListings() {
        runMaintenance();
        // The unmodifiable view is backed by the live list, so later maintenance or removals show
        // through it.
        return Collections.unmodifiableList(listings);
    }

    public List<ExpiredClaim> getExpiredClaims(UUID sellerId) {
        runMaintenance();
        List<ExpiredClaim> ownedClaims = new ArrayList<>();
        for (ExpiredClaim expiredClaim : expiredClaims) {
            if (expiredClaim.sellerId().equals(sellerId)) {
                ownedClaims.add(expiredClaim);
            }
        }
        // The returned list is a new list that the caller owns, but the claim records in it are
        // the same objects that are stored.
        return ownedClaims;
    }

    public void addListing(ServerPlayer seller, ItemStack stack, int price) {
        addListing(seller.m_20148_(), seller.m_6302_(), stack, price);
    }

    public void addListing(UUID sellerId, String sellerName, ItemStack stack, int price) {
        runMaintenance();
        listings.add(new AuctionListing(
                UUID.randomUUID(),
                sellerId,
                sellerName,
                stack.m_41777_(),
                price,
                System.currentTimeMillis()));
        m_77762_();
    }

    public Optional<AuctionListing> getListing(UUID listingId) {
        runMaintenance();
        return listings.stream().filter(listing -> listing.listingId().equals(listingId)).findFirst();
    }

    public boolean removeListing(UUID listingId) {
        runMaintenance();
        Iterator<AuctionListing> iterator = listings.iterator();
        while (iterator.hasNext()) {
            // Listing ids are random UUIDs, and only the first match is removed. The method
            // returns false without flagging a change when nothing matches.
            if (iterator.next().listingId().equals(listingId)) {
                iterator.remove();
                m_77762_();
                return true;
            }
        }
        return false;
    }

    public Optional<ExpiredClaim> claimExpiredListing(UUID sellerId, UUID claimId) {
        runMaintenance();
        Iterator<ExpiredClaim> iterator = expiredClaims.iterator();
        while (iterator.hasNext()) {
            ExpiredClaim expiredClaim = iterator.next();
            // Both the claim id and the seller must match, so a claim id alone cannot release
            // another seller's item.
            if (expiredClaim.claimId().equals(claimId) && expiredClaim.sellerId().equals(sellerId)) {
                iterator.remove();
                m_77762_();
                return Optional.of(expiredClaim);
            }
        }
        return Optional.empty();
    }

    public List<ExpiredClaim> claimAllExpiredListings(UUID sellerId) {
        runMaintenance();
        List<ExpiredClaim> claimed = new ArrayList<>();
        Iterator<ExpiredClaim> iterator = expiredClaims.iterator();
        while (iterator.hasNext()) {
            ExpiredClaim expiredClaim = iterator.next();
            if (expiredClaim.sellerId().equals(sellerId)) {
                claimed.add(expiredClaim);
                iterator.remove();
            }
        }

        // The data is flagged as changed only if at least one claim was removed.
        if (!claimed.isEmpty()) {
            m_77762_();
        }

        return claimed;
    }

    public void addPendingSpurs(UUID sellerId, int amount) {
        runMaintenance();
        // Amounts are added to any existing balance, and a missing entry starts at the given
        // amount.
        pendingSpurBalances.merge(sellerId, amount, Integer::sum);
        m_77762_();
    }

    public int claimPendingSpurs(UUID sellerId) {
        runMaintenance();
        // The whole balance is removed in one step. A seller with nothing pending gets 0, and no
        // change is flagged.
        Integer removed = pendingSpurBalances.remove(sellerId);
        if (removed != null) {
            m_77762_();
            return removed;
        }
        return 0;
    }

    public void runMaintenance() {
        boolean changed = false;
        String monthKey = currentMonthKey();

        // Unclaimed returns are discarded when a new month begins
        if (!monthKey.equals(claimMonthKey)) {
            if (!expiredClaims.isEmpty()) {
                expiredClaims.clear();
                changed = true;
            }
            claimMonthKey = monthKey;
            // This is set even when there were no claims, so the new month key itself gets saved.
            changed = true;
        }

        long now = System.currentTimeMillis();
        Iterator<AuctionListing> iterator = listings.iterator();
        while (iterator.hasNext()) {
            AuctionListing listing = iterator.next();
            // The test is inclusive. For example, createdAt = 0 and now = 604,800,000 gives
            // exactly the lifetime, so the listing expires.
            if (now - listing.createdAt() >= LISTING_LIFETIME_MILLIS) {
                // The month check runs first, so a listing that expires during this pass becomes a
                // claim in the new month and survives until the next month change.
                expiredClaims.add(new ExpiredClaim(
                        UUID.randomUUID(),
                        listing.sellerId(),
                        listing.sellerName(),
                        listing.stack().m_41777_(),
                        now));
                iterator.remove();
                changed = true;
            }
        }

        if (changed) {
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Maintenance runs before writing, so the saved state already has expired listings moved
        // into claims.
        runMaintenance();
        ListTag listingsTag = new ListTag();
        for (AuctionListing listing : listings) {
            listingsTag.add(listing.save());
        }
        tag.m_128365_("Listings", listingsTag);

        ListTag claimTags = new ListTag();
        for (ExpiredClaim expiredClaim : expiredClaims) {
            claimTags.add(expiredClaim.save());
        }
        tag.m_128365_("ExpiredClaims", claimTags);

        ListTag balancesTag = new ListTag();
        for (Map.Entry<UUID, Integer> entry : pendingSpurBalances.entrySet()) {
            CompoundTag balanceTag = new CompoundTag();
            balanceTag.m_128362_("PlayerId", entry.getKey());
            balanceTag.m_128405_("Amount", entry.getValue());
            balancesTag.add(balanceTag);
        }
        tag.m_128365_("PendingBalances", balancesTag);
        tag.m_128359_("ClaimMonthKey", claimMonthKey);
        return tag;
    }

    private static String currentMonthKey() {
        // UTC keeps the month boundary the same whatever the server's local time zone is.
        return YearMonth.now(ZoneOffset.UTC).toString();
    }

    public record AuctionListing(UUID listingId, UUID sellerId, String sellerName, ItemStack stack, int price, long createdAt) {
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("ListingId", listingId);
            tag.m_128362_("SellerId", sellerId);
            tag.m_128359_("SellerName", sellerName);
            // The item is written into its own nested compound under "Stack".
            tag.m_128365_("Stack", stack.m_41739_(new CompoundTag()));
            tag.m_128405_("Price", price);
            tag.m_128356_("CreatedAt", createdAt);
            return tag;
        }

        public static AuctionListing fromTag(CompoundTag tag, long fallbackTimestamp) {
            return new AuctionListing(
                    tag.m_128342_("ListingId"),
                    tag.m_128342_("SellerId"),
                    tag.m_128461_("SellerName"),
                    ItemStack.m_41712_(tag.m_128469_("Stack")),
                    tag.m_128451_("Price"),
                    tag.m_128441_("CreatedAt") ? tag.m_128454_("CreatedAt") : fallbackTimestamp);
        }

        public ItemStack createDisplayStack() {
            // The display copy is changed while the stored stack keeps its own lore.
            ItemStack displayStack = stack.m_41777_();
            CompoundTag displayTag = displayStack.m_41698_("display");
            ListTag lore = new ListTag();
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Price: " + price + " Spur(s)"))));
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Seller: " + sellerName))));
            // This line is fixed text and does not show the time actually left before expiry.
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Expires in 7 days"))));
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Click to buy or reclaim"))));
            // Any lore already on the copied stack is replaced by these lines.
            displayTag.m_128365_("Lore", lore);
            return displayStack;
        }
    }

    public record ExpiredClaim(UUID claimId, UUID sellerId, String sellerName, ItemStack stack, long movedAt) {
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("ClaimId", claimId);
            tag.m_128362_("SellerId", sellerId);
            tag.m_128359_("SellerName", sellerName);
            tag.m_128365_("Stack", stack.m_41739_(new CompoundTag()));
            tag.m_128356_("MovedAt", movedAt);
            return tag;
        }

        public static ExpiredClaim fromTag(CompoundTag tag, long fallbackTimestamp) {
            return new ExpiredClaim(
                    tag.m_128342_("ClaimId"),
                    tag.m_128342_("SellerId"),
                    tag.m_128461_("SellerName"),
                    ItemStack.m_41712_(tag.m_128469_("Stack")),
                    tag.m_128441_("MovedAt") ? tag.m_128454_("MovedAt") : fallbackTimestamp);
        }

        public ItemStack createDisplayStack() {
            ItemStack displayStack = stack.m_41777_();
            CompoundTag displayTag = displayStack.m_41698_("display");
            ListTag lore = new ListTag();
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Expired listing return"))));
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Seller: " + sellerName))));
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Click to reclaim your item"))));
            // As with listings, only the display copy's lore is replaced. The stored claim stack
            // is left as it was.
            displayTag.m_128365_("Lore", lore);
            return displayStack;
        }
    }
}
