/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.util.adt.array;

public final class ArrayUtils {
	public static void reverse(final int[] pArray) {
		for (int left = 0, right = pArray.length - 1; left < right; left++, right--) {
			final int tmp = pArray[left];
			pArray[left] = pArray[right];
			pArray[right] = tmp;
		}
	}
}
