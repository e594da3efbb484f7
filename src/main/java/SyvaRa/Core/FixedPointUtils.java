package SyvaRa.Core;

/**
 * Arithmetic on 16.16 fixed point values held in long, where 65536 is 1.0.
 */
public class FixedPointUtils {

	public static long divide(long a, long b) {
		return (a << 16) / b;
	}
}
