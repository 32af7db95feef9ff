/*
 * Checks that typing /ah on a newly started server opens an AuctionHouseMenu in MARKET view whose
 * title reads Kinetic Commerce.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.evrotia.auctionhouse.menu.AuctionHouseMenu;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

class ModLoadingTest {
    @Test
    void typingAhOpensTheMarketTitledKineticCommerce() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = server.login("Loader");

        TestGame.type(player, "/ah");

        // assertInstanceOf fails if f_36096_ holds any other menu type and otherwise returns it
        // cast, so its view mode can be read next.
        AuctionHouseMenu menu = assertInstanceOf(AuctionHouseMenu.class, player.f_36096_);
        assertEquals(AuctionHouseMenu.ViewMode.MARKET, menu.getViewMode());
        assertEquals("Kinetic Commerce", player.menuTitle.getString());
    }
}
