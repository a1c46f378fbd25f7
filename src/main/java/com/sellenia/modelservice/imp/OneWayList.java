package com.sellenia.modelservice.imp;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list that is only added to and walked through from the start, built once while a
 * model is read; trim() drops the spare room.
 */
public class OneWayList<T> implements Iterable<T> {

	private Object[] elements = new Object[16];
	private int size;

	public void add(T element) {
		if (size == elements.length) {
			elements = Arrays.copyOf(elements, size * 2);
		}
		elements[size++] = element;
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public void trim() {
		elements = Arrays.copyOf(elements, size);
	}

	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int next = 0;

			public boolean hasNext() {
				return next < size;
			}

			@SuppressWarnings("unchecked")
			public T next() {
				if (next >= size) {
					throw new NoSuchElementException();
				}
				return (T) elements[next++];
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
