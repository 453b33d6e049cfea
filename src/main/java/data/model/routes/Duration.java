package data.model.routes;

/**
 * A duration: its display text and its value in seconds.
 */
public class Duration {
    private String text = "";
    private long value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
