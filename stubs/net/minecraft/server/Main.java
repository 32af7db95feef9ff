// Stand-in for Minecraft 1.20.1: a dedicated server console, or with the argument "client" a client beside it whose
// player is the first to log in. Reads "<player> <action>" lines (and "tick <n>") from standard input until it ends,
// then stops the server; prints what each player receives, and the client's toasts and music.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private static List<String> toastsShown = List.of();
    private static String musicPlaying;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        // Unlike the game, where client and dedicated server run as separate programs, here both
        // run in one process and share this console.
        Minecraft minecraft = Arrays.asList(args).contains("client") ? new Minecraft(new File("run")) : null;
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        server.echo = System.out;
        server.start();
        Map<String, ServerPlayer> players = new HashMap<>();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String[] words = line.trim().split(" ", 2);
            if (words.length < 2) {
                continue;
            }
            if (words[0].equals("tick")) {
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    server.tick();
                    if (minecraft != null) {
                        tickClient(server, minecraft);
                    }
                }
                continue;
            }
            ServerPlayer player = players.computeIfAbsent(words[0], name -> join(server, minecraft, name));
            if (minecraft == null || !actOnClient(server, minecraft, words[1])) {
                act(server, player, words[1]);
            }
        }
        server.stop();
    }

    private static ServerPlayer join(MinecraftServer server, Minecraft minecraft, String name) {
        ServerPlayer player = server.login(name);
        if (minecraft != null && minecraft.f_91074_ == null) {
            minecraft.f_91073_ = server.m_129783_();
            minecraft.f_91074_ = new Player(server.m_129783_(), player.m_36316_());
        }
        return player;
    }

    private static boolean actOnClient(MinecraftServer server, Minecraft minecraft, String action) throws IOException {
        String[] words = action.split(" ");
        if (words.length != 2) {
            return false;
        }
        if (words[0].equals("key")) {
            minecraft.pressKey(Integer.parseInt(words[1]));
            tickClient(server, minecraft);
        } else if (words[0].equals("screen") && minecraft.screen != null) {
            GuiGraphics graphics = new GuiGraphics(480, 270);
            minecraft.screen.m_88315_(graphics, 0, 0, 0.0F);
            File file = new File(words[1]).getAbsoluteFile();
            file.getParentFile().mkdirs();
            graphics.save(file);
        } else {
            return false;
        }
        return true;
    }

    private static void tickClient(MinecraftServer server, Minecraft minecraft) {
        minecraft.tick();
        String music = Stream.of(Minecraft.MENU_MUSIC, Minecraft.GAME_MUSIC).filter(minecraft.m_91397_()::m_120187_)
            .map(playing -> playing.event().id()).findFirst().orElse(null);
        if (!Objects.equals(music, musicPlaying)) {
            if (musicPlaying != null) {
                server.print("[music] " + musicPlaying + " stops");
            }
            if (music != null) {
                server.print("[music] " + music + " starts");
            }
            musicPlaying = music;
        }
        List<String> toasts = minecraft.m_91300_().getToasts().stream()
            .map(toast -> "[toast] " + toast.title().getString() + ": " + toast.message().getString()).toList();
        toasts.stream().filter(toast -> !toastsShown.contains(toast)).forEach(server::print);
        toastsShown = toasts;
    }

    private static void act(MinecraftServer server, ServerPlayer player, String action) {
        String[] words = action.split(" ");
        if (action.startsWith("/")) {
            server.m_129892_().m_230957_(player.m_20203_(), action.substring(1));
        } else if (action.equals("op")) {
            server.op(player, 4);
        } else if (words[0].equals("give") && words.length > 1) {
            give(player, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
        } else if (words[0].equals("click") && words.length > 1 && player.f_36096_ != null) {
            player.f_36096_.m_150399_(Integer.parseInt(words[1]), 0, ClickType.PICKUP, player);
        } else if (words[0].equals("sign") && player.openSign != null) {
            List<FilteredText> lines = Arrays.stream(action.substring(4).trim().split("\\|", -1)).map(FilteredText::new).toList();
            player.openSign.m_277134_(player, true, lines);
            player.openSign = null;
        } else if (words.length == 4 && List.of("place", "use", "break").contains(words[0])) {
            BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            switch (words[0]) {
                case "place" -> player.placeBlock(pos);
                case "use" -> player.useBlock(pos);
                default -> player.destroyBlock(pos);
            }
        } else if (action.equals("look") && player.f_36096_ != null) {
            look(server, player);
        } else {
            ServerChatEvent event = new ServerChatEvent(player, action);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                server.m_6846_().m_11314_().forEach(receiver -> receiver.m_213846_(Component.m_237113_("<" + player.m_6302_() + "> " + action)));
            }
        }
    }

    private static void give(ServerPlayer player, String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == Items.f_41852_) {
            player.m_213846_(Component.m_237113_("Unknown item '" + id + "'").m_130940_(ChatFormatting.RED));
            return;
        }
        for (int left = count; left > 0; left -= item.m_41459_()) {
            ItemStack stack = new ItemStack(item, Math.min(left, item.m_41459_()));
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
        player.m_213846_(Component.m_237113_("Gave " + count + " [" + item.m_41466_().getString() + "] to " + player.m_6302_()));
    }

    private static void look(MinecraftServer server, ServerPlayer player) {
        server.print("[" + player.m_6302_() + "] looks at " + player.menuTitle.getString() + ":");
        List<Slot> slots = player.f_36096_.f_38839_;
        for (int index = 0; index < slots.size(); index++) {
            ItemStack stack = slots.get(index).m_7993_();
            if (stack.m_41619_()) {
                continue;
            }
            StringBuilder line = new StringBuilder("  " + index + ": " + stack.m_41613_() + " "
                + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " \"" + stack.m_41786_().getString() + "\"");
            CompoundTag tag = stack.getTag();
            ListTag lore = tag == null ? new ListTag() : tag.m_128469_("display").m_128437_("Lore", 8);
            for (int loreLine = 0; loreLine < lore.size(); loreLine++) {
                line.append(" | ").append(Component.Serializer.fromJson(lore.m_128778_(loreLine)).getString());
            }
            server.print(line.toString());
        }
    }
}
