/*
 * Checks challenge advancement tracking. Events are posted straight onto the Forge event bus, or
 * the server is ticked, and each test then asks whether an advancement under the challenge
 * namespace is done. Counting goals are probed one short and then at the count, so the assertions
 * fix the exact thresholds. Items and blocks with other namespaces are registered once in static
 * fields so mod-based challenges have ids to match. Counters must survive a respawn clone, and hub
 * advancements are granted at login once, with flags noted in persistent data.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

class ChallengeTest {
    /**
     * Edible item with an othermod id, used for strange_fruit.
     */
    private static final Item BERRY = register("othermod:glow_berry", new Item(new Item.Properties().m_41489_(new FoodProperties(2))));
    /**
     * Held item for deskpop, aim_labs_is_free and second_amendment.
     */
    private static final Item PISTOL = register("othermod:pistol", new Item(new Item.Properties()));
    /**
     * Blocks with create ids, used by the placement and explosion checks.
     */
    private static final Block SCHEMATICANNON = register("create:schematicannon", new Block(BlockBehaviour.Properties.of()));
    private static final Block PIPE = register("create:fluid_pipe", new Block(BlockBehaviour.Properties.of()));
    private static final EntityType<LivingEntity> ZOMBIE = EntityType.register("zombie");
    private static final EntityType<LivingEntity> ARROW = EntityType.register("arrow");
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer alice;
    private ServerPlayer bob;

    /**
     * Blocks go to the block registry. Anything else is cast to `Item`, so any other type would
     * throw `ClassCastException`.
     */
    private static <T> T register(String id, T entry) {
        if (entry instanceof Block block) {
            ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        } else {
            ForgeRegistries.ITEMS.register(new ResourceLocation(id), (Item) entry);
        }
        return entry;
    }

    @BeforeEach
    void startServer() {
        server = TestGame.server();
        level = server.m_129783_();
        alice = server.login("Alice");
        bob = server.login("Bob");
    }

    /**
     * Looks up the advancement challenge:path on the server and returns whether this player's
     * progress on it is done.
     */
    private boolean done(ServerPlayer player, String path) {
        return player.m_8960_().m_135996_(server.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("challenge", path))).m_8193_();
    }

    /**
     * Posts the same event object `times` times. Handlers must count each post separately.
     */
    private static void post(Event event, int times) {
        for (int i = 0; i < times; i++) {
            MinecraftForge.EVENT_BUS.post(event);
        }
    }

    @Test
    void loginAwardsTheHubsOnceAndRemembersIt() {
        ServerPlayer carol = new ServerPlayer(server, level, new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "Carol"));
        // A pre-set awarded flag for food must make login skip that challenge.
        carol.getPersistentData().m_128379_("AuctionHouseChallengeAwarded_food", true);

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(carol));

        assertTrue(done(carol, "root") && done(carol, "build_tools"));
        assertTrue(carol.getPersistentData().m_128471_("AuctionHouseChallengeAwarded_root"));
        assertFalse(done(carol, "food"));
    }

    private void eat(Item item, int times) {
        post(new LivingEntityUseItemEvent.Finish(alice, new ItemStack(item)), times);
    }

    @Test
    void foodChallengesCountWhatIsEatenThroughADeath() {
        // Four eats of `Items.f_42406_` pass carb_curious and carb_dependency but not
        // you_are_wheat, which needs a fifth.
        eat(Items.f_42406_, 4);
        assertTrue(done(alice, "carb_curious") && done(alice, "carb_dependency"));
        assertFalse(done(alice, "you_are_wheat"));
        ServerPlayer respawned = new ServerPlayer(server, level, alice.m_36316_());
        // The Clone event must copy the counters from the old player to the respawned one. Only
        // then does one more eat on the new player complete you_are_wheat.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, alice));
        alice = respawned;
        eat(Items.f_42406_, 1);
        assertTrue(done(alice, "you_are_wheat"));
        // After 319 eats, unbalanced_diet is done but cookie_clicker is not. The 320th eat
        // completes cookie_clicker.
        eat(Items.f_42572_, 319);
        assertFalse(done(alice, "cookie_clicker"));
        assertTrue(done(alice, "unbalanced_diet"));
        eat(Items.f_42572_, 1);
        assertTrue(done(alice, "cookie_clicker"));
        assertFalse(done(alice, "strange_fruit"));
        eat(BERRY, 1);
        assertTrue(done(alice, "strange_fruit"));
    }

    @Test
    void combatAndDeathChallengesFollowWhoHitWhomWithWhat() {
        // Both players face yaw 0 with Alice 3 blocks behind Bob in z. That is the layout backstab
        // is checked against.
        bob.m_19890_(0.5, 64.0, 5.5, 0.0F, 0.0F);
        alice.m_19890_(0.5, 64.0, 2.5, 0.0F, 0.0F);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PISTOL));
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(bob, new DamageSource("player", alice, alice)));
        assertTrue(done(alice, "backstab") && done(alice, "deskpop") && done(bob, "ouch"));
        // 1,000 right-clicks fall one short, and the 1,001st completes aim_labs_is_free.
        post(new PlayerInteractEvent.RightClickItem(alice, InteractionHand.MAIN_HAND), 1000);
        assertFalse(done(alice, "aim_labs_is_free"));
        post(new PlayerInteractEvent.RightClickItem(alice, InteractionHand.MAIN_HAND), 1);
        assertTrue(done(alice, "aim_labs_is_free"));

        // The arrow entity is the direct source and Alice is the cause, so Bob is credited with
        // porcupine and Alice with head_injuries.
        post(new LivingHurtEvent(bob, new DamageSource("arrow", new LivingEntity(ARROW, level), alice)), 10);
        assertTrue(done(bob, "porcupine") && done(alice, "head_injuries"));
        // 10 player kills give homicide. Genocide is still unmet after 999 zombie kills plus those
        // 10 and is met after one more zombie.
        post(new LivingDeathEvent(bob, new DamageSource("player", alice, alice)), 10);
        post(new LivingDeathEvent(new LivingEntity(ZOMBIE, level), new DamageSource("player", alice, alice)), 999);
        assertTrue(done(alice, "homicide"));
        assertFalse(done(alice, "genocide"));
        post(new LivingDeathEvent(new LivingEntity(ZOMBIE, level), new DamageSource("player", alice, alice)), 1);
        assertTrue(done(alice, "genocide"));
        // First death, a drown death and a player-caused explosion death each unlock their own
        // challenge.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(alice, new DamageSource("drown", null, null)));
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(alice, new DamageSource("explosion.player", null, null)));
        assertTrue(done(alice, "first_mistake") && done(alice, "thalassophobia") && done(alice, "look_out_a_creeper"));
    }

    @Test
    void tickScansAwardStatsPlacesGearAndLowHealth() {
        // A stat value of 9 is one short, so 100 ticks of scanning do not award puny_bounce.
        alice.m_8951_().setValue(Stats.f_12988_.m_12902_(Stats.f_12926_), 9);
        TestGame.tick(server, 100);
        assertFalse(done(alice, "puny_bounce"));
        alice.m_8951_().setValue(Stats.f_12988_.m_12902_(Stats.f_12926_), 10);
        // Height 320, the `m_7311_` value and the held pistol are all read by the periodic tick
        // scan, not by any event.
        alice.m_19890_(0.5, 320.0, 0.5, 0.0F, 0.0F);
        alice.m_7311_(1200);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PISTOL));
        List<Item> gold = List.of(Items.f_42479_, Items.f_42478_, Items.f_42477_, Items.f_42476_);
        // Each of the four `f_35975_` slots gets the matching entry of `gold`.
        for (int slot = 0; slot < 4; slot++) {
            bob.m_150109_().f_35975_.set(slot, new ItemStack(gold.get(slot)));
        }
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(bob, new DamageSource("fall", null, null)));
        // Bob is left at 1.0 health after the fall death, which starts the low-health timer.
        bob.m_21153_(1.0F);

        TestGame.tick(server, 100);

        assertTrue(done(alice, "puny_bounce") && done(alice, "in_orbit") && done(alice, "aaaaaahhh"));
        assertTrue(done(alice, "second_amendment") && done(bob, "wanna_be_wanna_be") && done(bob, "deja_vu"));
        // With the earlier 100, Bob has 5,980 low-health ticks and death_wish is unmet. It is met
        // by 6,000.
        TestGame.tick(server, 5_880);
        assertFalse(done(bob, "death_wish"));
        TestGame.tick(server, 20);
        assertTrue(done(bob, "death_wish"));
    }

    /**
     * Posts a break event for `block` at `pos` as Alice, without changing the level.
     */
    private void breakBlock(BlockPos pos, Block block) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, block.m_49966_(), alice));
    }

    @Test
    void blockItemAndChatChallengesCountTheirEvents() {
        breakBlock(new BlockPos(0, 70, 0), Blocks.f_50145_);
        // Places 15 cannon blocks along z = 3 from the held stack, waits 40 ticks, then breaks the
        // last one.
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new BlockItem(SCHEMATICANNON, new Item.Properties()), 15));
        for (int i = 0; i < 15; i++) {
            alice.placeBlock(new BlockPos(i, 64, 3));
        }
        TestGame.tick(server, 40);
        alice.destroyBlock(new BlockPos(14, 64, 3));
        // Posts 200 breaks, from y 300 down to y 101.
        for (int y = 300; y > 100; y--) {
            breakBlock(new BlockPos(9, y, 9), Blocks.f_50069_);
        }
        // 99,800 breaks at one position. With the 200 above and the first single break, Alice has
        // 100,001 break events.
        post(new BlockEvent.BreakEvent(level, new BlockPos(1, 1, 1), Blocks.f_152550_.m_49966_(), alice), 99_800);
        assertTrue(done(alice, "the_cake_was_a_lie") && done(alice, "satisfied_yet") && done(alice, "the_thunder_of_war"));
        assertTrue(done(alice, "creative_regret") && done(alice, "to_the_core") && done(alice, "hollow_earth"));

        BlockPos chest = new BlockPos(5, 64, 5);
        level.m_46597_(chest, new ChestBlock(BlockBehaviour.Properties.of()).m_49966_());
        // 100 right-clicks on a real chest block.
        post(new PlayerInteractEvent.RightClickBlock(alice, InteractionHand.MAIN_HAND, chest), 100);
        post(new PlayerEvent.ItemCraftedEvent(alice, new ItemStack(Items.f_41960_), new SimpleContainer(9)), 1);
        // 500 chat messages from Alice.
        post(new ServerChatEvent(alice, "hello"), 500);
        level.m_46597_(new BlockPos(3, 64, 0), PIPE.m_49966_());
        bob.m_19890_(3.5, 64.0, 21.0, 0.0F, 0.0F);
        // The explosion destroys the pipe at (3, 64, 0). Bob, standing 21 blocks away in z, must
        // not be credited with this_was_not_the_plan.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, new Explosion(new Vec3(3, 64, 0), List.of(new BlockPos(3, 64, 0)))));
        // 10 sleep-and-wake cycles with 100 ticks in between, for sleepy_head.
        for (int night = 0; night < 10; night++) {
            MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(alice));
            TestGame.tick(server, 100);
            MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(alice));
        }
        assertTrue(done(alice, "where_did_i_put_it") && done(alice, "table_in_a_table") && done(alice, "textorcist"));
        assertTrue(done(alice, "this_was_not_the_plan") && done(alice, "sleepy_head"));
        assertFalse(done(bob, "this_was_not_the_plan"));
    }
}
