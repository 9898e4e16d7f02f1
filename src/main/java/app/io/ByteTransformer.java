/*
 * Maps one byte array to another and may throw IOException when that fails.
 */
package app.io;

import java.io.IOException;

public interface ByteTransformer {
	byte[] transform(byte[] encoded) throws IOException;
}
