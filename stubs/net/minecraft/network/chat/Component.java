// Stand-in for Minecraft 1.20.1: chat text, and its JSON form (through Gson) for item names and lore.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    String text();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text());
        copy.setStyle(getStyle());
        getSiblings().forEach(sibling -> copy.m_7220_(sibling.m_6881_()));
        return copy;
    }

    default String getString() {
        StringBuilder builder = new StringBuilder(text());
        getSiblings().forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    final class Serializer {
        private Serializer() {
        }

        public static String m_130703_(Component component) {
            return toJsonTree(component).toString();
        }

        public static MutableComponent fromJson(String json) {
            return fromJsonTree(JsonParser.parseString(json));
        }

        /**
         * Only text, colour, bold and siblings are written; the game's serializer also writes
         * italic, events and translations.
         */
        private static JsonObject toJsonTree(Component component) {
            JsonObject object = new JsonObject();
            object.addProperty("text", component.text());
            if (component.getStyle().color() != null) {
                object.addProperty("color", component.getStyle().color().getName());
            }
            if (component.getStyle().bold() != null) {
                object.addProperty("bold", component.getStyle().bold());
            }
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.getSiblings().forEach(sibling -> extra.add(toJsonTree(sibling)));
                object.add("extra", extra);
            }
            return object;
        }

        private static MutableComponent fromJsonTree(JsonElement element) {
            if (!element.isJsonObject()) {
                return Component.m_237113_(element.getAsString());
            }
            JsonObject object = element.getAsJsonObject();
            MutableComponent component = Component.m_237113_(object.has("text") ? object.get("text").getAsString() : "");
            Style style = Style.EMPTY;
            if (object.has("color")) {
                // A hex colour such as "#FF0000" makes valueOf throw here, while the game accepts
                // it.
                style = style.withColor(ChatFormatting.valueOf(object.get("color").getAsString().toUpperCase()));
            }
            if (object.has("bold")) {
                style = style.m_131136_(object.get("bold").getAsBoolean());
            }
            component.setStyle(style);
            if (object.has("extra")) {
                object.getAsJsonArray("extra").forEach(sibling -> component.m_7220_(fromJsonTree(sibling)));
            }
            return component;
        }
    }
}
