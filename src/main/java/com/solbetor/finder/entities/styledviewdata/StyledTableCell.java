/*
 * Adds nothing to StyledView; a distinct type so table cell styles have their own class.
 */
package com.solbetor.finder.entities.styledviewdata;

public class StyledTableCell extends StyledView {
}
