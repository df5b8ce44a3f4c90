/*
 * Counts the brands that are filterable and not the id-0 entry, and asks for at least two.
 */
package com.solbetor.finder.util;

import com.solbetor.finder.entities.unsorted.Brand;

import java.util.List;

/**
 * Decides whether a brand filter is worth showing.
 */
public final class BrandListChecker {

    private BrandListChecker() {
    }

    /**
     * True when at least two real brands (not the "all brands" entry, id 0) can be filtered on.
     */
    public static boolean hasEnoughFilterableBrands(List<Brand> brands) {
        int count = 0;
        // A null list counts as zero brands and gives false.
        if (brands != null) {
            for (Brand brand : brands) {
                if (brand.getBrandId() != 0 && brand.isFilterable()) {
                    count++;
                }
            }
        }
        // Example: ids 0, 5 and 7, all filterable, count 2 and give true; ids 0 and 5 give false.
        return count >= 2;
    }
}
