/*
 * Offers static list helpers: joining items into a comma string, removing one list's items from
 * another in place, concatenating two lists into a new one, and collapsing duplicates in place.
 */
package com.pelderen.server.domain.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmbCollectionsUtil {

    /**
     * A null list throws on iteration, and null items appear as "null". For example, [1,2,3] gives
     * "1,2,3" and an empty list gives "".
     */
    public static <T> String converToString(List<T> list) {
        String s = "";
        for (T item : list) {
            s += item + ",";
        }
        if (s.isEmpty()) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }
    //消除重复
    public static <T>List<T> deduplicationList(List<T> list1,List<T> list2) {
        // list1 is changed and returned. remove(Object) drops only the first match, so list1
        // [a,a,b] with list2 [a] yields [a,b].
        for (T n: list2) {
            if(list1.contains(n)){
                list1.remove(n);
            }
        }
        return  list1;
    }

    //合并两个list
    public static<T> List<T> unionList(List<T> list1,List<T> list2) {
        // This always returns a new list. Null inputs count as empty and duplicates are kept.
        List<T> list = new ArrayList<>();
        if (list1 != null) {
            list.addAll(list1);
        }
        if (list2 != null) {
            list.addAll(list2);
        }
        return list;
    }

    public static <T> List<T> removeDuplicate(List<T> list){
            // Duplicates collapse by equals/hashCode. The list is refilled in HashSet order, so
            // the original order is lost.
            HashSet<T> h = new HashSet<T>(list);
            list.clear();
            list.addAll(h);
            return  list;
    }

}
