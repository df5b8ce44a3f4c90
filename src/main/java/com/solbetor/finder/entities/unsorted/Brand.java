/*
 * Holds one brand's display name, numeric id and filterable flag as a plain mutable bean. The flag
 * is tied to a fixed JSON key for Gson.
 */
package com.solbetor.finder.entities.unsorted;

import com.google.gson.annotations.SerializedName;

public class Brand {

    private String displayName;
    
    private int brandId;
    /**
     * Gson reads and writes this field under the key IsFilterable rather than a key derived from
     * the field name.
     */
    @SerializedName("IsFilterable")
    private boolean      filterable;

    public Brand(String displayName, int brandId) {
        this.displayName = displayName;
        this.brandId = brandId;
        // The true default holds only for objects made here; with no no-argument constructor, Gson
        // allocates instances without running this one.
        this.filterable = true;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public boolean isFilterable() {
        return filterable;
    }

    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }
}
