/*
 * Maps Long keys to selected media in descending key order. The comparator swaps its operands, so
 * iteration yields, for example, 30, 20, 10.
 */
package com.obralia.biuapp.utils;

import com.obralia.biuapp.entity.SelectMediaData;

import java.util.Comparator;
import java.util.TreeMap;

public class ReverseOrderTreeMap extends TreeMap<Long,SelectMediaData> {
    public ReverseOrderTreeMap() {
        super(new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o2.compareTo(o1);
            }
        });
    }
}
