package measurement;

/** A tag's consent state and the character that stands for it. */
public enum TagState {
    UNINITIALIZED('-'),
    DENIED('0'),
    GRANTED('1');

    public final char code;

    TagState(char code) {
        this.code = code;
    }
}
