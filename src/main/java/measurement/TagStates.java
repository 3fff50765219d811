package measurement;

public final class TagStates {
    /** The state that the character stands for; an unknown one is UNINITIALIZED. */
    public static TagState fromChar(char code) {
        for (TagState state : TagState.values()) {
            if (state.code == code) {
                return state;
            }
        }
        return TagState.UNINITIALIZED;
    }
}
