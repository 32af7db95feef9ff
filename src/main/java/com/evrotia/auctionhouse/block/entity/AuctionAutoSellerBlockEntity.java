/*
 * Holds one queued item stack, its owner and a sale price for an auto-seller block, and turns that
 * stack into an auction listing. Each server tick, it first syncs the block's ACTIVE flag. Then,
 * if an owner is set, the price is positive and the slot is not empty, it moves the whole stack
 * into the saved auction data and starts a 30-tick pulse of particles. Items can be inserted by
 * the block's click handler or through the item-handler capability. All fields persist through
 * NBT.
 */
package com.evrotia.auctionhouse.block.entity;

import com.evrotia.auctionhouse.AuctionHouseMod;
import com.evrotia.auctionhouse.block.AuctionAutoSellerBlock;
import com.evrotia.auctionhouse.data.AuctionHouseSavedData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuctionAutoSellerBlockEntity extends BlockEntity {
    /**
     * A single slot, capped at 64. Any change marks the entity dirty so the world saves it.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }
    };

    /**
     * One lazy wrapper is shared by every capability query and invalidated with the entity.
     */
    private final LazyOptional<ItemStackHandler> itemHandler = LazyOptional.of(() -> inventory);
    /**
     * Null means unowned: canUse lets anyone in, and tick never lists.
     */
    private UUID ownerId;
    private String ownerName = "Unknown";
    private int price;
    /**
     * Countdown after a sale that keeps the block glowing once the slot is empty.
     */
    private int pulseTicks;

    public AuctionAutoSellerBlockEntity(BlockPos pos, BlockState state) {
        super(AuctionHouseMod.AUTO_SELLER_BE.get(), pos, state);
    }

    public void setOwner(UUID ownerId, String ownerName) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        m_6596_();
    }

    public boolean canUse(ServerPlayer player) {
        return ownerId == null || ownerId.equals(player.m_20148_());
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
        m_6596_();
    }

    public ItemStack insertItem(ItemStack stack) {
        // Inserts for real, not simulated; the return value is whatever did not fit.
        return inventory.insertItem(0, stack, false);
    }

    public ItemStack removeStoredItem() {
        // Extracts the slot's full count, so the result is empty when nothing is stored.
        return inventory.extractItem(0, inventory.getStackInSlot(0).m_41613_(), false);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AuctionAutoSellerBlockEntity entity) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        boolean working = entity.price > 0 && !entity.inventory.getStackInSlot(0).m_41619_();
        boolean shouldGlow = working || entity.pulseTicks > 0;
        // The state is written only when the flag differs, avoiding a block update every tick. The
        // state is then re-read so later code sees the new value.
        if (state.m_61143_(AuctionAutoSellerBlock.ACTIVE) != shouldGlow) {
            serverLevel.m_7731_(pos, state.m_61124_(AuctionAutoSellerBlock.ACTIVE, shouldGlow), 3);
            state = serverLevel.m_8055_(pos);
        }
        if (entity.pulseTicks > 0) {
            entity.pulseTicks--;
            // Pulse particles appear only every fourth game tick, so about 7 or 8 bursts over a
            // 30-tick pulse.
            if (serverLevel.m_46467_() % 4L == 0L) {
                serverLevel.m_8767_(ParticleTypes.f_175828_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.85, pos.m_123343_() + 0.5, 4, 0.22, 0.18, 0.22, 0.01);
                serverLevel.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 2, 0.18, 0.12, 0.18, 0.0);
            }
        }

        if (level.f_46443_ || entity.ownerId == null || entity.price <= 0) {
            return;
        }

        ItemStack stack = entity.inventory.getStackInSlot(0);
        if (stack.m_41619_()) {
            return;
        }

        // The whole stored stack becomes one listing at the configured price.
        AuctionHouseSavedData data = AuctionHouseSavedData.get(serverLevel);
        data.runMaintenance();
        // The stack is copied before the slot is cleared, so the listing keeps the items the slot
        // gave up. Example: 32 items at price 100 become one listing of 32 for 100, and the slot
        // is empty on the next tick.
        ItemStack listed = stack.m_41777_();
        entity.inventory.setStackInSlot(0, ItemStack.f_41583_);
        data.addListing(entity.ownerId, entity.ownerName, listed, entity.price);
        // The next tick sees no work but pulseTicks 30, so ACTIVE stays true until the counter
        // runs out about 30 ticks later.
        entity.pulseTicks = 30;

        serverLevel.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, 8, 0.25, 0.2, 0.25, 0.01);
        serverLevel.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 6, 0.25, 0.15, 0.25, 0.0);
        serverLevel.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8F, 1.25F);
        entity.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        // OwnerId is written only when set, and load restores null when the key is absent.
        if (ownerId != null) {
            tag.m_128362_("OwnerId", ownerId);
        }
        tag.m_128359_("OwnerName", ownerName);
        tag.m_128405_("Price", price);
        tag.m_128405_("PulseTicks", pulseTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
        ownerId = tag.m_128403_("OwnerId") ? tag.m_128342_("OwnerId") : null;
        ownerName = tag.m_128461_("OwnerName");
        price = tag.m_128451_("Price");
        pulseTicks = tag.m_128451_("PulseTicks");
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Holders of the capability are told it is gone once the entity is removed.
        itemHandler.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }
}
