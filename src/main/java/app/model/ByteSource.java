/*
 * Supplies a payload and its MAC as byte arrays.
 */
package app.model;

public interface ByteSource {

	 byte[] getPayload();

	 byte[] getMac();

}
