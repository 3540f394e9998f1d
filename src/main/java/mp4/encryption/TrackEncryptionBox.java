/*
 * Fixes the box type to "tenc"; all other behavior is inherited from AbstractTrackEncryptionBox.
 */
package mp4.encryption;

public class TrackEncryptionBox extends com.googlecode.mp4parser.boxes.AbstractTrackEncryptionBox
{
    public TrackEncryptionBox()
    {
        super("tenc");
    }
}
