/*
 * Checks 16.16 division: 2 / 4 gives 0.5 (32768), and -3 / 2 gives -1.5 (-98304).
 */
package SyvaRa.Core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedPointUtilsTest {
	@Test
	public void divideKeepsSixteenFractionBits() {
		assertEquals(32768L, FixedPointUtils.divide(131072L, 262144L));
		assertEquals(-98304L, FixedPointUtils.divide(-196608L, 131072L));
	}
}
