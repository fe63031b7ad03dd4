package unnamed;

/** One in-place step over a shared CipherState. */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
