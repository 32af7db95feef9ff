package com.evrotia.auctionhouse;

import com.evrotia.auctionhouse.block.AuctionAutoSellerBlock;
import com.evrotia.auctionhouse.block.AuctionEditorSignBlock;
import com.evrotia.auctionhouse.block.entity.AuctionAutoSellerBlockEntity;
import com.evrotia.auctionhouse.block.entity.AuctionEditorSignBlockEntity;
import com.evrotia.auctionhouse.client.AuctionHouseClient;
import com.evrotia.auctionhouse.data.AdminClaimSavedData;
import com.evrotia.auctionhouse.data.AuctionHouseSavedData;
import com.evrotia.auctionhouse.data.BackSavedData;
import com.evrotia.auctionhouse.menu.AuctionHouseMenu;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(AuctionHouseMod.MOD_ID)
public class AuctionHouseMod {
    public static final String MOD_ID = "auctionhouse";
    public static final String OWNER_TEST_NAME = "ExampleOwner";
    public static final String ALT_BUYER_NAME = "MarketGhost";

    private static final String PVP_MODE_TAG = "AuctionHousePvpMode";
    private static final String PVP_MODE_COOLDOWN_TAG = "AuctionHousePvpModeCooldownUntil";
    private static final String CHALLENGE_PREFIX = "AuctionHouseChallenge";
    private static final String SLEEP_SESSION_TAG = CHALLENGE_PREFIX + "SleepSessionStartedAt";
    private static final long PVP_MODE_COOLDOWN_MILLIS = 60L * 60L * 1000L;
    public static final ResourceLocation SPUR_ID = ResourceLocation.fromNamespaceAndPath("numismatics", "spur");
    public static final Component MENU_TITLE = Component.m_237113_("Kinetic Commerce");
    private static final Component PEACEFUL_ICON = Component.m_237113_("\u262e ").m_130940_(ChatFormatting.AQUA);
    private static final Component NOT_PEACEFUL_ICON = Component.m_237113_("\u2694 ").m_130940_(ChatFormatting.RED);
    private static final Component NEUTRAL_ICON = Component.m_237113_("\u25c7 ").m_130940_(ChatFormatting.GRAY);

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    public static final RegistryObject<Block> AUTO_SELLER = BLOCKS.register("auto_seller",
        () -> new AuctionAutoSellerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50652_)
            .m_284180_(MapColor.f_283750_)));
    public static final RegistryObject<Item> AUTO_SELLER_ITEM = ITEMS.register("auto_seller",
        () -> new BlockItem(AUTO_SELLER.get(), new Item.Properties()));
    public static final RegistryObject<Block> EDITOR_SIGN = BLOCKS.register("editor_sign",
        () -> new AuctionEditorSignBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50095_)
            .m_222994_()));

    public static final RegistryObject<BlockEntityType<AuctionAutoSellerBlockEntity>> AUTO_SELLER_BE = BLOCK_ENTITY_TYPES.register("auto_seller",
        () -> BlockEntityType.Builder.m_155273_(AuctionAutoSellerBlockEntity::new, AUTO_SELLER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<AuctionEditorSignBlockEntity>> EDITOR_SIGN_BE = BLOCK_ENTITY_TYPES.register("editor_sign",
        () -> BlockEntityType.Builder.m_155273_(AuctionEditorSignBlockEntity::new, EDITOR_SIGN.get()).m_58966_(null));
    public static final RegistryObject<MenuType<AuctionHouseMenu>> AUCTION_MENU = MENU_TYPES.register("auction_house",
        () -> IForgeMenuType.create(AuctionHouseMenu::fromNetwork));

    private static final Map<UUID, Boolean> MASQUERADE_BUYER = new ConcurrentHashMap<>();
    private static final Map<SignSessionKey, TemporarySignSession> SIGN_SESSIONS = new ConcurrentHashMap<>();
    private static boolean ftbChunkLimitsApplied;
    private static AuctionHouseMod INSTANCE;

    public AuctionHouseMod() {
        INSTANCE = this;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        MENU_TYPES.register(modBus);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> registerClient(modBus));
        MinecraftForge.EVENT_BUS.register(this);
    }

    private static void registerClient(IEventBus modBus) {
        AuctionHouseClient.register(modBus);
    }

    public static boolean isPeaceful(Player player) {
        return getPvpMode(player) == PvpMode.PEACEFUL;
    }

    public static PvpMode getPvpMode(Player player) {
        return PvpMode.fromId(player.getPersistentData().m_128451_(PVP_MODE_TAG));
    }

    public static Component decoratePlayerName(Player player) {
        Component baseName = Component.m_237113_(player.m_6302_());
        return switch (getPvpMode(player)) {
            case PEACEFUL -> PEACEFUL_ICON.m_6881_().m_7220_(baseName.m_6881_().m_130940_(ChatFormatting.GREEN));
            case NOT_PEACEFUL -> NOT_PEACEFUL_ICON.m_6881_().m_7220_(baseName.m_6881_().m_130940_(ChatFormatting.RED));
            case NEUTRAL -> NEUTRAL_ICON.m_6881_().m_7220_(baseName.m_6881_().m_130940_(ChatFormatting.WHITE));
        };
    }

    public static boolean isMasqueradingBuyer(ServerPlayer player) {
        return MASQUERADE_BUYER.getOrDefault(player.m_20148_(), false);
    }

    public static String getBuyerDisplayName(ServerPlayer player) {
        return isMasqueradingBuyer(player) ? ALT_BUYER_NAME : player.m_6302_();
    }

    public static void openAuctionMenu(ServerPlayer player) {
        openAuctionMenu(player, "", AuctionHouseMenu.ViewMode.MARKET);
    }

    public static void openAuctionMenu(ServerPlayer player, String filterText) {
        openAuctionMenu(player, filterText, AuctionHouseMenu.ViewMode.MARKET);
    }

    public static void openClaimMenu(ServerPlayer player) {
        openAuctionMenu(player, "", AuctionHouseMenu.ViewMode.CLAIMS);
    }

    private static void openAuctionMenu(ServerPlayer player, String filterText, AuctionHouseMenu.ViewMode viewMode) {
        getSavedData(player).runMaintenance();
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
            (containerId, inventory, ignoredPlayer) -> new AuctionHouseMenu(
                containerId,
                inventory,
                AuctionHouseSavedData.get(player.f_8924_.m_129783_()),
                filterText,
                viewMode),
            viewMode == AuctionHouseMenu.ViewMode.CLAIMS ? Component.m_237113_("Kinetic Claim Depot") : MENU_TITLE
        ), buffer -> {
            buffer.m_130070_(filterText == null ? "" : filterText);
            buffer.m_130068_(viewMode);
        });
    }

    public static void openSearchSignEditor(ServerPlayer player, String currentFilter) {
        String filterLine = currentFilter == null ? "" : currentFilter;
        openTemporarySign(player, new String[] {"Search market", filterLine, "@modid item", "* clears", ""},
            SignSessionType.AUCTION_SEARCH, null);
    }

    public static void openAutoSellerPriceEditor(ServerPlayer player, BlockPos autoSellerPos, int currentPrice) {
        openTemporarySign(player, new String[] {"Set price", Integer.toString(currentPrice), "Spurs per item", ""},
            SignSessionType.AUTO_SELLER_PRICE, autoSellerPos);
    }

    public static void handleTemporarySignInput(ServerPlayer player, BlockPos clickedPos, String[] lines) {
        SignSessionKey key = new SignSessionKey(player.m_9236_().m_46472_(), clickedPos);
        TemporarySignSession session = SIGN_SESSIONS.remove(key);
        restoreTemporarySign(player.f_8924_.m_129880_(key.dimension()), clickedPos);
        if (session == null || !session.playerId().equals(player.m_20148_())) {
            return;
        }

        String firstMeaningfulLine = Arrays.stream(lines)
            .map(String::trim)
            .filter(line -> !line.isBlank())
            .findFirst()
            .orElse("");

        if (session.type() == SignSessionType.AUCTION_SEARCH) {
            String searchText = "*".equals(firstMeaningfulLine) ? "" : firstMeaningfulLine;
            openAuctionMenu(player, searchText);
            return;
        }

        if (session.type() == SignSessionType.AUTO_SELLER_PRICE && session.targetPos() != null) {
            if (!(player.m_9236_().m_7702_(session.targetPos()) instanceof AuctionAutoSellerBlockEntity autoSeller)) {
                player.m_213846_(Component.m_237113_("That auto-seller is gone."));
                return;
            }
            try {
                int price = Integer.parseInt(firstMeaningfulLine);
                if (price <= 0) {
                    throw new NumberFormatException();
                }
                autoSeller.setPrice(price);
                player.m_213846_(Component.m_237113_("Auto-seller price set to " + price + " Spur(s)."));
            } catch (NumberFormatException ignored) {
                player.m_213846_(Component.m_237113_("Put a whole number on the sign for the price."));
            }
        }
    }

    // Places a throwaway sign block and opens its editor; the sign is removed on submit or expiry.
    private static void openTemporarySign(ServerPlayer player, String[] defaultLines, SignSessionType type, BlockPos targetPos) {
        ServerLevel level = player.m_284548_();
        BlockPos signPos = findTemporarySignPos(player, targetPos);
        if (signPos == null) {
            player.m_213846_(Component.m_237113_("Couldn't find room to open the sign editor right now."));
            return;
        }

        level.m_46597_(signPos, EDITOR_SIGN.get().m_49966_());
        BlockEntity blockEntity = level.m_7702_(signPos);
        if (!(blockEntity instanceof AuctionEditorSignBlockEntity signEntity)) {
            level.m_46597_(signPos, Blocks.f_50016_.m_49966_());
            player.m_213846_(Component.m_237113_("Failed to open the sign editor."));
            return;
        }

        signEntity.m_155713_(player.m_20148_());
        signEntity.applyLines(defaultLines);
        signEntity.m_6596_();
        level.m_7260_(signPos, signEntity.m_58900_(), signEntity.m_58900_(), 3);
        SIGN_SESSIONS.put(new SignSessionKey(level.m_46472_(), signPos), new TemporarySignSession(player.m_20148_(), level.m_46472_(),
            signPos, targetPos, type, level.m_46467_() + 900L));
        player.m_7739_(signEntity, true);
    }

    private static BlockPos findTemporarySignPos(ServerPlayer player, BlockPos targetPos) {
        ServerLevel level = player.m_284548_();
        BlockPos[] candidates = targetPos == null
            ? new BlockPos[] {
                player.m_20183_(),
                player.m_20183_().m_122012_(),
                player.m_20183_().m_122019_(),
                player.m_20183_().m_122029_(),
                player.m_20183_().m_122024_()
            }
            : new BlockPos[] {
                targetPos.m_7494_(),
                targetPos.m_7494_().m_122012_(),
                targetPos.m_7494_().m_122019_(),
                targetPos.m_7494_().m_122029_(),
                targetPos.m_7494_().m_122024_()
            };

        for (BlockPos candidate : candidates) {
            if (level.m_8055_(candidate).m_247087_() && level.m_8055_(candidate.m_7495_()).m_280296_()) {
                return candidate;
            }
        }
        return null;
    }

    private static void restoreTemporarySign(ServerLevel level, BlockPos pos) {
        if (level == null) {
            return;
        }
        if (level.m_8055_(pos).m_60713_(EDITOR_SIGN.get())) {
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        registerAuctionCommands(event.getDispatcher());
    }

    // "/2locate <structure>" runs "locate structure" on the player's behalf with permission level 2.
    @SubscribeEvent
    public void onCommand(CommandEvent event) {
        String input = event.getParseResults().getReader().getString().trim();
        if (!input.equals("2locate") && !input.startsWith("2locate ")) {
            return;
        }
        if (!(event.getParseResults().getContext().getSource().m_81373_() instanceof ServerPlayer player)) {
            return;
        }

        event.setCanceled(true);
        String raw = input.length() == "2locate".length() ? "" : input.substring("2locate".length()).trim();
        if (raw.isBlank()) {
            player.m_213846_(Component.m_237113_("Usage: /2locate <structure>").m_130940_(ChatFormatting.RED));
            return;
        }

        String structure = raw.contains(":") ? raw : "minecraft:" + raw;
        player.m_213846_(Component.m_237113_("Searching for " + structure + "...").m_130940_(ChatFormatting.AQUA));
        player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(2), "locate structure " + structure);
    }

    @SubscribeEvent
    public void onNameFormat(PlayerEvent.NameFormat event) {
        event.setDisplayname(decoratePlayerName(event.getEntity()));
    }

    @SubscribeEvent
    public void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        event.setDisplayName(decoratePlayerName(event.getEntity()));
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        int pvpMode = event.getOriginal().getPersistentData().m_128451_(PVP_MODE_TAG);
        event.getEntity().getPersistentData().m_128405_(PVP_MODE_TAG, pvpMode);

        long cooldownUntil = event.getOriginal().getPersistentData().m_128454_(PVP_MODE_COOLDOWN_TAG);
        event.getEntity().getPersistentData().m_128356_(PVP_MODE_COOLDOWN_TAG, cooldownUntil);

        CompoundTag original = event.getOriginal().getPersistentData();
        for (String key : original.m_128431_()) {
            if (key.startsWith(CHALLENGE_PREFIX)) {
                event.getEntity().getPersistentData().m_128365_(key, original.m_128423_(key));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyUnlimitedFtbChunkClaims();
            refreshPvpModeDisplay(player);
            awardChallengeHubs(player);
        }
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        applyUnlimitedFtbChunkClaims();
        ensureDeathsListScoreboard(event.getServer().m_129893_());
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshPvpModeDisplay(player);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshPvpModeDisplay(player);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            if (!player.m_20310_(2)) {
                AdminClaimSavedData.get(player.f_8924_.m_129783_())
                    .getClaim(level.m_46472_(), level.m_46745_(event.getPos()).m_7697_())
                    .filter(claim -> !claim.blockBreakingAllowed())
                    .ifPresent(claim -> {
                        event.setCanceled(true);
                        player.m_213846_(Component.m_237113_("Block breaking is disabled in this admin claim.")
                            .m_130940_(ChatFormatting.RED));
                    });
            }
            if (!event.isCanceled()) {
                trackChallengeBlockBreak(player, event.getPos(), event.getState().m_60734_());
            }
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            if (!player.m_20310_(2)) {
                AdminClaimSavedData.get(player.f_8924_.m_129783_())
                    .getClaim(level.m_46472_(), level.m_46745_(event.getPos()).m_7697_())
                    .filter(claim -> !claim.chestInteractionsAllowed())
                    .filter(claim -> isChestInteraction(level, event.getPos()))
                    .ifPresent(claim -> {
                        event.setCanceled(true);
                        player.m_213846_(Component.m_237113_("Chest interactions are disabled in this admin claim.")
                            .m_130940_(ChatFormatting.RED));
                    });
            }
            if (!event.isCanceled()) {
                trackChallengeRightClickBlock(player, level, event.getPos());
            }
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer player && isGunLike(event.getItemStack())) {
            int shots = incrementChallengeCounter(player, "GunShots");
            int hits = player.getPersistentData().m_128451_(CHALLENGE_PREFIX + "GunHits");
            if (shots - hits >= 1_000) {
                awardChallenge(player, "aim_labs_is_free");
            }
        }
    }

    // Bone meal on sugar cane grows the column by one block.
    @SubscribeEvent
    public void onBonemeal(BonemealEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getBlock().m_60713_(Blocks.f_50130_)) {
            return;
        }
        BlockPos top = event.getPos();
        while (level.m_8055_(top.m_7494_()).m_60713_(Blocks.f_50130_)) {
            top = top.m_7494_();
        }
        if (!level.m_46859_(top.m_7494_())) {
            return;
        }
        level.m_46597_(top.m_7494_(), Blocks.f_50130_.m_49966_());
        event.setResult(Event.Result.ALLOW);
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        DamageSource source = event.getSource();
        if (source.m_7639_() instanceof ServerPlayer killer && killed != killer) {
            if (killed instanceof Player) {
                awardChallengeAt(killer, "PlayerKills", 10, "homicide");
            } else {
                awardStatChallenges(killer);
                awardSameMobStreak(killer, killed);
            }
        }

        if (killed instanceof ServerPlayer player) {
            awardChallenge(player, "first_mistake");
            String msgId = source.m_19385_();
            if (msgId.contains("drown")) {
                awardChallenge(player, "thalassophobia");
            }
            if (msgId.contains("explosion") || msgId.contains("creeper")) {
                awardChallenge(player, "look_out_a_creeper");
            }

            BackSavedData.get(player.f_8924_.m_129783_()).setPosition(player.m_20148_(),
                new BackSavedData.BackPosition(player.m_284548_().m_46472_(), player.m_20185_(), player.m_20186_(),
                    player.m_20189_(), player.m_146908_(), player.m_146909_()));
            player.m_213846_(Component.m_237113_("Death spot saved. Use /back to return after respawning.")
                .m_130940_(ChatFormatting.GRAY));
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && event.getEntity() != attacker) {
            if (isBehindTarget(attacker, event.getEntity())) {
                awardChallenge(attacker, "backstab");
            }
            event.getEntity().getPersistentData().m_128362_(CHALLENGE_PREFIX + "LastAttacker", attacker.m_20148_());
            event.getEntity().getPersistentData().m_128356_(CHALLENGE_PREFIX + "LastAttackedAt", attacker.m_9236_().m_46467_());
            if (isGunLike(attacker.m_21205_()) || isGunLike(attacker.m_21206_())) {
                incrementChallengeCounter(attacker, "GunHits");
                if (event.getEntity() instanceof Player) {
                    awardChallenge(attacker, "deskpop");
                }
            }
        }

        if (event.getEntity() instanceof ServerPlayer target) {
            awardChallenge(target, "ouch");
            ResourceLocation directEntityId = event.getSource().m_7640_() == null ? null
                : ForgeRegistries.ENTITY_TYPES.getKey(event.getSource().m_7640_().m_6095_());
            String directId = directEntityId == null ? "" : directEntityId.m_135815_();
            if (directId.contains("arrow") || directId.contains("trident")) {
                awardChallengeAt(target, "ArrowHitsTaken", 10, "porcupine");
                if (event.getSource().m_7639_() instanceof ServerPlayer shooter) {
                    awardChallenge(shooter, "head_injuries");
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player target)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player attacker) || attacker == target) {
            return;
        }

        if (isPeaceful(target) || isPeaceful(attacker)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        long gameTime = level.m_46467_();
        SIGN_SESSIONS.entrySet().removeIf(entry -> {
            TemporarySignSession session = entry.getValue();
            if (!session.dimension().equals(level.m_46472_()) || gameTime < session.expiresAt()) {
                return false;
            }
            restoreTemporarySign(level, session.signPos());
            return true;
        });

        boolean slowChallengeScan = gameTime % 100 == 0;
        if (gameTime % 20 == 0) {
            for (ServerPlayer player : level.m_6907_()) {
                if (slowChallengeScan) {
                    awardStatChallenges(player);
                }
                trackChallengeTick(player, slowChallengeScan);
            }
        }
    }

    @SubscribeEvent
    public void onFoodFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack stack = event.getItem();
        if (stack.m_150930_(Items.f_42406_)) {
            int bread = incrementChallengeCounter(player, "BreadEaten");
            awardChallengeAtValue(player, bread, 1, "carb_curious");
            awardChallengeAtValue(player, bread, 2, "bread_enjoyer");
            awardChallengeAtValue(player, bread, 3, "bakery_regular");
            awardChallengeAtValue(player, bread, 4, "carb_dependency");
            awardChallengeAtValue(player, bread, 5, "you_are_wheat");
        }
        if (stack.m_150930_(Items.f_42572_)) {
            awardChallengeAt(player, "CookiesEaten", 320, "cookie_clicker");
        }
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId != null && !"minecraft".equals(itemId.m_135827_())
            && stack.getFoodProperties(player) != null) {
            awardChallenge(player, "strange_fruit");
        }

        CompoundTag tag = player.getPersistentData();
        String lastFood = tag.m_128461_(CHALLENGE_PREFIX + "LastFood");
        String thisFood = itemId == null ? "" : itemId.toString();
        int streak = thisFood.equals(lastFood) ? tag.m_128451_(CHALLENGE_PREFIX + "FoodStreak") + 1 : 1;
        tag.m_128359_(CHALLENGE_PREFIX + "LastFood", thisFood);
        tag.m_128405_(CHALLENGE_PREFIX + "FoodStreak", streak);
        if (streak >= 64) {
            awardChallenge(player, "unbalanced_diet");
        }
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getCrafting().m_150930_(Items.f_41960_) && event.getInventory().m_6643_() > 4) {
            awardChallenge(player, "table_in_a_table");
        }
    }

    @SubscribeEvent
    public void onPlayerSleepInBed(PlayerSleepInBedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getPersistentData().m_128356_(SLEEP_SESSION_TAG, player.m_9236_().m_46467_());
        }
    }

    @SubscribeEvent
    public void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag tag = player.getPersistentData();
        if (!tag.m_128441_(SLEEP_SESSION_TAG)) {
            return;
        }

        long sleepStartedAt = tag.m_128454_(SLEEP_SESSION_TAG);
        tag.m_128473_(SLEEP_SESSION_TAG);
        if (player.m_9236_().m_46467_() < sleepStartedAt + 100L) {
            return;
        }

        long sleeps = incrementChallengeLongCounter(player, "CompletedSleeps");
        awardSleepChallenges(player, sleeps);
    }

    @SubscribeEvent
    public void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag tag = player.getPersistentData();
        tag.m_128356_(CHALLENGE_PREFIX + "LastPlacedPos", event.getPos().m_121878_());
        tag.m_128356_(CHALLENGE_PREFIX + "LastPlacedAt", player.m_9236_().m_46467_());

        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(event.getPlacedBlock().m_60734_());
        String id = blockId == null ? "" : blockId.toString();
        if (id.contains("schematicannon")) {
            int count = incrementChallengeCounter(player, "Schematicannon");
            awardChallengeAtValue(player, count, 5, "lazy");
            awardChallengeAtValue(player, count, 15, "satisfied_yet");
        }
        if (id.contains("cannon")) {
            awardChallenge(player, "the_thunder_of_war");
        }
    }

    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        awardChallengeAt(event.getPlayer(), "ChatMessages", 500, "textorcist");
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        boolean hitModdedMachine = event.getAffectedBlocks().stream()
            .map(pos -> ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()))
            .anyMatch(id -> id != null && !"minecraft".equals(id.m_135827_())
                && (id.m_135815_().contains("machine") || id.m_135815_().contains("pipe")
                || id.m_135815_().contains("cable") || id.m_135815_().contains("cog")));
        if (!hitModdedMachine) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(event.getExplosion().getPosition()) <= 400.0) {
                awardChallenge(player, "this_was_not_the_plan");
            }
        }
    }

    private void registerAuctionCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(createAuctionCommand("ah"));
        dispatcher.register(createAuctionCommand("auction"));
        dispatcher.register(createPvpModeCommand("peaceful", PvpMode.PEACEFUL));
        dispatcher.register(createPvpModeCommand("notpeaceful", PvpMode.NOT_PEACEFUL));
        dispatcher.register(createPvpModeCommand("neutral", PvpMode.NEUTRAL));
        dispatcher.register(createBuyerToggleCommand("1", true));
        dispatcher.register(createBuyerToggleCommand("2", false));
        dispatcher.register(createAdminClaimCommand());
        dispatcher.register(createOwnerGiftCommand());
        dispatcher.register(Commands.m_82127_("back")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(this::teleportBack));
    }

    private static final String[] CHALLENGE_HUBS = {"root", "movement", "food", "combat", "modded_chaos",
        "mining", "survival", "sleeping", "meta", "exploration", "gunplay", "build_tools"};

    private static final String[] JUMP_CHALLENGES = {"puny_bounce", "beginner_jumper", "skilled_spring",
        "why_are_you_doing_this", "stop_hitting_spacebar", "are_you_okay"};
    private static final String[] WALK_CHALLENGES = {"first_steps_matter", "getting_around",
        "professional_hiker", "unpaid_delivery_driver", "bro_uses_no_horse", "at_this_point_teleport"};
    private static final String[] MOB_KILL_CHALLENGES = {"first_strike_protocol", "hunt_begins"};
    private static final String[] DAMAGE_TAKEN_CHALLENGES = {"ouch", "clumsy_explorer", "pain_tolerant",
        "certified_pin_cushion", "why_are_you_still_alive"};
    private static final String[] DEATH_CHALLENGES = {"first_mistake", "learning_experience",
        "cautious_repeater", "local_ghost"};

    private enum SignSessionType {
        AUCTION_SEARCH,
        AUTO_SELLER_PRICE
    }

    private record SignSessionKey(ResourceKey<Level> dimension, BlockPos signPos) {
    }

    private record TemporarySignSession(UUID playerId, ResourceKey<Level> dimension, BlockPos signPos, BlockPos targetPos,
                                        SignSessionType type, long expiresAt) {
    }

    private static void awardChallengeHubs(ServerPlayer player) {
        for (String path : CHALLENGE_HUBS) {
            awardChallenge(player, path);
        }
    }

    private static void awardChallenge(ServerPlayer player, String path) {
        String awardedKey = CHALLENGE_PREFIX + "Awarded_" + path;
        if (player.getPersistentData().m_128471_(awardedKey)) {
            return;
        }

        Advancement advancement = player.f_8924_.m_129889_()
            .m_136041_(ResourceLocation.fromNamespaceAndPath("challenge", path));
        if (advancement == null) {
            return;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) {
            player.getPersistentData().m_128379_(awardedKey, true);
            return;
        }

        player.m_8960_().m_135988_(advancement, "done");
        player.getPersistentData().m_128379_(awardedKey, true);
    }

    private static boolean hasAwardedChallenge(ServerPlayer player, String path) {
        return player.getPersistentData().m_128471_(CHALLENGE_PREFIX + "Awarded_" + path);
    }

    private static boolean hasAwardedAll(ServerPlayer player, String... paths) {
        for (String path : paths) {
            if (!hasAwardedChallenge(player, path)) {
                return false;
            }
        }
        return true;
    }

    private static int incrementChallengeCounter(ServerPlayer player, String name) {
        CompoundTag tag = player.getPersistentData();
        String key = CHALLENGE_PREFIX + name;
        int value = tag.m_128451_(key) + 1;
        tag.m_128405_(key, value);
        return value;
    }

    private static long incrementChallengeLongCounter(ServerPlayer player, String name) {
        CompoundTag tag = player.getPersistentData();
        String key = CHALLENGE_PREFIX + name;
        long value = tag.m_128454_(key) + 1L;
        tag.m_128356_(key, value);
        return value;
    }

    private static void awardChallengeAt(ServerPlayer player, String name, int amount, String path) {
        awardChallengeAtValue(player, incrementChallengeCounter(player, name), amount, path);
    }

    private static void awardChallengeAtValue(ServerPlayer player, int value, int amount, String path) {
        if (value >= amount) {
            awardChallenge(player, path);
        }
    }

    private static void awardChallengeAtValue(ServerPlayer player, long value, long amount, String path) {
        if (value >= amount) {
            awardChallenge(player, path);
        }
    }

    private static void awardSleepChallenges(ServerPlayer player, long sleeps) {
        awardChallengeAtValue(player, sleeps, 10, "sleepy_head");
        awardChallengeAtValue(player, sleeps, 100, "professional_napper");
        awardChallengeAtValue(player, sleeps, 10_000, "dream_grinder");
        awardChallengeAtValue(player, sleeps, 10_000_000, "chronically_bedbound");
        awardChallengeAtValue(player, sleeps, 1_000_000_000, "eternal_sleeper");
    }

    private static void awardStatChallenges(ServerPlayer player) {
        if (!hasAwardedAll(player, JUMP_CHALLENGES)) {
            int jumps = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12926_));
            awardChallengeAtValue(player, jumps, 10, "puny_bounce");
            awardChallengeAtValue(player, jumps, 100, "beginner_jumper");
            awardChallengeAtValue(player, jumps, 1_000, "skilled_spring");
            awardChallengeAtValue(player, jumps, 10_000, "why_are_you_doing_this");
            awardChallengeAtValue(player, jumps, 100_000, "stop_hitting_spacebar");
            awardChallengeAtValue(player, jumps, 1_000_000, "are_you_okay");
        }

        if (!hasAwardedAll(player, WALK_CHALLENGES)) {
            int walkedCm = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12994_));
            awardChallengeAtValue(player, walkedCm, 100_000, "first_steps_matter");
            awardChallengeAtValue(player, walkedCm, 1_000_000, "getting_around");
            awardChallengeAtValue(player, walkedCm, 10_000_000, "professional_hiker");
            awardChallengeAtValue(player, walkedCm, 50_000_000, "unpaid_delivery_driver");
            awardChallengeAtValue(player, walkedCm, 100_000_000, "bro_uses_no_horse");
            awardChallengeAtValue(player, walkedCm, 1_000_000_000, "at_this_point_teleport");
        }

        if (!hasAwardedAll(player, MOB_KILL_CHALLENGES)) {
            int mobKills = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12936_));
            awardChallengeAtValue(player, mobKills, 10, "first_strike_protocol");
            awardChallengeAtValue(player, mobKills, 100, "hunt_begins");
        }

        if (!hasAwardedAll(player, DAMAGE_TAKEN_CHALLENGES)) {
            int damageTaken = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12931_));
            awardChallengeAtValue(player, damageTaken, 1, "ouch");
            awardChallengeAtValue(player, damageTaken, 100, "clumsy_explorer");
            awardChallengeAtValue(player, damageTaken, 1_000, "pain_tolerant");
            awardChallengeAtValue(player, damageTaken, 10_000, "certified_pin_cushion");
            awardChallengeAtValue(player, damageTaken, 1_000_000, "why_are_you_still_alive");
        }

        if (!hasAwardedAll(player, DEATH_CHALLENGES)) {
            int deaths = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12935_));
            awardChallengeAtValue(player, deaths, 1, "first_mistake");
            awardChallengeAtValue(player, deaths, 10, "learning_experience");
            awardChallengeAtValue(player, deaths, 100, "cautious_repeater");
            awardChallengeAtValue(player, deaths, 1_000, "local_ghost");
        }

        long sleeps = player.getPersistentData().m_128454_(CHALLENGE_PREFIX + "CompletedSleeps");
        awardSleepChallenges(player, sleeps);
    }

    private static void trackChallengeTick(ServerPlayer player, boolean slowChallengeScan) {
        if (slowChallengeScan) {
            if (player.m_20186_() >= 320.0) {
                awardChallenge(player, "in_orbit");
            }
            if (player.m_6060_() && player.m_20094_() >= 20 * 60) {
                awardChallenge(player, "aaaaaahhh");
            }
            if (hasItemLike(player, "gun")) {
                awardChallenge(player, "second_amendment");
            }
            if (hasFullGoldenArmor(player)) {
                awardChallenge(player, "wanna_be_wanna_be");
            }
            checkDeathSpotReturn(player);
        }

        if (player.m_21223_() <= 1.0f) {
            awardChallengeAt(player, "LowHealthSeconds", 300, "death_wish");
        } else {
            player.getPersistentData().m_128405_(CHALLENGE_PREFIX + "LowHealthSeconds", 0);
        }
    }

    private static void checkDeathSpotReturn(ServerPlayer player) {
        BackSavedData.get(player.f_8924_.m_129783_())
            .getPosition(player.m_20148_())
            .ifPresent(position -> {
                if (position.dimension().equals(player.m_284548_().m_46472_())
                    && Math.abs(player.m_20185_() - position.x()) < 2.0
                    && Math.abs(player.m_20186_() - position.y()) < 3.0
                    && Math.abs(player.m_20189_() - position.z()) < 2.0) {
                    awardChallenge(player, "deja_vu");
                }
            });
    }

    private static void trackChallengeBlockBreak(ServerPlayer player, BlockPos pos, Block block) {
        if (block == Blocks.f_50145_) {
            awardChallenge(player, "the_cake_was_a_lie");
        }

        CompoundTag tag = player.getPersistentData();
        if (tag.m_128441_(CHALLENGE_PREFIX + "LastPlacedPos")
            && tag.m_128454_(CHALLENGE_PREFIX + "LastPlacedPos") == pos.m_121878_()
            && player.m_9236_().m_46467_() - tag.m_128454_(CHALLENGE_PREFIX + "LastPlacedAt") <= 40L) {
            awardChallenge(player, "creative_regret");
        }

        if (block == Blocks.f_50069_ || block == Blocks.f_50652_
            || block == Blocks.f_152550_ || block == Blocks.f_152551_) {
            awardChallengeAt(player, "StoneBroken", 100_000, "hollow_earth");
        }
        long lastColumn = tag.m_128454_(CHALLENGE_PREFIX + "LastMineColumn");
        long column = BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_());
        if (lastColumn == column && pos.m_123342_() < tag.m_128451_(CHALLENGE_PREFIX + "LastMineY")) {
            int down = tag.m_128451_(CHALLENGE_PREFIX + "MineDownStreak") + 1;
            tag.m_128405_(CHALLENGE_PREFIX + "MineDownStreak", down);
            if (down >= 200) {
                awardChallenge(player, "to_the_core");
            }
        } else {
            tag.m_128405_(CHALLENGE_PREFIX + "MineDownStreak", 1);
        }
        tag.m_128356_(CHALLENGE_PREFIX + "LastMineColumn", column);
        tag.m_128405_(CHALLENGE_PREFIX + "LastMineY", pos.m_123342_());
    }

    private static void trackChallengeRightClickBlock(ServerPlayer player, ServerLevel level, BlockPos pos) {
        if (isChestInteraction(level, pos)) {
            awardChallengeAt(player, "ContainersOpened", 100, "where_did_i_put_it");
        }
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
        if (blockId != null && blockId.m_135815_().contains("schematicannon")) {
            int count = incrementChallengeCounter(player, "Schematicannon");
            awardChallengeAtValue(player, count, 5, "lazy");
            awardChallengeAtValue(player, count, 15, "satisfied_yet");
        }
    }

    private static void awardSameMobStreak(ServerPlayer player, LivingEntity killed) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(killed.m_6095_());
        if (type == null) {
            return;
        }
        CompoundTag tag = player.getPersistentData();
        String typeName = type.toString();
        int streak = typeName.equals(tag.m_128461_(CHALLENGE_PREFIX + "LastKilledMob"))
            ? tag.m_128451_(CHALLENGE_PREFIX + "SameMobKills") + 1 : 1;
        tag.m_128359_(CHALLENGE_PREFIX + "LastKilledMob", typeName);
        tag.m_128405_(CHALLENGE_PREFIX + "SameMobKills", streak);
        if (streak >= 1_000) {
            awardChallenge(player, "genocide");
        }
    }

    private static boolean isBehindTarget(ServerPlayer attacker, LivingEntity target) {
        Vec3 targetLook = target.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        Vec3 targetToAttacker = attacker.m_20182_().m_82546_(target.m_20182_())
            .m_82542_(1.0, 0.0, 1.0).m_82541_();
        return !(targetLook.m_82556_() < 0.0001) && !(targetToAttacker.m_82556_() < 0.0001)
            && targetLook.m_82526_(targetToAttacker) < -0.55;
    }

    private static boolean hasItemLike(ServerPlayer player, String term) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id != null && id.m_135815_().contains(term)) {
                return true;
            }
        }
        return isGunLike(player.m_21205_()) || isGunLike(player.m_21206_());
    }

    private static boolean isGunLike(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && (id.m_135815_().contains("gun") || id.m_135815_().contains("rifle")
            || id.m_135815_().contains("pistol"));
    }

    private static boolean hasFullGoldenArmor(ServerPlayer player) {
        return player.m_150109_().f_35975_.get(0).m_150930_(Items.f_42479_)
            && player.m_150109_().f_35975_.get(1).m_150930_(Items.f_42478_)
            && player.m_150109_().f_35975_.get(2).m_150930_(Items.f_42477_)
            && player.m_150109_().f_35975_.get(3).m_150930_(Items.f_42476_);
    }

    private LiteralArgumentBuilder<CommandSourceStack> createAuctionCommand(String root) {
        return Commands.m_82127_(root)
            .requires(source -> source.m_6761_(0))
            .executes(this::openAuctionMenuCommand)
            .then(Commands.m_82127_("sell")
                .then(Commands.m_82129_("price", IntegerArgumentType.integer(1))
                    .executes(this::sellHeldItem)))
            .then(Commands.m_82127_("claim")
                .executes(this::claimSpurs))
            .then(Commands.m_82127_("claims")
                .executes(this::openClaimMenuCommand))
            .then(Commands.m_82127_("adminclaim")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(this::adminClaimExpiredListings)));
    }

    private LiteralArgumentBuilder<CommandSourceStack> createAdminClaimCommand() {
        return Commands.m_82127_("adminclaim")
            .requires(source -> source.m_6761_(2))
            .executes(this::showAdminClaimStatus)
            .then(Commands.m_82127_("create")
                .executes(this::createAdminClaim))
            .then(Commands.m_82127_("remove")
                .executes(this::removeAdminClaim))
            .then(Commands.m_82127_("break")
                .then(Commands.m_82127_("allow")
                    .executes(context -> setAdminClaimBlockBreaking(context, true)))
                .then(Commands.m_82127_("deny")
                    .executes(context -> setAdminClaimBlockBreaking(context, false))))
            .then(Commands.m_82127_("chests")
                .then(Commands.m_82127_("allow")
                    .executes(context -> setAdminClaimChestInteractions(context, true)))
                .then(Commands.m_82127_("deny")
                    .executes(context -> setAdminClaimChestInteractions(context, false))));
    }

    private LiteralArgumentBuilder<CommandSourceStack> createBuyerToggleCommand(String literal, boolean maskAsAltPlayer) {
        return Commands.m_82127_(literal)
            .requires(source -> source.m_6761_(2) && source.m_81373_() instanceof ServerPlayer player
                && OWNER_TEST_NAME.equals(player.m_36316_().getName()))
            .executes(context -> toggleBuyerMode(context, maskAsAltPlayer));
    }

    private LiteralArgumentBuilder<CommandSourceStack> createOwnerGiftCommand() {
        return Commands.m_82127_("hi")
            .requires(source -> source.m_6761_(2) && source.m_81373_() instanceof ServerPlayer player
                && OWNER_TEST_NAME.equalsIgnoreCase(player.m_36316_().getName()))
            .executes(this::giveOwnerEmeralds);
    }

    private LiteralArgumentBuilder<CommandSourceStack> createPvpModeCommand(String literal, PvpMode mode) {
        return Commands.m_82127_(literal)
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(context -> setPvpMode(context, mode));
    }

    private int toggleBuyerMode(CommandContext<CommandSourceStack> context, boolean maskAsAltPlayer) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        if (maskAsAltPlayer) {
            MASQUERADE_BUYER.put(player.m_20148_(), true);
            player.m_213846_(Component.m_237113_("Buyer mask enabled. You now appear as " + ALT_BUYER_NAME + " in market purchases.")
                .m_130940_(ChatFormatting.AQUA));
        } else {
            MASQUERADE_BUYER.remove(player.m_20148_());
            player.m_213846_(Component.m_237113_("Buyer mask disabled. You're back to your normal self.")
                .m_130940_(ChatFormatting.GREEN));
        }
        return 1;
    }

    private int giveOwnerEmeralds(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null || !OWNER_TEST_NAME.equalsIgnoreCase(player.m_36316_().getName())) {
            context.getSource().m_81352_(Component.m_237113_("Only " + OWNER_TEST_NAME + " can use this command."));
            return 0;
        }

        ItemStack stack = new ItemStack(Items.f_42616_, 64);
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
        player.m_213846_(Component.m_237113_("hi").m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private int setPvpMode(CommandContext<CommandSourceStack> context, PvpMode mode) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        PvpMode currentMode = getPvpMode(player);
        if (currentMode == mode) {
            player.m_213846_(Component.m_237113_(switch (mode) {
                case PEACEFUL -> "You're already in peaceful PvP mode.";
                case NOT_PEACEFUL -> "You're already in not-peaceful PvP mode.";
                case NEUTRAL -> "You're already in neutral PvP mode.";
            }));
            return 0;
        }

        long now = System.currentTimeMillis();
        long cooldownUntil = player.getPersistentData().m_128454_(PVP_MODE_COOLDOWN_TAG);
        if (cooldownUntil > now) {
            long remainingMillis = cooldownUntil - now;
            long remainingMinutes = Math.max(1L, (remainingMillis + 59_999L) / 60_000L);
            player.m_213846_(Component.m_237113_("You can change PvP teams again in about " + remainingMinutes + " minute(s)."));
            return 0;
        }

        player.getPersistentData().m_128405_(PVP_MODE_TAG, mode.id);
        player.getPersistentData().m_128356_(PVP_MODE_COOLDOWN_TAG, now + PVP_MODE_COOLDOWN_MILLIS);
        refreshPvpModeDisplay(player);
        player.m_213846_(Component.m_237113_(switch (mode) {
            case PEACEFUL -> "Peaceful PvP mode enabled.";
            case NOT_PEACEFUL -> "Not-peaceful PvP mode enabled.";
            case NEUTRAL -> "Neutral PvP mode enabled.";
        }).m_130940_(mode.color));
        player.m_213846_(Component.m_237113_("You must wait 1 hour before changing PvP teams again.")
            .m_130940_(ChatFormatting.GRAY));
        return 1;
    }

    private int openAuctionMenuCommand(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        openAuctionMenu(player);
        return 1;
    }

    private int sellHeldItem(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ItemStack heldItem = player.m_21120_(InteractionHand.MAIN_HAND);
        if (heldItem.m_41619_()) {
            player.m_213846_(Component.m_237113_("Hold the item you want to list in your main hand."));
            return 0;
        }

        int price = IntegerArgumentType.getInteger(context, "price");
        AuctionHouseSavedData data = getSavedData(player);
        data.runMaintenance();

        ItemStack listedStack = heldItem.m_41777_();
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        data.addListing(player, listedStack, price);

        player.m_213846_(Component.m_237113_("Listed item for " + price + " Spur(s)."));
        return 1;
    }

    private int openClaimMenuCommand(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }
        openClaimMenu(player);
        return 1;
    }

    private int showAdminClaimStatus(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        AdminClaimSavedData data = AdminClaimSavedData.get(player.f_8924_.m_129783_());
        data.getClaim(level.m_46472_(), player.m_146902_())
            .ifPresentOrElse(claim -> {
                player.m_213846_(Component.m_237113_("Admin claim by " + claim.adminName())
                    .m_130940_(ChatFormatting.GOLD));
                player.m_213846_(Component.m_237113_("Block breaking: " + statusText(claim.blockBreakingAllowed())));
                player.m_213846_(Component.m_237113_("Chest interactions: " + statusText(claim.chestInteractionsAllowed())));
            }, () -> player.m_213846_(Component.m_237113_("This chunk is not admin claimed.")));
        return 1;
    }

    private int createAdminClaim(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        AdminClaimSavedData.AdminClaim claim = AdminClaimSavedData.get(player.f_8924_.m_129783_())
            .claim(level.m_46472_(), player.m_146902_(), player.m_6302_());
        player.m_213846_(Component.m_237113_("Admin claimed this chunk. Block breaking is denied and chest interactions are allowed.")
            .m_130940_(ChatFormatting.GOLD));
        sendAdminClaimStatus(player, claim);
        return 1;
    }

    private int removeAdminClaim(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        boolean removed = AdminClaimSavedData.get(player.f_8924_.m_129783_())
            .unclaim(level.m_46472_(), player.m_146902_());
        player.m_213846_(Component.m_237113_(removed ? "Removed the admin claim from this chunk."
            : "This chunk is not admin claimed."));
        return removed ? 1 : 0;
    }

    private int setAdminClaimBlockBreaking(CommandContext<CommandSourceStack> context, boolean allowed) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        return AdminClaimSavedData.get(player.f_8924_.m_129783_())
            .setBlockBreaking(level.m_46472_(), player.m_146902_(), allowed)
            .map(claim -> {
                player.m_213846_(Component.m_237113_("Block breaking is now " + statusText(allowed) + " in this admin claim.")
                    .m_130940_(ChatFormatting.GOLD));
                sendAdminClaimStatus(player, claim);
                return 1;
            })
            .orElseGet(() -> {
                player.m_213846_(Component.m_237113_("This chunk is not admin claimed."));
                return 0;
            });
    }

    private int setAdminClaimChestInteractions(CommandContext<CommandSourceStack> context, boolean allowed) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        return AdminClaimSavedData.get(player.f_8924_.m_129783_())
            .setChestInteractions(level.m_46472_(), player.m_146902_(), allowed)
            .map(claim -> {
                player.m_213846_(Component.m_237113_("Chest interactions are now " + statusText(allowed) + " in this admin claim.")
                    .m_130940_(ChatFormatting.GOLD));
                sendAdminClaimStatus(player, claim);
                return 1;
            })
            .orElseGet(() -> {
                player.m_213846_(Component.m_237113_("This chunk is not admin claimed."));
                return 0;
            });
    }

    private int claimSpurs(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }
        return claimPendingSpursToInventory(player) ? 1 : 0;
    }

    private int teleportBack(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        return BackSavedData.get(player.f_8924_.m_129783_()).getPosition(player.m_20148_())
            .map(position -> {
                ServerLevel targetLevel = player.f_8924_.m_129880_(position.dimension());
                if (targetLevel == null) {
                    player.m_213846_(Component.m_237113_("That death dimension is not available anymore.")
                        .m_130940_(ChatFormatting.RED));
                    return 0;
                }
                player.m_8999_(targetLevel, position.x(), position.y(), position.z(), position.yaw(), position.pitch());
                player.m_213846_(Component.m_237113_("Teleported back to your death spot.")
                    .m_130940_(ChatFormatting.GREEN));
                return 1;
            })
            .orElseGet(() -> {
                player.m_213846_(Component.m_237113_("No death spot saved yet.")
                    .m_130940_(ChatFormatting.RED));
                return 0;
            });
    }

    private int adminClaimExpiredListings(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer admin = getPlayer(context);
        if (admin == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        ServerPlayer target = EntityArgument.m_91474_(context, "player");
        AuctionHouseSavedData data = getSavedData(admin);
        List<AuctionHouseSavedData.ExpiredClaim> claims = data.claimAllExpiredListings(target.m_20148_());
        if (claims.isEmpty()) {
            admin.m_213846_(Component.m_237113_(target.m_6302_() + " has no expired market items to admin-claim."));
            return 0;
        }

        for (AuctionHouseSavedData.ExpiredClaim claim : claims) {
            ItemStack returnedStack = claim.stack().m_41777_();
            if (!admin.m_150109_().m_36054_(returnedStack)) {
                admin.m_36176_(returnedStack, false);
            }
        }

        admin.m_213846_(Component.m_237113_("Admin-claimed " + claims.size() + " expired market stack(s) from " + target.m_6302_() + ".")
            .m_130940_(ChatFormatting.GOLD));
        target.m_213846_(Component.m_237113_(admin.m_6302_() + " admin-claimed your expired market item(s).")
            .m_130940_(ChatFormatting.YELLOW));
        return 1;
    }

    public static boolean claimPendingSpursToInventory(ServerPlayer player) {
        AuctionHouseSavedData data = getSavedData(player);
        int pendingSpurs = data.claimPendingSpurs(player.m_20148_());
        if (pendingSpurs <= 0) {
            player.m_213846_(Component.m_237113_("You do not have any Spurs waiting to be claimed."));
            return false;
        }

        Item spurItem = ForgeRegistries.ITEMS.getValue(SPUR_ID);
        if (spurItem == null || spurItem == Items.f_41852_) {
            player.m_213846_(Component.m_237113_("Create Numismatics Spur item could not be found."));
            data.addPendingSpurs(player.m_20148_(), pendingSpurs);
            return false;
        }

        giveSpurs(player, spurItem, pendingSpurs);
        player.m_213846_(Component.m_237113_("Claimed " + pendingSpurs + " Spur(s)."));
        return true;
    }

    public static void giveSpurs(ServerPlayer player, Item spurItem, int totalAmount) {
        int remaining = totalAmount;
        while (remaining > 0) {
            int stackCount = Math.min(spurItem.m_41459_(), remaining);
            ItemStack payment = new ItemStack(spurItem, stackCount);
            if (!player.m_150109_().m_36054_(payment)) {
                player.m_36176_(payment, false);
            }
            remaining -= stackCount;
        }
    }

    public static AuctionHouseSavedData getSavedData(ServerPlayer player) {
        return AuctionHouseSavedData.get(player.f_8924_.m_129783_());
    }

    // Lifts FTB Chunks claim limits through reflection when that mod is installed.
    private static void applyUnlimitedFtbChunkClaims() {
        if (ftbChunkLimitsApplied) {
            return;
        }

        try {
            Class<?> configClass = Class.forName("dev.ftb.mods.ftbchunks.FTBChunksWorldConfig");
            setFtbIntValue(configClass, "MAX_CLAIMED_CHUNKS", Integer.MAX_VALUE);
            setFtbIntValue(configClass, "MAX_FORCE_LOADED_CHUNKS", 200);
            setFtbIntValue(configClass, "HARD_TEAM_CLAIM_LIMIT", Integer.MAX_VALUE);
            setFtbIntValue(configClass, "HARD_TEAM_FORCE_LIMIT", 200);
            setFtbBooleanValue(configClass, "LOCATION_MODE_OVERRIDE", true);
            setFtbPrivacyModeValue(configClass, "DEF_CLAIM_VISIBILITY", "PUBLIC");
            setFtbPrivacyModeValue(configClass, "DEF_PLAYER_VISIBILITY", "PUBLIC");
            ftbChunkLimitsApplied = true;
        } catch (ClassNotFoundException ignored) {
            ftbChunkLimitsApplied = true;
        } catch (ReflectiveOperationException | RuntimeException error) {
            System.err.println("[auctionhouse] Failed to apply unlimited FTB Chunks claim limits: "
                + error.getMessage());
        }
    }

    private static void setFtbIntValue(Class<?> configClass, String fieldName, int value)
        throws ReflectiveOperationException {
        Object configValue = configClass.getField(fieldName).get(null);
        configValue.getClass().getMethod("set", Integer.class).invoke(configValue, value);
    }

    private static void setFtbBooleanValue(Class<?> configClass, String fieldName, boolean value)
        throws ReflectiveOperationException {
        Object configValue = configClass.getField(fieldName).get(null);
        configValue.getClass().getMethod("set", Boolean.class).invoke(configValue, value);
    }

    private static void setFtbPrivacyModeValue(Class<?> configClass, String fieldName, String valueName)
        throws ReflectiveOperationException {
        Class<?> privacyModeClass = Class.forName("dev.ftb.mods.ftbteams.api.property.PrivacyMode");
        @SuppressWarnings({"rawtypes", "unchecked"})
        Object value = Enum.valueOf(privacyModeClass.asSubclass(Enum.class), valueName);
        Object configValue = configClass.getField(fieldName).get(null);
        configValue.getClass().getMethod("set", Object.class).invoke(configValue, value);
    }

    private static void ensureDeathsListScoreboard(CommandSourceStack source) {
        CommandSourceStack silentAdminSource = source.m_81325_(4).m_81324_();
        source.m_81377_().m_129892_().m_230957_(silentAdminSource,
            "scoreboard objectives add Deaths deathCount {\"text\":\"Deaths\"}");
        source.m_81377_().m_129892_().m_230957_(silentAdminSource, "scoreboard objectives setdisplay list Deaths");
    }

    public static void refreshPvpModeDisplay(ServerPlayer player) {
        player.m_6593_(decoratePlayerName(player));
        player.m_20340_(!player.m_20145_());
        player.refreshDisplayName();
        player.refreshTabListName();
    }

    private static void sendAdminClaimStatus(ServerPlayer player, AdminClaimSavedData.AdminClaim claim) {
        player.m_213846_(Component.m_237113_("Block breaking: " + statusText(claim.blockBreakingAllowed())
            + ", chest interactions: " + statusText(claim.chestInteractionsAllowed()))
            .m_130940_(ChatFormatting.GRAY));
    }

    private static String statusText(boolean allowed) {
        return allowed ? "allowed" : "denied";
    }

    private static boolean isChestInteraction(ServerLevel level, BlockPos pos) {
        Block block = level.m_8055_(pos).m_60734_();
        return block instanceof ChestBlock
            || block instanceof ShulkerBoxBlock
            || level.m_7702_(pos) instanceof BaseContainerBlockEntity;
    }

    private ServerPlayer getPlayer(CommandContext<CommandSourceStack> context) {
        return context.getSource().m_81373_() instanceof ServerPlayer player ? player : null;
    }

    private enum PvpMode {
        PEACEFUL(1, ChatFormatting.AQUA),
        NOT_PEACEFUL(2, ChatFormatting.RED),
        NEUTRAL(0, ChatFormatting.GRAY);

        private final int id;
        private final ChatFormatting color;

        PvpMode(int id, ChatFormatting color) {
            this.id = id;
            this.color = color;
        }

        private static PvpMode fromId(int id) {
            for (PvpMode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
            return NEUTRAL;
        }
    }
}
