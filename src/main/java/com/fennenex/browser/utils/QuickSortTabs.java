package com.fennenex.browser.utils;

import org.chromium.chrome.browser.tabmodel.TabList;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;

/**
 * Quicksort algorithm for ordering Tabs by ID. A pivot value is taken from the middle of the
 * list and used as a starting point for recursively moving smaller and bigger values to
 * either side of the pivot until a sorted list is reached.
 */
public class QuickSortTabs {

    private int[] array;
    private int length;
    private TabList list;
    private TabModelSelector selector;

    /**
     * Sorts the integers in place with the same quicksort.
     * @param integers Array of integers
     */
    public void sort(int[] integers) {
        // A null or empty array returns with nothing changed.
        if (integers == null || integers.length == 0) {
            return;
        }

        array = integers;
        list = null;
        length = integers.length;
        quickSort(0, length - 1);
    }

    /**
     * Sort Tabs using the quicksort algorithm
     * @param tabList List of Tabs to sort
     */
    public void sort(TabList tabList, TabModelSelector tabModelSelector) {
        // An empty list returns early, which keeps quickSort from being called with high = -1.
        if (tabList.getCount() == 0) {
            return;
        }

        list = tabList;
        length = tabList.getCount();
        selector = tabModelSelector;
        quickSort(0, length - 1);
    }

    private void quickSort(int low, int high) {
        int i = low;
        int j = high;

        // The middle element is the pivot. Example: low 0, high 4 gives index 2.
        // Determine pivot using Tab ID
        int pivot = idAt(low + (high - low) / 2);

        // Divide into two lists
        while (i <= j) {
            // If the current value from the left list is lower than the
            // pivot element then get the next element from the left list
            while (idAt(i) < pivot) {
                // Stops at the pivot's own element at the latest, so i never passes high.
                i++;
            }
            // If the current value from the right list is higher than
            // the pivot element then get the next element from the right list
            while (idAt(j) > pivot) {
                // Stops at the pivot's own element at the latest, so j never passes low.
                j--;
            }

            // If we have found a value in the left list which is higher than the pivot element
            // and a value in the right list which is lower than the pivot element, then we
            // exchange the values.
            if (i <= j) {
                // Example: ids [5, 1, 3] with pivot 1 stop at i 0 and j 1, giving [1, 5, 3], then
                // i = 1 and j = 0.
                exchangeNumbers(i, j);
                i++;
                j--;
            }
        }

        // Recursively sort the two sub lists
        if (low < j) {
            // After partitioning, every id in low..j is at most the pivot and every id in i..high
            // is at least the pivot.
            quickSort(low, j);
        }
        if (i < high) {
            quickSort(i, high);
        }
    }

    /** The integer at index, or the ID of the Tab there when a tab list is sorted. */
    private int idAt(int index) {
        return list == null ? array[index] : list.getTabAt(index).getId();
    }

    private void exchangeNumbers(int i, int j) {
        if (list == null) {
            int number = array[i];
            array[i] = array[j];
            array[j] = number;
            return;
        }
        // Retrieve the IDs of the Tabs we are swapping
        int idI = list.getTabAt(i).getId();
        // Both ids are read before either move, since the first move shifts tab positions.
        int idJ = list.getTabAt(j).getId();

        // Moves happen only in the non-incognito model, so the sorted list must belong to that
        // model.
        selector.getModel(false).moveTab(idI, j);
        selector.getModel(false).moveTab(idJ, i);
    }
}
