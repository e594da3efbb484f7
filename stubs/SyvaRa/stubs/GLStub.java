package SyvaRa.stubs;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES 1.1 renderer, which cannot run here: a GL11 on which every
 * call does nothing and returns zero, except glGenTextures, which hands out fresh texture ids.
 */
public class GLStub {

	public static GL11 create() {
		final int[] next = { 1 };
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof IntBuffer)
								((IntBuffer) args[1]).put(next[0]++);
							else
								((int[]) args[1])[(Integer) args[2] + i] = next[0]++;
						}
					}
					Class<?> r = method.getReturnType();
					if (r == boolean.class)
						return false;
					if (r == int.class)
						return 0;
					return null;
				});
	}
}
