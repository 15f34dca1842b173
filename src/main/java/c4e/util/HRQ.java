package c4e.util;

import java.util.ArrayDeque;

// Event queue of a fixed capacity, safe across threads: a ring that keeps
// the newest events, dropping the oldest when full.
public class HRQ<T> {
	private ArrayDeque<T> queue;
	private int capacity;

	public HRQ(int capacity) {
		this.capacity = capacity;
		queue = new ArrayDeque<T>(capacity);
	}

	// Add an item, dropping the oldest one if the queue is full.
	public synchronized void enqueue(T item) {
		// A full queue drops its oldest item first: with capacity 2, enqueuing 1, 2, 3 leaves 2
		// then 3.
		if (queue.size() >= capacity) {
			queue.poll();
		}
		queue.add(item);
	}

	// Remove and return the oldest item, or null when empty.
	public synchronized T dequeue() {
		return queue.poll();
	}

	public synchronized void clear() {
		queue.clear();
	}
}
