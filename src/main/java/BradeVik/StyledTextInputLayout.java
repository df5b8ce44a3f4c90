/*
 * Implements StyledTextBase on a design-library TextInputLayout so that style code can handle it
 * like the other styled views. Almost every interface method is empty or returns null, false or an
 * empty value. Real work is limited to three things: the style id, addView(View), which attaches
 * the child and passes it to StyleApplier.applyStyle with a brand of -1, and getView, which
 * returns the layout itself. Callers reading colours, drawables, the drawable holder or text from
 * this view get null.
 */
package BradeVik;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.Stroke;

import BradeVik.interfaces.StyledTextBase;
import drawables.DrawableHolder;

import java.util.List;

public class StyledTextInputLayout extends TextInputLayout implements StyledTextBase
{
	/**
	 * Set only by the (Context, String) constructor; both XML constructors leave it null.
	 */
	private String	styleId;

	public StyledTextInputLayout(final Context context, final String styleId)
	{
		super(context);
		this.styleId = styleId;
	}

	public StyledTextInputLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public StyledTextInputLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public String getStyleId()
	{
		return styleId;
	}

	@Override
	public void addView(View child)
	{
		View v = child;

		super.addView(child);
		// The brand is fixed at -1 because this class stores none; this is the only overload here
		// that styles the child.
		StyleApplier.applyStyle(v, -1);
	}

	@Override
	public void setColours(List<Integer> colours, List<Integer> pressColours)
	{
	}

	@Override
	public String[] getArgs()
	{
		// Always returns a new empty array rather than null.
		return new String[0];
	}

	@Override
	public void setBackgroundColor(StateColor color)
	{
		return;
	}

	public StateColor getBackgroundColour()
	{
		return null;
	}

	public void setTextSetFromSettings(CharSequence text)
	{
	}

	public void setTextColor(ColorStateList color)
	{
	}

	@Override
	public CharSequence getText()
	{
		// Returns null rather than the inner field's text, so callers must handle null.
		return null;
	}

	public void setText(CharSequence text)
	{
	}

	@Override
	public void setTextSizeFromSettings(float size)
	{
	}

	@Override
	public CharSequence getUnstyledText()
	{
		return null;
	}

	@Override
	public void setDefaultText(CharSequence text)
	{

	}

	@Override
	public void setStroke(Stroke stroke)
	{

	}

	@Override
	public DrawableHolder getDrawableHolder()
	{
		return null;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public List<Integer> getNormalColours()
	{
		return null;
	}

	@Override
	public List<Integer> getPressColours()
	{
		return null;
	}

	@Override
	public List<Drawable> getStackedDrawables()
	{
		return null;
	}

	@Override
	public List<int[]> getDrawableStateSetList()
	{
		return null;
	}

	@Override
	public void setCreatedBackground(Drawable background)
	{
	}

	@Override
	public String getDefaultStyleId()
	{
		return "";
	}

	@Override
	public boolean isPaddingLocked()
	{
		return false;
	}

	/**
	 * Does nothing, and isPaddingLocked stays false, so padding remains adjustable through the
	 * normal setters.
	 */
	@Override
	public void setPaddingLocked(int left, int top, int right, int bottom)
	{
	}

	@Override
	public void setBorder(Border border)
	{
	}

	@Override
	public void setRoundedCorner(RoundedCorner corner)
	{
	}

	@Override
	public void setDrawableHolder(DrawableHolder holder)
	{
	}

}
