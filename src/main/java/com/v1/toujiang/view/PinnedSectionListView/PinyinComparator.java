package com.v1.toujiang.view.PinnedSectionListView;

import java.util.Comparator;

/**
 * Orders entries by their sort letter, with "#" (not a letter) before A–Z; entries with the same
 * letter keep their order.
 */
public class PinyinComparator implements Comparator<SortIndexModel> {

    @Override
    public int compare(SortIndexModel o1, SortIndexModel o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 && other2) {
            return 0;
        }
        if (other1) {
            return -1;
        }
        if (other2) {
            return 1;
        }
        return l1.compareTo(l2);
    }
}
