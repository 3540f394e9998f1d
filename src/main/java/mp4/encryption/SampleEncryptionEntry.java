/*
 * Holds one sample's initialization vector and its list of clear and encrypted value pairs, and
 * computes how many bytes that record takes. createPair stores each value in the narrowest of
 * byte, short, int or long that passes its upper-bound checks, and the private Pair classes widen
 * the stored values back on read. Pairs are inner classes, so they are made through an entry's
 * createPair. equals compares the IV bytes and the pairs element by element, and toString prints
 * the IV as hex.
 */
package mp4.encryption;

import java.math.BigInteger;
import java.util.Arrays;

public class SampleEncryptionEntry {
    /**
     * Starts as an empty array, so getSize can read its length before an IV is assigned.
     */
    public byte[] iv = new byte[0];
    /**
     * Null or empty means the entry has no pairs, and getSize then counts them as zero bytes.
     */
    public Pair[] pairs;

    public SampleEncryptionEntry() { }

    /**
     * IV length plus, when pairs exist, a 2-byte count and 6 bytes per pair, whatever width
     * createPair chose for storage. For example, an 8-byte IV with 3 pairs gives 8 + 2 + 3*6 = 28;
     * with no pairs it is just 8.
     */
    public int getSize() {
        return iv.length + ((pairs != null && pairs.length > 0) ? (2 + pairs.length * 6) : 0);
    }

    /**
     * Each implementation returns its stored values widened to int and long, whatever width it
     * keeps them in.
     */
    public interface Pair {
        int clear();

        long getValue();
    }

  /**
   * Equality requires the same concrete class as well as equal values. createPair picks the class
   * from the values alone, so two pairs it built from equal values share a class.
   */
  private abstract class AbstractPair implements Pair {

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Pair pair = (Pair) o;
            return clear() == pair.clear()
                    && getValue() == pair.getValue();
        }

        @Override
        public String toString() {
            // Prints as P(clear|value), e.g. P(5|100).
            return "P(" +
                    clear() + "|" + getValue() +
                    ')';
        }

    }

    private class IntIntPair extends AbstractPair {
        private int first;
        private int second;

        public IntIntPair(int clear, long encrypted) {
            this.first = clear;
            // createPair chooses this class only when encrypted is at most Integer.MAX_VALUE.
            this.second = (int) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class IntShortPair extends AbstractPair {
        private int first;
        private short second;

        public IntShortPair(int clear, long encrypted) {
            this.first = clear;
            this.second = (short) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class IntBytePair extends AbstractPair {
        private int first;
        private byte second;

        public IntBytePair(int clear, long encrypted) {
            this.first = clear;
            this.second = (byte) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class IntLongPair extends AbstractPair {
        private int first;
        private long second;

        public IntLongPair(int clear, long encrypted) {
            this.first = clear;
            this.second = encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ShortShortPair extends AbstractPair {
        private short first;
        private short second;

        public ShortShortPair(int clear, long encrypted) {
            this.first = (short) clear;
            this.second = (short) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ShortIntPair extends AbstractPair {
        private short first;
        private int second;

        public ShortIntPair(int clear, long encrypted) {
            this.first = (short) clear;
            this.second = (int) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ShortBytePair extends AbstractPair {
        private short first;
        private byte second;

        public ShortBytePair(int clear, long encrypted) {
            this.first = (short) clear;
            this.second = (byte) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ShortLongPair extends AbstractPair {
        private short first;
        private long second;

        public ShortLongPair(int clear, long encrypted) {
            this.first = (short) clear;
            this.second = encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ByteIntPair extends AbstractPair {
        private byte first;
        private int second;

        public ByteIntPair(int clear, long encrypted) {
            this.first = (byte) clear;
            this.second = (int) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ByteShortPair extends AbstractPair {
        private byte first;
        private short second;

        public ByteShortPair(int clear, long encrypted) {
            this.first = (byte) clear;
            this.second = (short) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    private class ByteLongPair extends AbstractPair {
        private byte first;
        private long second;

        public ByteLongPair(int clear, long encrypted) {
            this.first = (byte) clear;
            this.second = encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    // Chooses the field widths of the pair from the ranges of both values
    public Pair createPair(int clear, long encrypted) {
        // Each field's width is chosen by upper bounds: clear at most 127 takes a byte, at most
        // Short.MAX_VALUE a short, otherwise an int, and encrypted can also take a long above
        // Integer.MAX_VALUE. For example, clear 100 with encrypted 40000: 40000 exceeds 32767 but
        // fits an int, giving ByteIntPair.
        if (clear <= 127) {
            if (encrypted <= 127) {
                return new BytePair(clear, encrypted);
            }
            else if (encrypted <= Short.MAX_VALUE) {
                return new ByteShortPair(clear, encrypted);
            }
            else if (encrypted <= Integer.MAX_VALUE) {
                return new ByteIntPair(clear, encrypted);
            }
            else {
                return new ByteLongPair(clear, encrypted);
            }
        } else if (clear <= Short.MAX_VALUE) {
            if (encrypted <= 127) {
                return new ShortBytePair(clear, encrypted);
            }
            else if (encrypted <= Short.MAX_VALUE) {
                return new ShortShortPair(clear, encrypted);
            }
            else if (encrypted <= Integer.MAX_VALUE) {
                return new ShortIntPair(clear, encrypted);
            }
            else {
                return new ShortLongPair(clear, encrypted);
            }
        }

        // Here clear exceeds Short.MAX_VALUE, so it keeps a full int.
        if (encrypted <= 127) {
            return new IntBytePair(clear, encrypted);
        }
        else if (encrypted <= Short.MAX_VALUE) {
            return new IntShortPair(clear, encrypted);
        }
        else if (encrypted <= Integer.MAX_VALUE) {
            return new IntIntPair(clear, encrypted);
        }
        else {
            return new IntLongPair(clear, encrypted);
        }
    }

    /**
     * Chosen when both values are at most 127, keeping each in a single byte.
     */
    private class BytePair extends AbstractPair {
        private byte first;
        private byte second;

        public BytePair(int clear, long encrypted) {
            this.first = (byte) clear;
            this.second = (byte) encrypted;
        }


        @Override
        public int clear() {
            return first;
        }

        @Override
        public long getValue() {
            return second;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SampleEncryptionEntry.class != o.getClass()) {
            return false;
        }

        SampleEncryptionEntry entry = (SampleEncryptionEntry) o;
        if (!Arrays.equals(iv, entry.iv)) {
            return false;
        }
        return pairs != null ? Arrays.equals(pairs, entry.pairs) : entry.pairs == null;

    }

    @Override
    public int hashCode() {
        // Combines the two array hashes with the usual 31 multiplier; a null array contributes 0.
        int result = iv != null ? Arrays.hashCode(iv) : 0;
        result = 31 * result + (pairs != null ? Arrays.hashCode(pairs) : 0);
        return result;
    }

    @Override
    public String toString() {
        // The IV is rendered as hex text by the isoparser Hex helper.
        return "Entry{" +
                "iv=" + com.coremedia.iso.Hex.encodeHex(iv) +
                ", pairs=" + Arrays.toString(pairs) +
                '}';
    }
}
