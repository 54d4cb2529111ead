/*
 * Holds one mutable text value, which setText replaces without any checks.
 */
package app.chat.lottery;

public final class TextHolder {
    public String text = "";

    public final void setText(String text) {
        this.text = text;
    }
}
