// Stand-in for the game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How a piece of chat acts when clicked. */
public record Style(ClickEvent clickEvent) {

    public Style withColor(ChatFormatting color) {
        return this;
    }

    public Style withUnderlined(Boolean underlined) {
        return this;
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(event);
    }
}
