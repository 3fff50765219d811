package flowsupport;

import symbol.Symbol;

public final class Symbols {
    /** Stands for null where a holder cannot keep null. */
    public static final Symbol NULL = new Symbol("NULL");
}
