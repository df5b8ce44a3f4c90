/*
 * Lays out one horizontal row of MainButton views for the home screen. Each button gets equal
 * weight and spacing taken from the feature config's extra padding. Buttons are attached once
 * through addButton. setButtons then rebinds the existing children to a MenuEntryList by position
 * and hides the trailing children the list does not fill. Each added or rebound button is
 * measured, and any height above the MainScreenAdapter's minimum is pushed into it. Icon and badge
 * updates find buttons in the internal list, either by view id or by the icon URL held in the
 * button's tag.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.support.webview.MenuEntryList;
import com.solbetor.finder.ui.adapters.MainScreenAdapter;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.RetryPolicy;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.util.ArrayList;

/*
 * This class manages the home screen buttons.
 */
public class ButtonGrid extends StyledLinearLayout {

    /**
     * Half the configured extra padding, in pixels. It is used both as this row's padding and as
     * every button's margin, so two neighbouring buttons end up the full configured amount apart.
     */
    private int horizontalPadding = 0;
    private int verticalPadding = 0;

    /**
     * Holds buttons in the order addButton received them. Id and URL lookups and the column count
     * read this list, while setButtons, setFontSize, refreshButtons and setHeight walk the child
     * views instead.
     */
    private ArrayList<MainButton> buttons;
    private GBApplication app;
    private final MainScreenAdapter heightController;
    
    public ButtonGrid(String id, Context context, MainScreenAdapter heightController) {
        super(id, context);
    
        this.heightController = heightController;

        initLayout();
    }

    private void initLayout() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        
        buttons = new ArrayList<MainButton>();

        app = GBApplication.getInstance();
        
        // Density is applied and the result truncated before halving: an extra padding of 9 at
        // density 1.5 gives (int) 13.5 = 13, then 13 / 2 = 6 pixels.
        horizontalPadding = (int) (app.getFeatureConfig().getMainScreenButtonsExtraPadding().getX() * getContext().getResources().getDisplayMetrics().density) / 2;
        verticalPadding = (int) (app.getFeatureConfig().getMainScreenButtonsExtraPadding().getY() * getContext().getResources().getDisplayMetrics().density) / 2;
    }

    /**
     * Null buttons are ignored. The height is checked before attaching, so the shared minimum can
     * grow with this button.
     */
    public void addButton(final MainButton button, boolean animationNeeded) {
    	if(button != null) {
            setMinimumRowHeight(button);
            buttons.add(button);
            
            StyleViewHelper.attachView(button, this, getButtonLayoutParams());
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    	}
    }
    
    
  
    /**
     * Entry i is bound to child i, and every child is assumed to be a MainButton. getChildAt
     * returns null past the last child, so entries without a button are skipped. The row is made
     * visible first because hideExtraButtons may hide it again.
     */
    public void setButtons(final MenuEntryList entryList, OnClickListener clickListener) {
        this.setVisibility(VISIBLE);
        for (int index = 0; index < entryList.getCount(); index ++) {
            MainButton button = (MainButton) getChildAt(index);
            if(button != null){
                setButtonAt(button, entryList, index, clickListener);
            }
        }

        hideExtraButtons(entryList);
    } 
    
    
    

 
    /**
     * Every button gets weight 1 and fills the row height, so the row's width is split evenly
     * among the buttons.
     */
    private LinearLayout.LayoutParams getButtonLayoutParams() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        params.gravity = Gravity.CENTER;
        params.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return params;
    }
    
    /**
     * A missing entry is logged rather than thrown, and the row height is still updated from this
     * button.
     */
    private void setButtonAt(MainButton button, final MenuEntryList entryList, int index, OnClickListener listener) {
        try {
                button.setButtonItem(entryList.getEntry(index), listener);
                // The badge is only written for selected entries; otherwise the button keeps
                // whatever badge it already had.
                if(entryList.getEntry(index).isSelected()){
                   // The badge count is shown as the button's badge.
                   button.setBadgeNumber(String.valueOf(entryList.getEntry(index).getBadgeCount()));
                }
               
            
        } catch (ArrayIndexOutOfBoundsException ex) {
            Logger.logError(getStyleId() ,"Button does not exist in model");
        }      
        setMinimumRowHeight(button);
    }
    
    private void hideExtraButtons(final MenuEntryList entryList){
        if(hasExtraButtons(entryList)){            
            // Walks from the last child down to the first index the list does not cover; with 5
            // children and 3 entries, indexes 4 and 3 are hidden. When the stretch setting equals
            // 2, hidden buttons become INVISIBLE and keep their space. Otherwise they become GONE,
            // and the remaining weighted buttons widen.
            for (int index = getChildCount() -1; index > -1 && index > entryList.getCount() -1; index --) {
                View v = getChildAt(index);
                if (v != null) {
                    if(app.getFeatureConfig().getMainScreenStretchButton()==2)
                        v.setVisibility(View.INVISIBLE);
                    else                    
                        v.setVisibility(View.GONE);
                }
                // Reaching index 0 means the list had no entries, so the whole row is hidden.
                if(index == 0)
                	this.setVisibility(View.GONE);
            }
        }
    }
    
    
    private boolean hasExtraButtons(final MenuEntryList entryList) {
    	// The entry count must be below both the column count derived from the added buttons and
    	// the current child count. For example, 4 columns, 4 children and 3 entries gives true.
    	return entryList.getCount() < this.getNumberOfColumnsInGrid() && entryList.getCount() < this.getChildCount() ;
    }
    
    private MainButton findButtonById(final int id) {
        final int index = indexOfButtonId(id);
        if (index > -1) {
            final MainButton button = buttons.get(index);
            if (button.getId() == id) {
                return button;
            }
        }

        return null;
    }
    
    private MainButton findButtonByUrl(final String url) {
        for (int i = 0; i < buttons.size(); i ++) {
            final MainButton button = buttons.get(i);
            // Only buttons whose id is 9 are matched by URL, and their tag must be a
            // WebViewDescription. The URL is compared against that tag's normal icon image URL.
            if (button.getId() == 9) {
                final WebViewDescription tag = (WebViewDescription) button.getTag();
                if (tag != null && tag.getIconImageUrls().getNormal().equals(url)) {
                    return button;
                }
            }
        }

        return null;
    }
    
     public int indexOfButtonId(final int id) {
        for (int i = 0; i < buttons.size(); i ++) {
            if (buttons.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }
    
    private int getNumberOfColumnsInGrid() {
    	  return RetryPolicy.resolveMode(this.buttons.size(), this.getContext());
    }

    public void setButtonIcon(final String url, StateListDrawable drawable) {
        MainButton button = findButtonByUrl(url);
        if (button != null) {
        	button.setIconImageView(drawable);
        }
    }

    public void setButtonBadge(final int buttonId, final String value) {
        final MainButton button = findButtonById(buttonId);
        if (button != null) {
        	
            // value must not be null; a lone "*" is shown as the heavy asterisk character.
            button.setBadgeNumber(value.equals("*") ? "\u2731" : value);
        }
    }

    public void setFontSize(final int size) {
        for (int index = 0; index < getChildCount(); index ++) {
            MainButton button = (MainButton)getChildAt(index);
            if(button != null)
            	button.setFontSize(size);
        }
    }

    public void refreshButtons() {
         for (int index = 0; index < getChildCount(); index ++) {
        	 
        	 MainButton button = (MainButton)getChildAt(index);
             if(button != null)
            	 button.updateMinimumWidth();		 
        }
    }
  

    /**
     * Only ever raises the shared minimum height, never lowers it.
     */
    private void setMinimumRowHeight(final MainButton button) {
        final int buttonHeight = ViewUtils.measureHeight(button);
        if (buttonHeight > heightController.getMinHeight()) {
            heightController.updateMinHeight(buttonHeight);
        }
    }
    public int getVerticalPadding(){
        return getPaddingBottom() + getPaddingTop();
    }
    
    public void setHeight(int height) {
        // Needs existing layout params, so call it after the row is attached. With height 100 and
        // 6 pixels of padding top and bottom, the row becomes 112 and each child 100.
        this.getLayoutParams().height = this.getVerticalPadding() + height;
        for (int i = 0; i < this.getChildCount(); i ++) {
        	final View v = this.getChildAt(i) ;
        	v.getLayoutParams().height = height;      	
        }
    }
}
