/*
 * Holds its own copy of a byte array's leading bytes and compares and hashes by content, so two
 * instances holding equal bytes are equal map keys.
 */
package bytes;

import R1.e_2;

import java.util.Arrays;

public final class Bytes {
    public final byte[] data;

    /**
     * Copies the first size bytes of data; a negative size or one larger than data.length throws,
     * and wrap copies the whole array.
     */
    public Bytes(int size, byte[] data) {
        byte[] newData = new byte[size];
        System.arraycopy(data, 0, newData, 0, size);

        this.data = newData;
    }

    public static Bytes wrap(byte[] data) {
        if (data != null) return new Bytes(data.length, data);
        throw new NullPointerException("data must be non-null");
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Bytes) {
            return Arrays.equals(((Bytes) other).data, this.data);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        return "Bytes(" + e_2.z(data) + ")";
    }
}
