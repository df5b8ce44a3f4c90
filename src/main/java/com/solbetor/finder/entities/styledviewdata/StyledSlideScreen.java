/*
 * Adds nothing to StyledView; a distinct type so slide screen styles have their own class.
 */
package com.solbetor.finder.entities.styledviewdata;

public class StyledSlideScreen extends StyledView {
}
