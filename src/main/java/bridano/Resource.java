/*
 * Holds a private copy of length bytes taken from offset in a source array, so later changes to
 * that array never reach data.
 */
package bridano;

/**
 * Bytes downloaded by PhoneUtils.downloadData.
 */
final class Resource
{
    final byte[] data;

    private Resource(final byte[] data) {
        this.data = data;
    }
    static Resource create(final byte[] array, final int offset, final int length) {
        final byte[] data = new byte[length];
        System.arraycopy(array, offset, data, 0, length);
        return new Resource(data);
    }
}
