package SyvaRa.Core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OGLUtils {

	/**
	 * A direct buffer in native byte order, as the GL pointer calls need, holding a copy of arr
	 * and positioned at 0.
	 */
	public static FloatBuffer makeFloatBuffer(float[] arr) {
		FloatBuffer fb = ByteBuffer.allocateDirect(arr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}
}
