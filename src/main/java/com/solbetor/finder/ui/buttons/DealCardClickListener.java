/*
 * Click listener that keeps a reference to its owning DealCardView and does nothing when clicked.
 */
package com.solbetor.finder.ui.buttons;

import android.view.View;

class DealCardClickListener
implements View.OnClickListener
{


DealCardClickListener(DealCardView dealcardview)
{
	super();
	owner = dealcardview;
}
final DealCardView owner;

public void onClick(View v)
{
}
}
