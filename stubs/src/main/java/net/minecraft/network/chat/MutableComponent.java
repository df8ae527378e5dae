// Stand-in for the game.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

/** A piece of chat text; a link shows here as its URL in angle brackets after it. */
public final class MutableComponent implements Component {

    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(String literal) {
        text.append(literal);
        return this;
    }

    public MutableComponent append(Component sibling) {
        return append(sibling.getString());
    }

    /** Applies a style: of it, only an open-URL click event shows here. */
    public MutableComponent withStyle(UnaryOperator<Style> change) {
        if (change.apply(new Style(null)).clickEvent() instanceof ClickEvent.OpenUrl open) {
            text.append(" <").append(open.uri()).append('>');
        }
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
