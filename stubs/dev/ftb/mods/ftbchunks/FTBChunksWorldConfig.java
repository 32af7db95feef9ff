// Stand-in for FTB Chunks: the world config values that the mod sets through reflection.
package dev.ftb.mods.ftbchunks;

import dev.ftb.mods.ftbteams.api.property.PrivacyMode;

public final class FTBChunksWorldConfig {
    public static final IntValue MAX_CLAIMED_CHUNKS = new IntValue(500);
    public static final IntValue MAX_FORCE_LOADED_CHUNKS = new IntValue(25);
    public static final IntValue HARD_TEAM_CLAIM_LIMIT = new IntValue(0);
    public static final IntValue HARD_TEAM_FORCE_LIMIT = new IntValue(0);
    public static final BooleanValue LOCATION_MODE_OVERRIDE = new BooleanValue(false);
    public static final ConfigValue<PrivacyMode> DEF_CLAIM_VISIBILITY = new ConfigValue<>(PrivacyMode.PRIVATE);
    public static final ConfigValue<PrivacyMode> DEF_PLAYER_VISIBILITY = new ConfigValue<>(PrivacyMode.ALLIES);

    private FTBChunksWorldConfig() {
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(int value) {
            super(value);
        }

        @Override
        public void set(Integer value) {
            super.set(value);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) {
            super(value);
        }

        @Override
        public void set(Boolean value) {
            super.set(value);
        }
    }
}
