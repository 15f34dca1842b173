/*
 * Checks HRQ's order and capacity: items come out oldest first, an empty queue gives null, a full
 * queue drops its oldest item to take a new one, and clear empties it.
 */
package c4e.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HRQTest {

	@Test
	public void dequeuesOldestFirstAndNullWhenEmpty() {
		HRQ<Integer> hrq = new HRQ<Integer>(3);
		assertNull(hrq.dequeue());
		hrq.enqueue(1);
		hrq.enqueue(2);
		assertEquals(1, (int) hrq.dequeue());
		assertEquals(2, (int) hrq.dequeue());
		assertNull(hrq.dequeue());
	}

	@Test
	public void fullQueueDropsOldestAndClearEmpties() {
		HRQ<Integer> hrq = new HRQ<Integer>(2);
		hrq.enqueue(1);
		hrq.enqueue(2);
		// With capacity 2, adding 3 drops 1, leaving 2 and 3.
		hrq.enqueue(3);
		assertEquals(2, (int) hrq.dequeue());
		hrq.enqueue(4);
		hrq.clear();
		assertNull(hrq.dequeue());
	}
}
