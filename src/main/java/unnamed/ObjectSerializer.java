package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a string of the letters 'a' to 'p' (two per byte) and back, so
 * that it can be kept in shared preferences.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		if (obj == null)
			return "";
		ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
		ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
		objStream.writeObject(obj);
		objStream.close();
		return encodeBytes(serialObj.toByteArray());
	}

	/** An empty or missing string gives null. */
	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0)
			return null;
		ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(decodeBytes(str)));
		try {
			return objStream.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	private static String encodeBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append((char) (((b >> 4) & 0xF) + 'a'));
			sb.append((char) ((b & 0xF) + 'a'));
		}
		return sb.toString();
	}

	private static byte[] decodeBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (((str.charAt(2 * i) - 'a') << 4) + (str.charAt(2 * i + 1) - 'a'));
		}
		return bytes;
	}
}
