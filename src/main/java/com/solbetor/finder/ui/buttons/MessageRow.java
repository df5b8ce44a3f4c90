/*
 * Builds one row of a message list: an icon chosen by message type, up to four lines of body text
 * and a check box. The constructor builds the child views, and bind fills them for one message at
 * one list position. Clicks are split by source: a click on the row goes to the
 * ItemSelectListener, and a click on the check box reports the box's new state for the stored
 * position to the MessageAdapter. Icon drawables sit in a static cache that every row shares.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyleApplier;
import BradeVik.StyledCheckBox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.ItemSelectListener;
import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.adapters.MessageAdapter;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.Map;

public class MessageRow extends PropagatingLayout implements View.OnClickListener {
   	private final Context context;
	private final ImageView icon;
	private final StandardTextView body;
    private final StyledCheckBox checkBox;
	/**
	 * Static, so it is filled once and then shared by every MessageRow instance.
	 */
	private static SparseArray<Drawable> iconCache;
	private final float density;
	private Message message;
    private MessageAdapter actionListener;
    private ItemSelectListener clickHandler;
    private int position;

    /**
     * The context is cast to Activity to read display metrics, so passing any other Context type
     * throws ClassCastException.
     */
    public MessageRow(Context context, MessageAdapter actionListener, ItemSelectListener clickHandler) {
		super("", -1, context);
		this.context = context;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
        this.actionListener = actionListener;
        this.clickHandler = clickHandler;
		// The children are created in this order, which leaves the check box as the last child.
		applyLayout();
		icon = createIcon();
		body = createBody();
		checkBox = createCheckBox();
	}

	private ImageView createIcon() {
		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		iconLayoutParams.rightMargin = StyleViewHelper.dpToPx(4);
		icon.setLayoutParams(iconLayoutParams);
		this.addView(icon);
		return icon;
	}

	private StandardTextView createBody() {
		StandardTextView view = StyleViewHelper.createNamedText("", "MessageList.Label.Message", brand, this, context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		view.setLayoutParams(layoutParams);
		// Ellipsize is set to null, so text beyond four lines is cut off without an ellipsis.
		view.setMaxLines(4);
        view.setPadding(5, 0, 5, 0);
		view.setEllipsize(null);
		view.setFocusable(true);
		return view;
	}

	private StyledCheckBox createCheckBox() {
		StyledCheckBox box = new StyledCheckBox(context, "MessageList.Switch.Checkbox");
		// The 5dp padding is converted with the screen density and truncated by the int cast; at
		// density 2.75, 13.75 becomes 13px.
		box.setPadding(0, (int) (5 * density), 0, (int) (5 * density));
		// Keeps the box from copying the row's pressed state, because the row already takes states
		// from its children (setAddStatesFromChildren).
		box.setDuplicateParentStateEnabled(false);

        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
        addView(box, checkBoxLayoutParams);
        attachCheckListener(box);
		return box;
	}

    private void attachCheckListener(StyledCheckBox box) {
        if (AppUtils.isLollipop()) {
            box.setOnCheckedChangeListener(new MessageCheckListener(this, box));
        }
    }

	private void applyLayout() {
		setGravity(Gravity.CENTER_VERTICAL);
		setAddStatesFromChildren(true);
        setPropagateState(false);
		setPadding((int) (5 * density), (int) (15 * density), (int) (15 * density), (int) (15 * density));
	}

	/**
	 * The position is stored for onClick. Only the presence of the message id in the map matters,
	 * so an id mapped to false still shows as checked. setChecked here fires the change listener
	 * but not onClick, so binding never reports back to the adapter.
	 */
	public void bind(Message message, Map<Integer, Boolean> checked, int position) {
        Resources resources = getContext().getResources();
        this.position = position;
        setIcon(iconFor(message.getType(), resources));
        setMessage(message);
        setOnClickListener(this);
        setBackgroundByStatus(message);
        setChecked(checked.containsKey(message.getId()));
        checkBox.setOnClickListener(this);
	}

    private void setBackgroundByStatus(Message message) {
        // status 1 marks an unopened message
        if (message.getStatus() == 1) {
            StyledView style = BradeVik.StyleApplier.findStyle(this, -1, "MessageList.TableCell.Unopened");
            if (style != null) {
                StyleApplier.applyStyleProperties(this, style);
            }
        } else {
            StyledView style = BradeVik.StyleApplier.findStyle(this, -1, "MessageList.TableCell.Opened");
            if (style != null) {
                StyleApplier.applyStyleProperties(this, style);
            }
        }
    }

    /**
     * Falls back to the type-3 icon for a type with no cache entry; for example, type 7 shows the
     * plain message icon.
     */
    private Drawable iconFor(int messageType, Resources resources) {
		loadIcons(resources);
		Drawable drawable = iconCache.get(messageType);
		if (drawable == null) {
			return iconCache.get(3);
		} else {
			return drawable;
		}
	}

	// Icons keyed by message type: 1 coupon, 2 deal, 3 plain message
	private void loadIcons(Resources resources) {
		// Filled only on the first call. Later calls reuse these drawables even when they pass
		// different Resources.
		if (iconCache == null) {
			iconCache = new SparseArray<Drawable>();
			iconCache.put(1, resources.getDrawable(R.drawable.message_icon_coupons));
			iconCache.put(2, resources.getDrawable(R.drawable.message_icon_deals));
			iconCache.put(3, resources.getDrawable(R.drawable.message_icon_message));
		}
	}

	public void setIcon(Drawable iconImage) {
		icon.setImageDrawable(iconImage);
	}

	public void setMessage(Message message) {
		this.message = message;
		body.setDefaultText(message.getBody());
	}

	public Message getMessage() {
		return message;
	}

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void onClick(View view) {
        // For the check box, isChecked already reflects the toggle from this click, so a box that
        // just became checked calls setChecked(position, true) and one that was cleared calls
        // uncheck(position).
        if (view == this) {
            clickHandler.onItemSelected(this);
        } else if (view == checkBox) {
            if (((CheckBox) view).isChecked()) {
                actionListener.setChecked(position, true);
            } else {
                actionListener.uncheck(position);
            }
        }
    }

}
