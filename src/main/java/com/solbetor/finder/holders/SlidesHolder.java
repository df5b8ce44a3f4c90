/*
 * Holds one Slides object, stored through setSlides in the constructor and replaceable later.
 */
package com.solbetor.finder.holders;

import com.solbetor.finder.entities.slides.Slides;

public class SlidesHolder
{
	private Slides slides;
	
	public SlidesHolder(Slides slides)
	{
		setSlides(slides);
	}
	
	public Slides getSlides()
	{
		return slides;
	}
	
	public void setSlides(Slides slides)
	{
		this.slides = slides;
	}
}
