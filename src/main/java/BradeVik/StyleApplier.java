/*
 * Applies styles, looked up by a view's string style key, to Android views. applyStyle resolves
 * the numeric style version, finds a StyledView by the view's style path, and falls back to the
 * view's default style id. applyStyleView then runs a fixed sequence of steps, first tagging the
 * view with the style so that a later call with an equal style is skipped. Views implementing
 * StyledView2 get colour lists, a built background and layered drawables, while other views get
 * only the normal background colour. applyStyleRecursive walks a view tree but descends only into
 * StyledView2 children, and the remaining public helpers adjust padding, gravity and the colour of
 * one word.
 */
package BradeVik;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.Stroke;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledSwitchView;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.ui.LayeredButton;
import com.solbetor.finder.ui.slides.DividerView;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleLabels;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.TemplateFormatter;
import com.solbetor.finder.util.drawable.ButtonDrawables;
import com.solbetor.finder.util.drawable.RippleHelper;
import com.google.common.collect.Lists;

import drawables.DrawableHolder;
import BradeVik.interfaces.StyleIdentifiable;
import BradeVik.interfaces.StyledTextBase;
import BradeVik.interfaces.StyledView2;
import BradeVik.styles.DividerHelper;
import BradeVik.styles.LabelStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class StyleApplier {

	/**
	 * Passes -1 as the style version, which resolveStyleId replaces with the configured version.
	 */
	public static void applyStyle(View vi) {
		applyStyle(vi, -1);
	}

	public static void applyStyle(final View vi, int styleId) {
		applyStyle(vi, styleId, true);
	}

	/**
	 * Apply the style
	 * 
	 * @param vi
	 *            The View
	 */
	public static void applyStyle(final View vi, int styleId, boolean sizing) {
		// A locked-padding view is restyled along with its StyledView2 descendants. The recursive
		// entry calls back with sizing true, so it takes the lookup branch below instead of
		// returning here.
		if (!sizing && vi instanceof StyledView2 && ((StyledView2) vi).isPaddingLocked()) {
            applyStyleRecursive(vi, styleId);
        } else if (hasStyleId(vi)) {
			Context context = vi.getContext();
			styleId = resolveStyleId(styleId);
			String styleName = StyleLabels.getStyleIdPath(vi);
			StyledView style = findStyle(vi, styleId, styleName);
			// Only debug-signed builds, as reported by StyleViewHelper.isDebugSigned, expose the
			// style path as the content description.
			setContentDescriptionFromStyle(vi, styleName);
			applyStyleView(vi, style, context);
		}
	}

    /**
     * A null style only formats text arguments and checks for the unstyled marker. Padding is
     * applied before height, and the colour steps inside applyStyleProperties run before text and
     * layout styling.
     */
    private static void applyStyleView(View vi, StyledView style, Context context) {
        if (style == null) {
            applyUnstyledText(vi);
        } else if (vi != null && context != null && !isStyleApplied(vi, style)) {
            tagStyle(vi, style);
            applyPadding(vi, style, context);
            applyHeight(vi, style, context);
            applyStyleProperties(vi, style);
            applyTextStyle(vi, style, context);
            applyDividerStyle(vi, style);
            applyLayoutStyle(vi, style);
            applyGravity(vi, style);
            applyBorder(vi, style);
        }
    }

	/**
	 * Compares with equals, not identity, so an equal style from a fresh lookup also counts as
	 * already applied.
	 */
	private static boolean isStyleApplied(View vi, StyledView style) {
		StyledView appliedStyle = (StyledView) vi.getTag(R.id.style_tag);
		return appliedStyle != null && style.equals(appliedStyle);
	}

	private static void tagStyle(View vi, StyledView style) {
		vi.setTag(R.id.style_tag, style);
	}

	private static void applyPadding(View vi, StyledView style, Context context) {
		if (style.getPadding() != null) {
			if (vi instanceof StyledView2) {
                StyleViewHelper.applyPaddingToStyled((StyledView2) vi, style.getPadding(), context);
            } else {
                StyleViewHelper.applyPadding(vi, style.getPadding(), context);
            }
		}
	}

	/**
	 * Heights are in dp and only positive values are used. For example, 48 at density 2.0 gives 96
	 * px, with the fraction truncated by the cast. The pixel value also goes to row layouts
	 * through setRowHeight.
	 */
	private static void applyHeight(View vi, StyledView style, Context context) {
		if (style.getHeight() > 0) {
			ViewGroup.LayoutParams params = vi.getLayoutParams();
			if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
			final int height = (int) (style.getHeight() * StyleViewHelper.getDensity(context));
			params.height = height;
			if (vi instanceof StyledLinearLayout) {
                ((StyledLinearLayout) vi).setRowHeight(height);
            } else if (vi instanceof StyledRelativeLayout) {
                ((StyledRelativeLayout) vi).setRowHeight(height);
            }
		}
	}

	public static void applyStyleProperties(final View v, final StyledView style) {
		if (v instanceof StyledView2) {
			applyProperties2((StyledView2) v, style);
		} else {
			applyBackgroundColour(v, style);
		}
	}

	/**
	 * Order matters: applyColourLists stores the normal colours that applyDrawableHolder requires
	 * before it will build a background from the drawable holder.
	 */
	private static void applyProperties2(final StyledView2 v,
			final StyledView style) {
		applyThumbColour(v, style);
		applyColourLists(v, style);
		applyBackground(v, style);
		applyDrawables(v, style);
	}

	/**
	 * Acts only for a StyledSwitchView style on a StyledCheckBox, which receives a one-element
	 * list holding the thumb tint colour.
	 */
	private static void applyThumbColour(StyledView2 v, StyledView style){
		if (style instanceof StyledSwitchView) {
			if (v instanceof StyledCheckBox) {
				final StateColor thumbColor = ((StyledSwitchView) style).getThumbTintColor();
				((StyledCheckBox)v).setThumbColors(Lists.newArrayList(new StateColor[]{thumbColor}));
			}
		}
	}

	/**
	 * Buttons are styled through their nested label. A StyledSpinner, which is not a TextView
	 * here, gets only the label's normal text colour.
	 */
	private static void applyTextStyle(View vi, StyledView style, Context context) {
		if (vi instanceof TextView) {
			if (style instanceof StyledLabel) {
                LabelStyler.applyLabelStyle((TextView) vi,
                        (StyledLabel) style, context);
            } else if (style instanceof StyledButton) {
                LabelStyler.applyLabelStyle((TextView) vi,
                        ((StyledButton) style).getLabel(), context);
            }
		} else if (vi instanceof StyledSpinner) {
            applySpinnerTextColor(vi, style);
        }
	}

	private static void applyDividerStyle(View vi, StyledView style) {
		if (vi instanceof DividerView && style instanceof StyledDivider) {
            DividerHelper.applyDivider((DividerView) vi,
                    (StyledDivider) style);
        }
	}

	private static void applyLayoutStyle(View vi, StyledView style) {
		if (vi instanceof StyledRelativeLayout) {
            ((StyledRelativeLayout) vi).setStyle(style);
        }
	}

	private static void applyGravity(View v, StyledView style) {
		if (v instanceof LinearLayout) {
            applyAlignment((LinearLayout) v, style);
        }
	}

	/**
	 * Both a non-null border and a StyledView2 target are required; plain views keep their border
	 * unchanged.
	 */
	private static void applyBorder(View v, StyledView style) {
		if (style.getBorder() != null && v instanceof StyledView2) {
            ((StyledView2) v).setBorder(style.getBorder());
        }
	}

	/**
	 * Runs when no style was found. Non-blank text is formatted with the view's arguments, and the
	 * text is always checked for the unstyled marker. The cast on the last line requires the view
	 * to also implement StyledView2.
	 */
	private static void applyUnstyledText(View vi) {
		if (vi instanceof StyledTextBase) {
			CharSequence t = ((StyledTextBase) vi).getText();
			if (!StringUtils2.isBlank(t)) {
				applyTextArguments(vi, t);
			}
			checkUnstyledText(t, ((StyledView2) vi).getStyleId());
		}
	}

	private static void applySpinnerTextColor(View vi, StyledView style) {
		StyledLabel label = getStyledLabel(style);
		if (label != null && label.getTextColor() != null) {
            ((StyledSpinner) vi).setTextColorOfContainedSpinner(label
                    .getTextColor().getNormal());
        }
	}

	/**
	 * Returns the style itself for a label, the nested label for a button, and null for any other
	 * style type.
	 */
	private static StyledLabel getStyledLabel(StyledView style) {
		if (style instanceof StyledLabel) {
            return (StyledLabel) style;
        }
		if (style instanceof StyledButton) {
            return ((StyledButton) style).getLabel();
        }
		return null;
	}

	/**
	 * Any negative id, not just -1, is replaced by the configured style version; zero and above
	 * pass through unchanged.
	 */
	private static int resolveStyleId(int styleId) {
		if (styleId < 0) {
            styleId = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
		return styleId;
	}

	private static void setContentDescriptionFromStyle(View vi, String styleName) {
		if ( StyleViewHelper.isDebugSigned())
		{
			vi.setContentDescription(styleName);
		}
	}

	/**
	 * Returns null when neither the style path nor, for StyledView2 views, the default style id
	 * matches a style.
	 */
	public static StyledView findStyle(View vi, int styleId, String styleName) {
		StyledView style = StyleViewHelper.lookupStyledView(styleId,
                styleName);
		if (style == null && vi instanceof StyledView2) {
            style = StyleViewHelper.lookupStyledView(styleId,
                    ((StyledView2) vi).getDefaultStyleId());
        }
		return style;
	}

	/**
	 * Splits each StateColor into two parallel lists at the same index. For example, three colour
	 * entries produce a normal list and a pressed list of three values each.
	 */
	private static void applyColourLists(StyledView2 v, StyledView style) {
		if (style.getColours() != null) {
			List<Integer> normalColours = new ArrayList<Integer>();
			List<Integer> pressColours = new ArrayList<Integer>();
			for (StateColor colour : style.getColours()){
				normalColours.add(Integer.valueOf(colour.getNormal()));
				pressColours.add(Integer.valueOf(colour.getPressed()));
			}

			v.setColours(normalColours, pressColours);    
		}
	}


	/**
	 * Runs only when the style has a background colour. The rounded corner is stored first, then
	 * the drawable is built from the style and that corner and set as the created background, and
	 * then the state colour is stored.
	 */
	private static void applyBackground(StyledView2 v, StyledView style) {
		if (style.getBackgroundColor()  != null) {
			final StateListDrawable background = new StateListDrawable();
            final RoundedCorner roundedCorner = style.getRoundedCorner();
			v.setRoundedCorner(roundedCorner);

			final Drawable btnDrawable = ButtonDrawables.createButtonDrawable(style, roundedCorner);
			
			v.setCreatedBackground(btnDrawable);
            v.setBackgroundColor(style.getBackgroundColor());
            refreshBackground(v.getView());

		}

	}


    /**
     * The hotspot listener is attached only on API 20 and above.
     */
    private static void refreshBackground(View v) {
        if (AppUtils.isApi20OrHigher()) {
            RippleHelper.attachHotspotListener(v);
        }
    }
	/**
	 * Acts only when the view already holds a drawable holder with states. Image views get the
	 * result as their image, and other views get it as their background.
	 */
	private static void applyDrawables(StyledView2 v, StyledView style) {
		if (v.getDrawableHolder() != null && v.getDrawableHolder().getDrawableStates() != null)
            if (v instanceof StyledImageView)
                applyImageDrawableHolder((StyledImageView) v,
                        v.getDrawableHolder());
            else
                applyDrawableHolder(v, v.getDrawableHolder());
	}

	/**
	 * Plain views receive only the normal-state colour; the pressed colour is dropped.
	 */
	private static void applyBackgroundColour(View v, StyledView style) {
		if (style.getBackgroundColor() != null) {
			v.setBackgroundColor(style.getBackgroundColor().getNormal());
		}
	}

	/**
	 * With null arguments the text is passed through unchanged; otherwise TemplateFormatter fills
	 * the template from the argument array.
	 */
	private static void applyTextArguments(View vi, CharSequence t) {
		String[] args = ((StyledTextBase) vi).getArgs();
		CharSequence newText = args != null ? TemplateFormatter.formatMessage(
                t.toString(), args) : t;
		((StyledTextBase) vi).setDefaultText(newText);
	}

	public static void applyStyleRecursive(View vi, final int styleId) {
		applyStyle(vi, styleId, true);

		if (vi instanceof ViewGroup) {
			applyStyleToChildren((ViewGroup) vi, styleId);
		}
	}

	/**
	 * Children that do not implement StyledView2 are skipped together with their whole subtree.
	 */
	private static void applyStyleToChildren(ViewGroup vi, int styleId) {
		for (int i = 0; i < vi.getChildCount(); i++) {
			final View cv = vi.getChildAt(i);
			if (cv instanceof StyledView2) {
                applyStyleRecursive(cv, styleId);
            }
		}
	}

	/**
	 * Builds the background only when normal colours are set. With no layer list, a fresh state
	 * list is created. An empty list, or one whose first bitmap has been recycled, is refilled in
	 * place before the state list is built. Otherwise the existing layers are reused.
	 */
	public static void applyDrawableHolder(StyledView2 v, DrawableHolder drawableHolder) {
		final Context context = v.getView().getContext();
		v.setDrawableHolder(drawableHolder);
		if (v.getNormalColours() != null) {
			List<Drawable> stackedDrawables = v.getStackedDrawables();
			if (stackedDrawables != null){
				Drawable d = !stackedDrawables.isEmpty() ? stackedDrawables.get(0) : null;
				// Rebuild the layers when none exist yet or their bitmap has been recycled
				if (stackedDrawables.size() == 0 || (d instanceof BitmapDrawable &&((BitmapDrawable)d).getBitmap().isRecycled())){
					LayeredButton.fillLayers(drawableHolder, v.getNormalColours(), v.getPressColours(), v.getPressColours(), null, context, stackedDrawables, v.getDrawableStateSetList());
				}
				Drawable drawable = LayeredButton.buildStateList(stackedDrawables, v.getDrawableStateSetList());
				v.setCreatedBackground(drawable);
				
			} else {
				Drawable drawable = LayeredButton.createStateListDrawable(drawableHolder, v.getNormalColours(), v.getPressColours(), null, context);
				v.setCreatedBackground(drawable);
			}
		}
		// The holder's radius is handed to StyledLinearLayout even when no normal colours were
		// set.
		if (v instanceof StyledLinearLayout) {
			((StyledLinearLayout) v).setReferenceDrawable(drawableHolder.getRadius());
		}
	}

	/**
	 * Works like applyDrawableHolder, but the result becomes the image drawable instead of the
	 * background, and the radius step is absent.
	 */
	public static void applyImageDrawableHolder(final StyledImageView v, DrawableHolder drawableHolder2) {
		final Context context = v.getView().getContext();    
		v.setDrawableHolder(drawableHolder2);
		if (v.getNormalColours() != null) {
			List<Drawable> stackedDrawables = v.getStackedDrawables();
			if (stackedDrawables != null){
				applyStackedImageDrawables(v, stackedDrawables, drawableHolder2, context);

			} else {
				Drawable drawable = LayeredButton.createStateListDrawable(drawableHolder2, v.getNormalColours(), v.getPressColours(), null, context);
				v.setImageDrawable(drawable);
			}
		}
	}

	private static void applyStackedImageDrawables(final StyledImageView v, List<Drawable> stackedDrawables, DrawableHolder drawableHolder2,
			Context context) {
        Drawable d;
        if (!stackedDrawables.isEmpty()) {
            d = stackedDrawables.get(0);
        } else {
            d = null;
        }
        // The layer list is refilled only when it is empty or its first layer is a BitmapDrawable
        // whose bitmap has been recycled.
        if (stackedDrawables.size() == 0 || (d instanceof BitmapDrawable &&((BitmapDrawable)d).getBitmap().isRecycled())){
			LayeredButton.fillLayers(drawableHolder2, v.getNormalColours(), v.getPressColours(), v.getPressColours(), null, context, stackedDrawables, v.getDrawableStateSetList());
		}
		Drawable drawable = LayeredButton.buildStateList(stackedDrawables, v.getDrawableStateSetList());
		v.setImageDrawable(drawable);
	}

	private static boolean hasStyleId(View vi) {
		return !StringUtils2.isEmpty(getViewStyleId(vi));
	}

	/**
	 * StyleIdentifiable takes precedence over the tag; a tag that is not a String yields null.
	 */
	private static String getViewStyleId(View vi) {
        final String styleId;
        if (vi instanceof StyleIdentifiable) {
            styleId = ((StyleIdentifiable) vi).getStyleId();
        } else if (vi.getTag() instanceof String) {
            styleId = (String) vi.getTag();
        } else {
            styleId = null;
        }
        return styleId;
    }

	/**
	 * Stroke widths are in dp, and the larger of the normal and pressed widths is added to every
	 * side on top of the existing padding. For example, widths 1 and 3 at density 2.0 add 6 px per
	 * side. StyledView2 rows lock this padding, and each call adds to it again.
	 */
	public static void applyStrokePadding(View row, Stroke stroke) {
		int padding = Math.max(stroke.getNormalWidth(), stroke.getPressedWidth());
		int dpPadding = (int) (padding * StyleViewHelper.getDensity(row.getContext()));
		int dpStartPadding = row.getPaddingLeft() + dpPadding;
		int dpEndPadding = row.getPaddingRight() + dpPadding;
		int dpTopPadding = row.getPaddingTop() + dpPadding;
		int dpBottomPadding = dpPadding + row.getPaddingBottom();
		if (row instanceof StyledView2) {
			((StyledView2) row).setPaddingLocked(dpStartPadding, dpTopPadding, dpEndPadding, dpBottomPadding);
		} else {
			row.setPadding(dpStartPadding, dpTopPadding, dpEndPadding, dpBottomPadding);
		}
	}

	public static void applyAlignment(LinearLayout row, StyledView style) {
		if (style.getViewAlignment() != null) {
			// Horizontal and vertical gravity flags are combined with a bitwise OR into one
			// gravity value.
			row.setGravity(StyleViewHelper.horizontalGravity(style.getViewAlignment().getHorizontal()) | StyleViewHelper.verticalGravity(style.getViewAlignment().getVertical()));
		}
	}

	/**
	 * Colours the token at zero-based index words. For example, with "Buy two get one" and words
	 * 1, start = 3 + 1 = 4 and end = 4 + 3 = 7, which colours "two". The text must have more
	 * tokens than words, and the offsets count one separator after each token.
	 */
	public static void colourFirstWords(StyledTextView txtView, int words, int colour) {
		Spannable str = new SpannableString(txtView.getText());
		StringTokenizer tkn = new StringTokenizer(str.toString());
		int tokens = tkn.countTokens();
		if (tokens > words && tokens != 0) {
			int start = 0;
			for (int i = 0; i < words; i++) {
                start += tkn.nextToken().length() + 1;
            }
			int end = start + tkn.nextToken().length();
			str.setSpan(new ForegroundColorSpan(colour), start, end, 0);
			txtView.setTextSetFromSettings(str);
		}
	}

	private static void reportUnstyledText(String t, String styleId) {
		// Any text containing "_Unstyled" is logged as an exception carrying the view's style id.
		if (t != null && t.toString().contains("_Unstyled")){ 
			com.reporting.crash.ErrorReporter.logException(new Exception("Unstyled text: " + styleId));
		}
	}

	/**
	 * Null text is ignored.
	 */
	public static void checkUnstyledText(CharSequence t, String styleId) {
		if (t != null) {
            reportUnstyledText(t.toString(), styleId);
        }
	}

}
