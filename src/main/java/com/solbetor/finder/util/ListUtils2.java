package com.solbetor.finder.util;

import com.solbetor.finder.entities.styledviewdata.SFEnum;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListUtils2 {

	/**
	 * Nests many lists within one another and returns the aggregate as a list.
	 *
	 * @param mainLists
	 *            Lists to merge.
	 * @return All of the merged lists inside of a new list.
	 */
	@SafeVarargs
	public static <T> List<T> concatLists(final List<T>... mainLists) {
		final List<T> allLists = new ArrayList<T>();
		for (final List<T> l : mainLists) {
			// A null list among the arguments throws, unlike totalSize, which skips nulls.
			allLists.addAll(l);
		}
		return allLists;
	}
	
	/**
	 * Copies one list and returns a distinct list.
	 *
	 * @param toCopy
	 *            List to copy.
	 * @return Copy of the supplied list.
	 */
	public static <T> List<T> copyList(final List<T> toCopy) {
		final ArrayList<T> copied = new ArrayList<T>();
		for (int i = 0; i < toCopy.size(); i++) {
			copied.add(toCopy.get(i));
		}
		return copied;
	}
	
	/**
	 * Compares two collections.
	 *
	 * @param c1
	 *            First collection to compare.
	 * @param c2
	 *            Second collection to compare.
	 * @return Whether these collections are the same or not.
	 */
	public static boolean equalCollections(final Collection<?> c1, final Collection<?> c2) {
		if (c1 == c2) {
			return true;
		}
		if (c1 == null || c2 == null) {
			return false;
		}

		//noinspection TypeMayBeWeakened
		final Collection<?> other = c2;
		if (c1.size() == other.size()) {
			final Iterator<?> ii = c1.iterator();
			final Iterator<?> in = other.iterator();
			while (ii.hasNext() && in.hasNext()) {
				final Object o = ii.next();
				final Object n = in.next();
				// Comparison is by iteration order, so it is only meaningful for ordered
				// collections; null elements are equal only to null.
				if (o == null ? n != null : !o.equals(n)) {
					return false;
				}
			}
			if (ii.hasNext() || in.hasNext()) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Gets the list of elements that are either list1 - list2, or list 2 - list
	 * 1.
	 *
	 * @param list1
	 * @param list2
	 * @return The larger list minus the smaller one.
	 */
	public static <T> ArrayList<T> symmetricDifference(final List<T> list1, final List<T> list2) {
		final ArrayList<T> symmetricDifference = new ArrayList<T>();
		if (list1 == null) {
			// When both lists are null, addAll(null) throws.
			symmetricDifference.addAll(list2);
		} else if (list2 == null) {
			symmetricDifference.addAll(list1);
		} else {
			// Despite the name, only the larger list minus the smaller is returned; on equal sizes
			// list2 minus list1 is used, and elements unique to the other list are lost.
			if (list1.size() > list2.size()) {
				symmetricDifference.addAll(list1);
				symmetricDifference.removeAll(list2);
			} else {
				symmetricDifference.addAll(list2);
				symmetricDifference.removeAll(list1);
			}
		}
		return symmetricDifference;
	}
	
	/**
	 * Adds an object to a collection if it is not already present.
	 * 
	 * @param target
	 * @param object
	 * @param <T>
	 */
	public static <T> void addIfAbsent(final List<T> target, final T object) {
		if (!target.contains(object)) {
			target.add(object);
		}
	}
	
	/**
	 * Checks an integer list to see if every value is equal to 0.
	 * 
	 * @param list
	 * @return
	 */
	@SuppressWarnings("boxing")
	public static boolean allZero(final List<Integer> list) {
		// A null or empty list counts as all zero; a null element throws when it is unboxed.
		if (list != null) {
			for (int x : list) {
				if (x != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks if a list is null or empty.
	 * @param listToCheck the list to check
	 * @param <T> Any type parameter for a list
     * @return Whether the list is null or empty
     */
	public static <T> boolean isEmptyList(final List<T> listToCheck) {
		return listToCheck == null || listToCheck.size() == 0;
	}

	/**
	 * Checks if a list is not null and not empty.
	 * @param listToCheck the list to check
	 * @param <T> any type parameter for a List
     * @return whether the list is not null and not empty (i.e. contains at least one element)
     */
	public static <T> boolean isNotEmptyList(final List<T> listToCheck) {
		return listToCheck != null && !listToCheck.isEmpty();
	}

	@SafeVarargs
	public static int totalSize(final List<?>... listsToCheck) {
		int size = 0;
		if (listsToCheck != null) {
			for (final List<?> listToCheck : listsToCheck) {
				if (listToCheck != null) {
					size += listToCheck.size();
				}
			}
		}
		return size;
	}

    public static <T> String joinToString(final List<T> list, final String delimiter) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Null elements throw; an empty list yields an empty string.
            builder.append(list.get(i).toString());
			if (i < list.size() - 1) {
				builder.append(delimiter);
			}
        }
        return builder.toString();
    }

	/**
	 * Reads a stored setting list (whole numbers, enum values or numeric text) as ints.
	 * A null list gives an empty one.
	 */
	public static List<Integer> toIntValues(final List<?> values) {
		final List<Integer> ints = new ArrayList<Integer>();
		if (values != null) {
			for (final Object value : values) {
				if (value instanceof Number) {
					ints.add(((Number) value).intValue());
				} else if (value instanceof SFEnum) {
					ints.add(((SFEnum) value).getValue());
				} else if (value != null) {
					ints.add(Integer.parseInt(value.toString().trim()));
				}
			}
		}
		return ints;
	}

	/**
	 * The texts of a list of labels, in order. A null list gives an empty one.
	 */
	public static List<String> getLabelTexts(final List<StyledLabel> labels) {
		final List<String> texts = new ArrayList<String>();
		if (labels != null) {
			for (final StyledLabel label : labels) {
				texts.add(label.getText());
			}
		}
		return texts;
	}

	public static boolean isEmptyIntArray(final int[] values) {
		return values == null || values.length == 0;
	}
}
