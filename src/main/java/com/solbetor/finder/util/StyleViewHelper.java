/*
 * Builds styled Android views and attaches them to parent groups, turns layered drawable resources
 * into tinted, tiled or state-dependent bitmaps and drawables, and resolves drawable ids and style
 * objects from the application's feature config with version fallbacks. View builders mostly share
 * one attach rule: add to the group when there is one, otherwise only set the layout params.
 * Bitmap work goes through the application's ImageCache, so a tinted mask built once under a style
 * key is reused on later calls. Two static values are shared: the density cached by getDensity,
 * which dpToPx depends on, and the debugSigned flag, which only checkDebugSignature sets and which
 * gates logStyleId.
 */
package com.solbetor.finder.util;

import BradeVik.StyleApplier;
import BradeVik.StyledEditTextView;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledTextInputLayout;
import BradeVik.interfaces.StyledView2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.entities.styledviewdata.Padding;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyleAlignment;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.LayeredButton;
import com.solbetor.finder.ui.LayeredDrawable;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;

import drawables.DrawableHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * Helper class to create and size views
 */
public class StyleViewHelper {
    /**
     * Written only by checkDebugSignature; until that runs it stays false, so logStyleId logs
     * nothing.
     */
    private static boolean debugSigned;

    /**
     * Subject name compared against each signing certificate in checkDebugSignature.
     */
    private static final X500Principal debugPrincipal =
            new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Negative value marks the density as not yet computed; getDensity replaces it once an
     * Activity is available.
     */
    private static double density = -1;

    public static StandardTextView createPlainText(final String textStyle, final int name,
                                                   final ViewGroup group, final Context context) {
        // The text starts as the literal "_Unstyled" until something replaces it.
        return addTextToGroup(new StandardTextView(textStyle, name, context), "_Unstyled", group);
    }

    public static StandardTextView createNamedText(final String title, final String textStyle, final int name,
                                                   final ViewGroup group, final Context context) {
        return addTextToGroup(new StandardTextView(textStyle, name, context), title, group);
    }

    public static StandardTextView addTextToGroup(final StandardTextView text,
                                                  final String title, final ViewGroup group) {
        // The default text is set before the view is added, so it already holds its text when the
        // group first lays it out.
        text.setDefaultText(title);
        group.addView(text);
        return text;
    }

    public static StandardTextView addTextToGroupWithParams(final StandardTextView text,
                                                            final String title, final ViewGroup.LayoutParams params, final ViewGroup group) {
        text.setDefaultText(title);
        group.addView(text, params);
        return text;
    }

    /**
     * Creates and appends a text view in a group.
     *
     * @param title     Title of the description
     * @param group     Group to add it to
     */
    public static StandardTextView createSpannedText(final Spanned title, final String textStyle,
                                                     final int name, final ViewGroup group, final Context context) {
        // Unlike the String variants, the default text here is a Spanned, so any spans in it are
        // passed on to the view.
        final StandardTextView text = new StandardTextView(textStyle, name, context);
        text.setDefaultText(title);
        group.addView(text);
        return text;
    }

    /**
     * Creates and appends a text view in a group.
     *
     * @param title     Title of the description
     * @param group     Group to add it to
     */
    public static StandardTextView createParamText(final String title, final String textStyle,
                                                   final int name, final ViewGroup group, final ViewGroup.LayoutParams params, final Context context) {
        // The params are handed to addView, so the group never assigns its own default params to
        // this view.
        final StandardTextView text = new StandardTextView(textStyle, name, context);
        text.setDefaultText(title);
        group.addView(text, params);
        return text;
    }

    /**
     * Creates and appends a PropagatingLayout in a group.
     *
     * @param group     Group to add it to
     */
    public static PropagatingLayout createLayout(final boolean horizontal, final String textStyle,
                                                 final int name, final ViewGroup group, final Context context) {
        // Gravity -1 tells configureLayout to leave the layout's default gravity untouched.
        return createFullLayout(horizontal, textStyle, name, group, null, -1, context);
    }

    /**
     * Creates and appends a PropagatingLayout in a group.
     *
     * @param group     Group to add it to
     */
    public static PropagatingLayout createGravityLayout(final boolean horizontal, final String textStyle,
                                                        final int name, final ViewGroup group, final int gravity, final Context context) {
        return createFullLayout(horizontal, textStyle, name, group, null, gravity, context);
    }

    /**
     * Creates and appends a PropagatingLayout in a group.
     *
     * @param group     Group to add it to
     */
    public static PropagatingLayout createParamLayout(final boolean horizontal, final String textStyle,
                                                      final int name, final ViewGroup group, final ViewGroup.LayoutParams params, final Context context) {
        return createFullLayout(horizontal, textStyle, name, group, params, -1, context);
    }

    /**
     * Creates and appends a PropagatingLayout in a group.
     *
     * @param group     Group to add it to
     */
    public static PropagatingLayout createFullLayout(
            final boolean horizontal, final String textStyle, final int name,
            final ViewGroup group, final ViewGroup.LayoutParams params, final int gravity, final Context context) {
        // A null style picks the unstyled constructor, and the name is then ignored; an empty
        // string still counts as a style and takes the second branch.
        if (textStyle == null) {
            return configureLayout(new PropagatingLayout(context), horizontal, group, params, gravity);
        } else {
            return configureLayout(
                    new PropagatingLayout(textStyle, name, context), horizontal, group, params, gravity);
        }
    }

    /**
     * Sets orientation, optional gravity, then attaches: with no params the layout is added only
     * if there is a group; with params it is added with them, or, with no group, just keeps them
     * for a later add.
     */
    public static PropagatingLayout configureLayout(
            final PropagatingLayout layout, final boolean horizontal, final ViewGroup group, final ViewGroup.LayoutParams params, final int gravity) {
        if (horizontal) {
            layout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            layout.setOrientation(LinearLayout.VERTICAL);
        }

        // Any negative gravity, not only -1, skips setGravity.
        if (gravity > -1) {
            layout.setGravity(gravity);
        }

        if (params == null) {
            if (group != null) {
                group.addView(layout);
            }
        } else {
            if (group == null) {
                layout.setLayoutParams(params);
            } else {
                group.addView(layout, params);
            }
        }

        return layout;
    }

    public static LayeredButton createLayeredButton(
            final LinearLayout linearLayout, final String title,
            final int[] images, final int states, final int index,
            final View.OnClickListener someClick, final Context context) {
        // Starts at WRAP_CONTENT only as a placeholder; both sizes are overwritten below from the
        // background.
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LayeredButton button = new LayeredButton(title, context);
        if (someClick == null) {
            // For inactive buttons, maintain styled image, but stop it from drawing a pressed state.
            button.setClickable(false);
        } else {
            button.setOnClickListener(someClick);
        }

        linearLayout.addView(button, params);

        // Index is not passed on; the background is built from the image ids, the state count and
        // the title.
        button.applyBackground(images, states, null, context, title);

        // Sizing must follow applyBackground, because the background whose intrinsic size is read here
        // exists only after the layers are applied.
        params.width = button.getBackground().getIntrinsicWidth();
        params.height = button.getBackground().getIntrinsicHeight();

        // Reapplied because the params object was changed after addView, and setLayoutParams makes
        // the view take the new size.
        button.setLayoutParams(params);

        return button;
    }

    /**
     * Create the button and add it to the layout.
     */
    public static PropagatingLayout createClickableLayout(
            final LinearLayout linearLayout, final String title,
            final int[] images, final int states, final int index,
            final LinearLayout.LayoutParams params,
            final View.OnClickListener someClick, final Context context) {
        // The empty style string sends createFullLayout to its styled constructor; the layout is
        // horizontal, centred and added to linearLayout with params.
        final PropagatingLayout theLayout =
                createFullLayout(true, "", index, linearLayout,
                        params, Gravity.CENTER, context);

        theLayout.setOnClickListener(someClick);

        // The inner button gets no listener, so it is made non-clickable and the click goes to the
        // wrapping layout that holds someClick.
        createLayeredButton(theLayout, title, images, states, index, null, context);
        return theLayout;
    }

    /**
     * Create the styled view and add it to the layout.
     */
    public static StyledImageView createStyledView(
            final LinearLayout linearLayout, final String title,
            final int[] images, final int states, final int index,
            final Context context) {
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Unlike createLayeredButton, the size here stays WRAP_CONTENT; nothing reads the
        // drawable's intrinsic size.
        final StyledImageView button = new StyledImageView(title, index, context);

        linearLayout.addView(button, params);

        // Images are applied after the view is in the layout, which matches the order used for
        // layered buttons.
        button.applyDrawableHolder(images, states, title);

        button.setLayoutParams(params);

        return button;
    }

    /**
     * With neither group nor params nothing happens; with only params they are stored on the view
     * for a later add.
     */
    public static void attachView(
            final View toAdd,
            final ViewGroup group, final ViewGroup.LayoutParams params) {
        if (group == null) {
            if (params != null) {
                toAdd.setLayoutParams(params);
            }
        } else {
            if (params == null) {
                group.addView(toAdd);
            } else {
                group.addView(toAdd, params);
            }
        }
    }

    public static View createSizedView(
            final boolean horizontal, final String stringToken,
            final int size, final int margin, final ViewGroup group, final Context context) {
        // Passes a fixed default colour to the coloured variant; sizes are still in dp.
        return createSizedViewWithColor(
                horizontal, stringToken,
                size, margin, group, -16777216,
                context);
    }

    /**
     * Shortcut convenience method to create a Horizontal or Vertical bar view.
     */
    public static View createSizedViewWithColor(
            final boolean horizontal, final String stringToken,
            final int size, final int margin, final ViewGroup group,
            final int defaultColor, final Context context) {
        // The context is cast to Activity to read the display metrics, so any other Context type
        // throws ClassCastException here.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // We want a minimum of 1 px width.
        final int scaledDimen =
                size == 1
                        ? 1
                        : (int) ((size) * metrics.density);
        // Truncates like the size: margin 4 at density 1.5 gives 6 px; a size of 2 at that density
        // gives 3 px, while a size of 1 stays 1 px at any density.
        final int scaledMargin = (int) ((margin) * metrics.density);
        final View view = horizontal
                ? createHorizontalBar(stringToken, scaledDimen, scaledMargin, context)
                : createVerticalBar(stringToken, scaledDimen, scaledMargin, context);
        // The solid colour replaces whatever background the styled layout set up.
        view.setBackgroundColor(defaultColor);
        // Reuses the LinearLayout params the bar builder created, so the group must accept
        // LinearLayout params for the size, weight and margins to apply.
        group.addView(view, view.getLayoutParams());
        return view;
    }

    /**
     * Requires the first entry of getColours to be a StateColor; its normal colour tints the
     * default drawable and its pressed colour the pressed and selected one.
     */
    public static StateListDrawable createStateDrawable(
            final StyledView styledView, final Bitmap source, final boolean tileX, final boolean tileY,
            final Context context) {
        // Each tint gets its own mutable copy because tintBitmap recycles the bitmap it is given;
        // the source itself is recycled only at the end.
        final Bitmap pressMap = StyleViewHelper.tintBitmap(
                source.copy(source.getConfig(), true),
                ((StateColor) styledView.getColours().get(0)).getNormal());

        final Bitmap focusedMap = StyleViewHelper.tintBitmap(
                source.copy(source.getConfig(), true),
                ((StateColor) styledView.getColours().get(0)).getPressed());

        final BitmapDrawable olive_ring =
                StyleViewHelper.createTiledDrawable(pressMap, tileX, tileY, context);

        final BitmapDrawable focusedDrawable =
                StyleViewHelper.createTiledDrawable(focusedMap, tileX, tileY, context);

        final StateListDrawable list = new StateListDrawable();
        // Pressed and selected share the same drawable, so both show the pressed tint.
        list.addState(LayeredButton.pressedStateSet, focusedDrawable);
        list.addState(LayeredButton.selectedStateSet, focusedDrawable);
        // The wildcard entry must come last, since a StateListDrawable uses the first state set
        // that matches and the wildcard matches everything.
        list.addState(StateSet.WILD_CARD, olive_ring);
        // The source is recycled here, so callers must not use the bitmap they passed in after
        // this returns.
        BitmapUtils.recycleIfValid(source);
        return list;
    }

    public static Bitmap scaleBitmapToWidth(final Bitmap bounder, final int width) {
        // Scales by the ratio BitmapUtils.getWidthRatio derives from the bitmap and the target
        // width, with ALWAYS_SCALE as the mode.
        return BitmapUtils.scaleByMode(bounder, BitmapUtils.getWidthRatio(bounder, width), ScaleMode.ALWAYS_SCALE);
    }

    public static Bitmap scaleBitmapToHeight(final Bitmap bounder, final int height) {
        // The ratio comes from BitmapUtils.getLongSideRatio with the given length, not from a
        // height-only ratio.
        return BitmapUtils.scaleByMode(bounder, BitmapUtils.getLongSideRatio(bounder, height), ScaleMode.ALWAYS_SCALE);
    }

    public static BitmapDrawable createTiledDrawable(
            final Bitmap theBitmap, final boolean tileX, final boolean tileY, final Context context) {
        // Built with the context's Resources so the drawable uses the display density rather than
        // the raw bitmap density.
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), theBitmap);
        // Each axis repeats only when asked; otherwise BitmapDrawable keeps its default of no
        // tiling on that axis.
        if (tileX) drawable.setTileModeX(Shader.TileMode.REPEAT);
        if (tileY) drawable.setTileModeY(Shader.TileMode.REPEAT);

        return drawable;
    }

    public static Bitmap loadImage(final int id, final Context context) {
        // A StandardActivity decodes the resource itself with the flag true; any other context
        // reads it through the shared style cache.
        return context instanceof StandardActivity
                ? ((StandardActivity) context).decodeResource(context.getResources(), id, true)
                : getStyleCache().getResourceBitmap(id, context);
    }

    /**
     * We create the bar through a view and layout params instead of just a drawable because
     * we want to add responsive extra margins.
     */
    private static View createHorizontalBar(
            final String stringToken, final int scaledDimen, final int scaledMargin, final Context context) {
        // Full parent width and scaledDimen tall; weight 0 keeps the bar from taking extra space
        // in a LinearLayout parent.
        final View view = new StyledLinearLayout(stringToken, context);
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaledDimen, 0.0f);
        // Margins go on the left and right only, insetting the bar from both ends.
        layoutParams.setMargins(scaledMargin, 0, scaledMargin, 0);

        view.setLayoutParams(layoutParams);
        return view;
    }

    private static View createVerticalBar(
            final String stringToken, final int scaledDimen, final int scaledMargin, final Context context) {
        // The vertical bar mirrors the horizontal one: scaledDimen wide, full parent height,
        // margins on top and bottom.
        final View view = new StyledLinearLayout(stringToken, context);
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(scaledDimen, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f);
        layoutParams.setMargins(0, scaledMargin, 0, scaledMargin);

        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Gets the ID of the drawable file based on the stringToken
     */
    public static int getDrawableId(final String styleMapKey, final int index, final Context context) {
        // Tries three names in order: key_index, then key_styleVersion, then the bare key;
        // getIdentifier returns 0 when a name is missing, and 0 is returned if all fail.
        final GBApplication application = GBApplication.getInstance();
        int relevantId;
        final Resources resources = context.getResources();
        // Example: key "logo_list_image", index 3 and style version 1 look up logo_list_image_3,
        // then logo_list_image_1, then logo_list_image.
        relevantId = resources.getIdentifier(
                styleMapKey + "_" + index, "drawable", context.getPackageName());
        // If we end up with a mismatch, use the default version.
        if ((relevantId == 0) && (index != application.getFeatureConfig().getStyleVersion())) {
            // We have a backup way to go.
            relevantId = resources.getIdentifier(
                    styleMapKey + "_" + application.getFeatureConfig().getStyleVersion(),
                    "drawable", context.getPackageName());
        }

        // If we still have a mismatch, then all we can do is the General Purpose Thing.
        if (relevantId == 0) {
            // Reached when both versioned names are missing, or when the index equals the style
            // version and that name was already tried.
            relevantId = resources.getIdentifier(
                    styleMapKey, "drawable", context.getPackageName());
        }
        return relevantId;
    }

    /**
     * Format a double to the given number of decimal places, stripping trailing zeros
     * from the fraction unless keepZeros is set.
     */
    public static String formatDecimal(final double rawAmount, final int places, final boolean keepZeros) {
        // Rounding the pow result gives an exact long factor, 100 for places 2.
        final long factor = Math.round(Math.pow(10, places));
        // Example: 3.10 with places 2 becomes 310; -0.05 becomes -5.
        final long scaledRawAmount = Math.round(factor * rawAmount);
        int integerPart = (int) (scaledRawAmount / factor);
        // Example: 310 splits into integer 3 and fraction 10; -5 gives integer 0 and fraction 5,
        // since abs drops the sign.
        int fractionalPart = (int) Math.abs(scaledRawAmount % factor);
        boolean zeroesSubtracted = false;
        int zeroesRemoved = 0;
        // Strips trailing zeros only while the fraction is non-zero, so 10 becomes 1 and the pad
        // width shrinks by one; a zero fraction keeps its full width, so 2.0 with places 2 gives
        // 2.00.
        while (((fractionalPart % 10) == 0)
                && (fractionalPart > 0)
                && !keepZeros) {
            zeroesSubtracted = true;
            zeroesRemoved++;
            fractionalPart = fractionalPart / 10;
        }

        // The integer part loses the sign when it is 0, so the minus is added back: -0.05 gives
        // "-0".
        String integerPartAsString = (((scaledRawAmount < 0) && (integerPart == 0)) ? "-" : "") + integerPart;
        String fractionalPartAsString = "" + fractionalPart;

        // Pad the fraction with leading zeros.
        while (fractionalPartAsString.length() < (places - zeroesRemoved)) {
            fractionalPartAsString = "0" + fractionalPartAsString;
        }

        return (integerPartAsString + "." + fractionalPartAsString);
    }

    public static String formatString(final String template, final Object... replacements) {
        // Delegates to TemplateFormatter with the replacements unchanged.
        return TemplateFormatter.formatMessage(template, replacements);
    }

    ///////////////////////////////////////////////////////
    // The Hardcore Graphics Methods you probably shouldn't
    // touch
    ///////////////////////////////////////////////////////
    public static Bitmap loadTintedBitmap(
            final int[] bitmapIds, final List<Integer> colors,
            final Context context, final String styleKey, final boolean mutable) {
        // Returns the cached mask for styleKey when it is usable and non-empty; otherwise builds
        // it from the layers and caches it under the same key.
        Bitmap mask = getStyleCache().getBitmap(styleKey, context);
        if (!BitmapUtils.isUsable(mask) || (mask.getHeight() <= 0) || (mask.getWidth() <= 0)) {
            // The first layer is decoded only to size the mask, then recycled; every layer,
            // including the first, is decoded again when drawn.
            final Bitmap toPaint =
                    BitmapFactory.decodeResource(context.getResources(), bitmapIds[0]);
            // The context must implement BitmapFactoryCompat, which creates the blank ARGB_8888
            // canvas bitmap.
            mask = ((BitmapFactoryCompat) context).createBlankBitmap(toPaint.getWidth(),
                    toPaint.getHeight(), Bitmap.Config.ARGB_8888, mutable);
            BitmapUtils.recycleIfValid(toPaint);

            final Canvas canvas = new Canvas();
            canvas.setBitmap(mask);
            final Paint paintBrush = new Paint(Paint.FILTER_BITMAP_FLAG);
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            if (!ListUtils2.isEmptyList(colors)
                    && !ListUtils2.isEmptyIntArray(bitmapIds)) {
                // Layer i uses colour i; layers past the end of the colour list, or with colour 0,
                // are skipped.
                for (int i = 0; i < bitmapIds.length; i++) {
                    if (i < colors.size()) {
                        if (colors.get(i) != 0) {
                            final Bitmap surface =
                                    BitmapFactory.decodeResource(context.getResources(), bitmapIds[i]);
                            paintBrush.setColorFilter(
                                    new PorterDuffColorFilter(colors.get(i), PorterDuff.Mode.MULTIPLY));
                            // Each layer is centred: a 60x40 layer on a 100x80 mask is drawn at
                            // (20, 20), using integer division.
                            canvas.drawBitmap(surface, (width - surface.getWidth()) / 2,
                                    (height - surface.getHeight()) / 2, paintBrush);

                            // Recycle!
                            BitmapUtils.recycleIfValid(surface);
                        }
                    }
                }
            }

            // Cached so the next call with this key skips the decoding and drawing; the returned
            // bitmap is the cached instance.
            getStyleCache().cacheBitmap(mask, styleKey, true, context, false);
        }

        return mask;
    }

    /**
     * MULTIPLY combines each pixel with the colour, so white areas take on the colour and
     * transparent areas stay transparent.
     */
    public static Bitmap tintBitmap(final Bitmap sourceBitmap, final int colorFilter) {
        // Create our colored Mask
        final Bitmap maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas();
        canvas.setBitmap(maskBitmap);
        final Paint paintBrush = new Paint(Paint.FILTER_BITMAP_FLAG);

        paintBrush.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(sourceBitmap, 0, 0, paintBrush);

        // We can't use this anymore. Size your bitmaps accordingly.
        BitmapUtils.recycleIfValid(sourceBitmap);

        return maskBitmap;
    }

    public static Drawable createBackgroundDrawable(
            final Context context, final String styleKey, final int[] drawableDirectives,
            final List<Integer> colorDirectives, final int nineId, final boolean isRoot) {
        final Drawable theDrawable;
        // Only the first layer's drawable type is checked; a root view always gets a plain tinted
        // BitmapDrawable.
        if ((context.getResources().getDrawable(drawableDirectives[0])
                instanceof NinePatchDrawable)
                && !isRoot) {
            // Without an explicit nine-patch id, a LayeredDrawable combines the layers and colours
            // itself.
            if (nineId <= 0) {
                theDrawable = new LayeredDrawable(drawableDirectives, colorDirectives, context);
            } else {
                // We have an explicit ninepatch.
                final Drawable dummy = context.getResources().getDrawable(nineId);
                // The tinted mask becomes the nine-patch image, while the padding and the chunk
                // come from the nineId resource.
                final Bitmap nineBitmap = loadTintedBitmap(drawableDirectives,
                        colorDirectives, context, styleKey, false);

                final Rect padding = new Rect();
                // The resource drawable is loaded only so its padding can be copied into the new
                // NinePatchDrawable.
                dummy.getPadding(padding);
                final Bitmap ninePatch = getStyleCache().getResourceBitmap(nineId, context);
                theDrawable = new NinePatchDrawable(context.getResources(), nineBitmap,
                        ninePatch.getNinePatchChunk(), padding, "");
            }
        } else {
            final Bitmap nineBitmap =
                    loadTintedBitmap(drawableDirectives, colorDirectives, context, styleKey, false);
            theDrawable = new BitmapDrawable(context.getResources(), nineBitmap);
        }
        return theDrawable;
    }

    /**
     * Assembles the appropriate icon for the given version level.
     */
    public static Drawable createLogoDrawable(final int version, final Context context) {
        // Pick the proper PNG file first
        final int source = getDrawableId("logo_list_image", version, context);
        // Writes the chosen id into the shared AppStyleConfig array, so every later user of
        // logoImageIds sees it.
        AppStyleConfig.logoImageIds[2] = source;

        final ArrayList<Drawable> dummyDrawables = new ArrayList<>(4);
        final ArrayList dummyColors = new ArrayList<>(4);
        // A throwaway image view that is never attached; it exists only so the style applier can
        // assemble the layered logo drawable.
        final StyledImageView dummyButton = new StyledImageView("icon", context);
        // Empty lists are set first so the style applier has layer lists to fill.
        dummyButton.setDrawableLayers(dummyDrawables, dummyColors);
        dummyButton.setStyleId("logo_icon");
        StyleApplier.applyStyle(dummyButton, version);

        // The cache key includes the version, so logos for different versions are cached
        // separately.
        StyleApplier.applyImageDrawableHolder(dummyButton, new DrawableHolder(AppStyleConfig.logoImageIds,
                -1,
                "logo_list_layered" + version));

        return dummyButton.getDrawable();
    }

    public static void logStyleId(final String styleId) {
        // Logs nothing for a null or empty id, and nothing unless checkDebugSignature found a
        // debug certificate.
        if (!StringUtils2.isEmpty(styleId)) {
            if (isDebugSigned()) {
                Logger.logVerbose("Style Id", styleId);
            }
        }
    }

    /**
     * Null or empty ids give null; otherwise the version-specific object wins and the unversioned
     * one is the fallback.
     */
    public static Object lookupStyle(final int version, final String styleId) {
        Object toReturn;
        if (StringUtils2.isEmpty(styleId)) {
            toReturn = null;
        } else {
            final AppStyleConfig config = GBApplication.getInstance().getFeatureConfig();
            toReturn = config.getObject(styleId, version);
            if (toReturn == null) {
                // Fall back to the style that is not version specific.
                toReturn = config.getObject(styleId);
            }
        }

        return toReturn;
    }

    public static StyledView lookupStyledView(final int version, final String styleId) {
        // The cast throws ClassCastException if the stored object is not a StyledView; a null
        // lookup result passes through as null.
        return (StyledView) lookupStyle(version, styleId);
    }

    public static String getLabelText(final String styleId, final Object... arguments) {
        // Looks up only the unversioned style; unlike lookupStyle there is no version step.
        final StyledLabel label = (StyledLabel) GBApplication.getInstance().getFeatureConfig().getObject(styleId);
        final String toReturn;
        if (label == null) {
            logStyleId(styleId + " text ");
            toReturn = "";
        } else {
            if (!StringUtils2.isEmpty(label.getText())) {
                String toParse = label.getText();
                // With no extra arguments Java passes an empty array, not null, so formatting
                // still runs; only an explicit null skips it.
                if (arguments != null) {
                    toParse = TemplateFormatter.formatMessage(toParse, arguments);
                }
                toReturn = toParse;
                // Both missing and empty labels give "", and each outcome is logged for
                // debug-signed builds.
                logStyleId(styleId + " text " + toReturn);
            } else {
                logStyleId(styleId + " text ");
                toReturn = "";
            }
        }
        return toReturn;
    }

    public static boolean containsInt(final int value, final List<Integer> list) {
        boolean bRet = false;
        for (int i = 0; i < list.size(); i++) {
            // The Integer is unboxed for an int comparison, so values are compared rather than
            // references, and a null element throws.
            if (list.get(i) == value) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Decide if we can call decodeStream with the density or just like it regularly.
     */
    public static Bitmap decodeStream(final Resources resources, final InputStream zipStream) {
        final Bitmap toReturn;
        try {
            // A fresh Rect receives the padding, and the null options and TypedValue leave density
            // handling to BitmapFactory defaults.
            toReturn = BitmapFactory.decodeResourceStream(resources, null, zipStream, new Rect(), null);
            StreamUtils.closeQuietly(zipStream);
        } catch (NullPointerException e) {
            // Sometimes we can get a null pointer internally with the decodeResourceStream.
            // Decode normally.
            final Bitmap bitmap = BitmapFactory.decodeStream(zipStream);
            StreamUtils.closeQuietly(zipStream);
            return bitmap;
        }

        return toReturn;
    }

    public static void tileBothAxes(final View view) {
        final Drawable drawable = view.getBackground();
        // Backgrounds that are null or not a BitmapDrawable are left as they are.
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                final BitmapDrawable toRepeat = (BitmapDrawable) drawable;
                // mutate gives this drawable its own state, so changing the tile mode does not
                // alter other drawables built from the same resource.
                toRepeat.mutate();
                toRepeat.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    public static void tileHorizontally(final View view) {
        final Drawable drawable = view.getBackground();
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Only the X tile mode changes; the Y mode keeps its current value.
                final BitmapDrawable toRepeat = (BitmapDrawable) drawable;
                toRepeat.mutate();
                toRepeat.setTileModeX(Shader.TileMode.REPEAT);
            }
        }
    }

    public static void tileVertically(final View view) {
        final Drawable drawable = view.getBackground();
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Only the Y tile mode changes; the X mode keeps its current value.
                final BitmapDrawable toRepeat = (BitmapDrawable) drawable;
                toRepeat.mutate();
                toRepeat.setTileModeY(Shader.TileMode.REPEAT);
            }
        }
    }

    public static boolean checkDebugSignature(final Context context) {
        // Reset first so a failed check leaves the flag false.
        debugSigned = false;
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature signatures[] = packageInfo.signatures;

            final CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Stops at the first certificate whose subject equals the debug principal; if none
            // matches the flag ends false.
            for (int i = 0; i < signatures.length; i++) {
                final ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                final X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                debugSigned = cert.getSubjectX500Principal().equals(debugPrincipal);
                if (debugSigned) {
                    break;
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
        } catch (CertificateException e) {
        }
        // The result is also kept in the static flag that isDebugSigned and logStyleId read.
        return debugSigned;
    }

    public static boolean isDebugSigned() {
        return debugSigned;
    }

    public static boolean isEspressoBuild() {
        // Compares two fixed string literals, so the result does not depend on any runtime state.
        return "release".equals("espressoTesting");
    }

    /**
     * Please, since you will need this often, use this value instead of reinventing
     * the wheel.
     *
     * @return a racy cached density to save processing power a bit.
     */
    public static double getDensity(final Context context) {
        // Only an Activity can fill the cache; any other non-null context gets 1.0 without
        // caching, and a null context gets whatever is cached, -1 before the first Activity call.
        if ((density < 0) && (context != null)) {
            if (context instanceof Activity) {
                final DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                density = metrics.density;
            } else {
                return 1.0;
            }
        }
        return density;
    }

    public static int dpToPx(final double dp) {
        // Passes no context, so it relies on a density cached by an earlier getDensity call with
        // an Activity; example: 10 dp at 1.5 gives 15 px.
        return (int) (getDensity(null) * dp);
    }

    public static void removeFromParent(final View toRemove) {
        if (toRemove.getParent() != null) {
            // Just in case we get a weird parent
            if (toRemove.getParent() instanceof ViewGroup) {
                ((ViewGroup) toRemove.getParent()).removeView(toRemove);
            }
        }
    }

    public static void applyPadding(final View half, final Padding comp, final Context context) {
        // A negative value on any side means unspecified, and then no padding is changed at all,
        // not even on the specified sides.
        if ((comp.getLeft() < 0)
                || (comp.getTop() < 0)
                || (comp.getRight() < 0)
                || (comp.getBottom() < 0)) {
            // Don't do anything if anything isn't specified.
        } else {
            // Values are dp multiplied by density and truncated: left 8 at density 1.5 becomes 12
            // px.
            final double ratio = getDensity(context);
            half.setPadding((int) (comp.getLeft() * ratio), (int) (comp.getTop() * ratio),
                    (int) (comp.getRight() * ratio), (int) (comp.getBottom() * ratio));
        }
    }

    public static void applyPaddingToStyled(
            final StyledView2 half, final Padding comp, final Context context) {
        if ((comp.getLeft() < 0)
                || (comp.getTop() < 0)
                || (comp.getRight() < 0)
                || (comp.getBottom() < 0)) {
            // Don't do anything if anything isn't specified.
        } else {
            final double ratio = getDensity(context);
            // Same scaling as applyPadding, but goes through setPaddingLocked on the styled view.
            half.setPaddingLocked((int) (comp.getLeft() * ratio), (int) (comp.getTop() * ratio),
                    (int) (comp.getRight() * ratio), (int) (comp.getBottom() * ratio));
        }
    }

    public static int pickStateColor(final View styledView, final StateColor colors) {
        // Focus counts as pressed, so a focused view shows the pressed colour.
        return (styledView.isPressed() || styledView.isFocused())
                ? colors.getPressed()
                : colors.getNormal();
    }

    public static void applyAlignment(final StyleAlignment styleAlignment, final TextView styledView) {
        if (styleAlignment == null || styledView == null) {
            return;
        }
        // A negative value marks an axis as unspecified; with both negative the gravity is left as
        // it is.
        if ((styleAlignment.getHorizontal() >= 0) || (styleAlignment.getVertical() >= 0)) {
            int newGravity = 0;
            if (styleAlignment.getHorizontal() >= 0) {
                // Example: horizontal 1 and vertical 2 give CENTER_HORIZONTAL | BOTTOM.
                newGravity = newGravity | horizontalGravity(styleAlignment.getHorizontal());
            }

            if (styleAlignment.getVertical() >= 0) {
                newGravity = newGravity | verticalGravity(styleAlignment.getVertical());
            }
            // The whole gravity is replaced, so the axis that was left unspecified loses any
            // gravity the view had on it before.
            styledView.setGravity(newGravity);
        } // Else, do nothing.
    }

    public static int horizontalGravity(final int horizontal) {
        // 1 centres, 2 aligns right, and any other value, including 0, aligns left.
        switch (horizontal) {
            case 1:
                return Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;

        }
    }

    public static int verticalGravity(final int vertical) {
        // 1 centres, 2 aligns to the bottom, and any other value, including 0, aligns to the top.
        switch (vertical) {
            case 1:
                return Gravity.CENTER_VERTICAL;
            case 2:
                return Gravity.BOTTOM;
            default:
                return Gravity.TOP;
        }
    }

    public static boolean equalsNullSafe(final Object one, final Object two) {
        final boolean toReturn;
        // The identity check covers both nulls, so two nulls compare equal while one null never
        // does.
        if (one == two) {
            toReturn = true;
        } else if ((one == null) || (two == null)) {
            toReturn = false;
        } else {
            toReturn = one.equals(two);
        }
        return toReturn;
    }

    public static TextInputLayout createTextInput(final StyledEditTextView editView, final Context context, final String styleId) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the caller must attach the returned layout to a group
        // itself.
        StyledTextInputLayout inputLayout = (StyledTextInputLayout) inflater.inflate(R.layout.styledtextinputlayout, null);
        // Version -1 makes lookupStyle try a -1 specific entry before falling back to the
        // unversioned style.
        final StyledLabel label = (StyledLabel) lookupStyledView(-1, styleId);
        if (label != null) {
            editView.setHint(label.getText());
        }
        // TextInputLayout takes the EditText's hint as its floating label when the EditText is
        // added, so the hint must be set before this call.
        inputLayout.addView(editView);
        // Cleared after adding so the hint shows only as the layout's label and not again inside
        // the field.
        clearHint(inputLayout);
        return inputLayout;
    }

    private static void clearHint(StyledTextInputLayout inputLayout) {
        EditText editText = inputLayout.getEditText();
        if (editText != null) {
            editText.setHint("");
        }
    }

    private static ImageCache getStyleCache() {
        // The style cache is the ImageCache the application returns as its service helper, shared
        // by every caller in the app.
        return GBApplication.getInstance().getServiceHelper();
    }
}
