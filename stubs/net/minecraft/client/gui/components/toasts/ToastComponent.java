// Stand-in for Minecraft 1.20.1: the toasts on screen.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    private final List<SystemToast> toasts = new ArrayList<>();

    public List<SystemToast> getToasts() {
        return toasts;
    }
}
