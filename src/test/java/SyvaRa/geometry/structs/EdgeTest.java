/*
 * Checks that Edge's natural order sorts by v_id1 first and by v_id2 second, and that an equal id
 * pair compares as 0.
 */
package SyvaRa.geometry.structs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class EdgeTest {
	static Edge e(int a, int b) {
		Edge e = new Edge(); e.v_id1 = a; e.v_id2 = b; e.tri_id = -a; return e;
	}

	@Test
	public void sortsByFirstThenSecondId() {
		List<Edge> l = new ArrayList<>(List.of(e(2, 1), e(1, 5), e(2, 0), e(1, 2)));
		Collections.sort(l);
		int[][] want = { { 1, 2 }, { 1, 5 }, { 2, 0 }, { 2, 1 } };
		for (int i = 0; i < 4; i++) {
			assertEquals(want[i][0], l.get(i).v_id1);
			assertEquals(want[i][1], l.get(i).v_id2);
		}
		assertEquals(0, e(1, 2).compareTo(e(1, 2)));
	}
}
