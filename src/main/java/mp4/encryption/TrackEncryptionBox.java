package mp4.encryption;

public class TrackEncryptionBox extends i.h.a.i.b
{
    public TrackEncryptionBox()
    {
        // Passes the box type "tenc" to the parent; everything else is inherited.
        super("tenc");
    }
}
