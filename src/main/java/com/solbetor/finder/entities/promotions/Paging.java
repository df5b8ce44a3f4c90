/*
 * Describes one page of a paged list; pageNumber and maxRecords can be changed while pageSize and
 * pageCount are read-only as received.
 */
package com.solbetor.finder.entities.promotions;

import java.io.Serializable;

/**
 * One page of a paged list; page numbers start at 1.
 */
public class Paging implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNumber;
    private int pageSize;
    /**
     * pageCount is stored, not computed; 45 records at size 20 would mean 3 pages, but nothing
     * here checks that.
     */
    private int pageCount;
    private int maxRecords;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getMaxRecords() {
        return maxRecords;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }
}
