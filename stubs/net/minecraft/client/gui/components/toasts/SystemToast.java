// Stand-in for Minecraft 1.20.1: a system notification in the corner; one of each kind at a time.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    private final SystemToastIds id;
    private Component title;
    private Component message;

    public SystemToast(SystemToastIds id, Component title, Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public static void m_94869_(ToastComponent toasts, SystemToastIds id, Component title, Component message) {
        SystemToast existing = toasts.getToasts().stream().filter(toast -> toast.id == id).findFirst().orElse(null);
        if (existing == null) {
            // Toasts are never removed here; the game drops a toast after its display time.
            toasts.getToasts().add(new SystemToast(id, title, message));
        } else {
            existing.title = title;
            existing.message = message;
        }
    }

    public Component title() {
        return title;
    }

    public Component message() {
        return message;
    }

    public enum SystemToastIds {
        PERIODIC_NOTIFICATION
    }
}
