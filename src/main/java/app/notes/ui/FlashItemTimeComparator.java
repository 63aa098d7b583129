/*
 * Comparator over FlashItem objects whose order field picks the sort key and direction. Modes 0, 5
 * and 7 sort by creation time, oldest first. Modes 1, 2 and 6, and any value above 7 or below 0,
 * sort newest first. Modes 3 and 4 sort by StateUtils.sortKey, ascending and descending.
 * Non-FlashItem arguments throw ClassCastException.
 */
package app.notes.ui;

import app.notes.common.StateUtils;

import com.ralvavo.data.model.FlashItem;

import java.util.Comparator;

import static kotlin.comparisons.ComparisonsKt.compareValues;

public final class FlashItemTimeComparator implements Comparator {

	public final int order;

	public FlashItemTimeComparator(int order) {
		this.order = order;
	}

	@Override
	public final int compare(Object first, Object second) {
		int result;
		switch(this.order) {
			case 0:
				// compareValues ranks null below any non-null value, so items without a time come
				// first in ascending modes and last in descending ones.
				result = compareValues(((FlashItem)first).getCreatedAt(), ((FlashItem)second).getCreatedAt());
				break;
			case 1:
				// Descending order comes from swapping the arguments: times 10 and 20 give a
				// negative result in mode 0 and a positive one here.
				result = compareValues(((FlashItem)second).getCreatedAt(), ((FlashItem)first).getCreatedAt());
				break;
			case 2:
				result = compareValues(((FlashItem)second).getCreatedAt(), ((FlashItem)first).getCreatedAt());
				break;
			case 3:
				// Same null-first rule as above, applied to the value StateUtils.sortKey returns.
				result = compareValues(StateUtils.sortKey((FlashItem)first), StateUtils.sortKey((FlashItem)second));
				break;
			case 4:
				result = compareValues(StateUtils.sortKey((FlashItem)second), StateUtils.sortKey((FlashItem)first));
				break;
			case 5:
				result = compareValues(((FlashItem)first).getCreatedAt(), ((FlashItem)second).getCreatedAt());
				break;
			case 6:
				result = compareValues(((FlashItem)second).getCreatedAt(), ((FlashItem)first).getCreatedAt());
				break;
			case 7:
				result = compareValues(((FlashItem)first).getCreatedAt(), ((FlashItem)second).getCreatedAt());
				break;
			default:
				result = compareValues(((FlashItem)second).getCreatedAt(), ((FlashItem)first).getCreatedAt());
		}

		return result;
	}
}
