/*
 * Records, one bit per parameter index, which values are null. It packs 32 indexes into each int,
 * and a set bit means non-null. It serves as a key that compares equal whenever two bit arrays
 * match word by word.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import java.util.Arrays;

class NuloIds {
    /**
     * Bits per int; index n lives in word n/32 at bit n%32.
     */
    private static final int size = 8*4;

    final int[] nulos;
    private final int hash;

    /**
     * The bits are copied, so later changes to src do not affect this key. The hash is the XOR of
     * all words, or 0 when the array is empty.
     */
    NuloIds(int[] src) {
        nulos = new int[src.length];
        System.arraycopy(src, 0, nulos, 0, src.length);
        if (src.length > 0) {
            int h = src[0];
            for (int j = 1; j < src.length; j++) {
                h ^= src[j];
            }
            this.hash = h;
        } else {
            this.hash = 0;
        }
    }

    /**
     * Example: n = 35 gives word 1, bit 3. The array must have at least n/32+1 elements.
     */
    static void setNonNull(int[] x, int n) {
        int i = n / size;
        int y = x[i];
        x[i] = (1 << (n % size)) | y;
    }

    static void setNull(int[] x, int n) {
        int i = n / size;
        int y = x[i];
        x[i] = (~(1 << (n % size))) & y;
    }

    /**
     * Returns true when the bit is clear, so an index never marked by setNonNull reads as null.
     */
    boolean isNull(int i) {
        int j = i / size;
        int k = nulos[j];

        int l = 1 << (i % size);
        return (l & k) == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NuloIds nuloIds = (NuloIds) o;
        return hash == nuloIds.hash && Arrays.equals(nulos, nuloIds.nulos);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
