// Stand-in for Minecraft 1.20.1: a byte buffer for a packet's extra data.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream output = new DataOutputStream(bytes);
    private DataInputStream input;

    public FriendlyByteBuf m_130070_(String value) {
        byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
        try {
            // The length is a fixed four-byte int here; the game writes a VarInt.
            output.writeInt(encoded.length);
            output.write(encoded);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return this;
    }

    public String m_130136_(int maxLength) {
        try {
            int length = reader().readInt();
            if (length > maxLength * 4) {
                throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 4 + ")");
            }
            // The game also rejects a decoded string longer than maxLength; this stub checks only
            // the byte count.
            return new String(reader().readNBytes(length), StandardCharsets.UTF_8);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        try {
            output.writeInt(value.ordinal());
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        try {
            return type.getEnumConstants()[reader().readInt()];
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    private DataInputStream reader() {
        if (input == null) {
            input = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        }
        return input;
    }
}
