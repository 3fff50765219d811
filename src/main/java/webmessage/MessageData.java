package webmessage;

/** A web message: kind 0 is a string (text), kind 1 an array buffer (bytes). */
public final class MessageData {
    public final int kind;
    public final String text;
    public final byte[] bytes;

    public MessageData(String text) {
        this.kind = 0;
        this.text = text;
        this.bytes = null;
    }

    public MessageData(byte[] bytes) {
        this.kind = 1;
        this.text = null;
        this.bytes = bytes;
    }
}
