// Stand-in for FTB Teams: who may see a team's claims and players.
package dev.ftb.mods.ftbteams.api.property;

public enum PrivacyMode {
    ALLIES, PRIVATE, PUBLIC
}
